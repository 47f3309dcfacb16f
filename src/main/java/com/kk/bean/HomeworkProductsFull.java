/*
 * Maps the reply listing products: errorCode beside a Content whose products list holds one
 * Products entry per item. The same Products type is reused by PersonTickets and WorkCard for the
 * product behind a voucher or a card.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the products (monthly cards, correction coupons) that can be bought.
 */
public class HomeworkProductsFull {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Products> products;

        public List<Products> getProducts() {
            return products;
        }

        /**
         * One product. amount is in fen; the price paid is amount / 100 * ratio.
         */
        public static class Products implements Serializable {
            private int id;
            private String name;
            private int amount;
            /**
             * Boxed Double, unlike the int fields, so it is null when no ratio is set, and
             * unboxing it for the price formula would then throw a NullPointerException.
             */
            private Double ratio;
            private int effeDays;
            private int effeTimes;
            private int byMonth;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getAmount() {
                return amount;
            }

            public Double getRatio() {
                return ratio;
            }

            public int getEffeDays() {
                return effeDays;
            }

            public int getEffeTimes() {
                return effeTimes;
            }

            public int getByMonth() {
                return byMonth;
            }
        }
    }
}
