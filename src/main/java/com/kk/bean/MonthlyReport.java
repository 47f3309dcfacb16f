/*
 * Maps the reports reply in three levels: a list of Data, one per year and month, each with a list
 * of Weekly entries holding the week's number, date range, order count and score.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with the learning reports by month, each with its weeks.
 */
public class MonthlyReport {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Data> data;

        public List<Data> getData() {
            return data;
        }

        public static class Data {
            private int year;
            private int month;
            /**
             * Null rather than empty when not set, so a month can come with no week list to walk.
             */
            private List<Weekly> weekly;

            public int getYear() {
                return year;
            }

            public int getMonth() {
                return month;
            }

            public List<Weekly> getWeekly() {
                return weekly;
            }

            public static class Weekly {
                private int week;
                private int orderCountAll;
                private String startDate;
                private String endDate;
                /**
                 * score is a String, not a number, as are the two dates, so a caller must parse
                 * them itself and handle null when one is not set.
                 */
                private String score;

                public int getWeek() {
                    return week;
                }

                public int getOrderCountAll() {
                    return orderCountAll;
                }

                public String getStartDate() {
                    return startDate;
                }

                public String getEndDate() {
                    return endDate;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
