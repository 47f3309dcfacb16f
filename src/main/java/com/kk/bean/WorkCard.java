/*
 * Maps the cards reply: ContentBean splits the cards into an in list and an out list. OutBean
 * extends InBean without new fields, so both lists have the same shape: months, days and time to
 * expiry, uses left and the Products behind the card.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the user's cards: in use (in) and used up or expired (out).
 */
public class WorkCard {
    private int errorCode;
    private ContentBean content;

    public int getErrorCode() {
        return errorCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<InBean> in;
        private List<OutBean> out;

        public List<InBean> getIn() {
            return in;
        }

        public List<OutBean> getOut() {
            return out;
        }

        /**
         * A card: byMonth above 0 is a monthly card, 0 a correction coupon.
         */
        public static class InBean implements Serializable {
            private int byMonth;
            private int expireDays;
            private String expireTime;
            /**
             * timesLeft and expireDays are ints, so a card with none left and one where the value
             * was never set both read 0.
             */
            private int timesLeft;
            private HomeworkProductsFull.Content.Products product;

            public int getByMonth() {
                return byMonth;
            }

            public int getExpireDays() {
                return expireDays;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public int getTimesLeft() {
                return timesLeft;
            }

            public HomeworkProductsFull.Content.Products getProduct() {
                return product;
            }
        }

        public static class OutBean extends InBean {
        }
    }
}
