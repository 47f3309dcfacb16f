package com.kk.bean;

/**
 * Reply for one homework: the order in full and the child who did it.
 */
public class HomeworkDetail {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Order order;
        private Child child;

        public Order getOrder() {
            return order;
        }

        public Child getChild() {
            return child;
        }
    }
}
