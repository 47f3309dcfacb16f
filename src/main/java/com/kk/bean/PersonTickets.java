/*
 * Maps the vouchers reply: errorCode and a ContentBean listing TicketsBean entries, each with an
 * id, the time it was added and the product it is for.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with the user's vouchers.
 */
public class PersonTickets {
    private int errorCode;
    private ContentBean content;

    public int getErrorCode() {
        return errorCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<TicketsBean> tickets;

        public List<TicketsBean> getTickets() {
            return tickets;
        }

        public static class TicketsBean {
            private int id;
            private String addTime;
            /**
             * Reuses the Products type from HomeworkProductsFull, so a voucher carries the same
             * amount, ratio and validity fields as a product offered for sale.
             */
            private HomeworkProductsFull.Content.Products product;

            public int getId() {
                return id;
            }

            public String getAddTime() {
                return addTime;
            }

            public HomeworkProductsFull.Content.Products getProduct() {
                return product;
            }
        }
    }
}
