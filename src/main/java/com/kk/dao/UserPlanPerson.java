/*
 * Gives the read-only shape of the plans reply: an errorCode and a content object. Content's
 * result list holds one entry per plan, each with a start date, a daily time window, age and
 * interest text, and a level. None of these classes is Serializable, unlike GetPeibanVideo's
 * ResBean, so these objects cannot go into an Intent as they are.
 */
package com.kk.dao;

import java.util.List;

/**
 * Reply with the user's companion plans, the current one first.
 */
public class UserPlanPerson {
    private int errorCode;
    private ContentBean content;

    public int getErrorCode() {
        return errorCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private String startDate;
            private String timeStart;
            private String timeEnd;
            /**
             * Ages and interest are kept as the server's text, not split into numbers or lists.
             */
            private String ages;
            private String interest;
            private LevelBean level;

            public String getStartDate() {
                return startDate;
            }

            public String getTimeStart() {
                return timeStart;
            }

            public String getTimeEnd() {
                return timeEnd;
            }

            public String getAges() {
                return ages;
            }

            public String getInterest() {
                return interest;
            }

            public LevelBean getLevel() {
                return level;
            }

            public static class LevelBean {
                private String name;
                /**
                 * A count carried with the level's name; nothing here checks its range.
                 */
                private int days;

                public String getName() {
                    return name;
                }

                public int getDays() {
                    return days;
                }
            }
        }
    }
}
