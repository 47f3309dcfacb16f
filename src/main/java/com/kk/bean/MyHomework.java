/*
 * Maps a homework reply whose Content carries both an orders list and a summaries list; any list
 * not set stays null, so check each before use.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with homework orders, or with today's summaries (one per subject).
 */
public class MyHomework {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Orders> orders;
        private List<Summaries> summaries;

        public List<Orders> getOrders() {
            return orders;
        }

        public List<Summaries> getSummaries() {
            return summaries;
        }
    }

    /**
     * Sits beside Content rather than inside it, yet Content's summaries field uses it; its three
     * counts are ints and read 0 when not set.
     */
    public static class Summaries {
        private int tickCount;
        private int crossCount;
        private int orderCount;

        public int getTickCount() {
            return tickCount;
        }

        public int getCrossCount() {
            return crossCount;
        }

        public int getOrderCount() {
            return orderCount;
        }
    }
}
