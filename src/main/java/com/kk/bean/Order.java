/*
 * Extends Orders with the fields of a full homework order: its page list, a status holding the
 * first teacher, tick and cross counts, the parent's rating and the tip. HomeworkDetail holds one
 * Order, and WeeklyReportFull reuses Teacher1 as its Teacher, so a change to Teacher1 reaches that
 * reply too.
 */
package com.kk.bean;

import java.util.List;

/**
 * A homework order in full (homework detail): the Orders fields plus its pages, the teacher,
 * the mark counts, the parent's rating (rate, rate2) and tip.
 */
public class Order extends Orders {
    private List<Pages> pages;
    private Status status;
    private MarkCount markCount;
    /**
     * rate and tip are ints, so 0 stands both for "not given" and for a real zero; rate2 holds the
     * text part of the rating and stays null when not set.
     */
    private int rate;
    private Rate2 rate2;
    private int tip;

    public List<Pages> getPages() {
        return pages;
    }

    public Status getStatus() {
        return status;
    }

    public MarkCount getMarkCount() {
        return markCount;
    }

    public int getRate() {
        return rate;
    }

    public Rate2 getRate2() {
        return rate2;
    }

    public int getTip() {
        return tip;
    }

    public static class Status {
        private Teacher1 teacher1;

        public Teacher1 getTeacher1() {
            return teacher1;
        }

        public static class Teacher1 {
            private int id;
            private String name;
            private String avatar;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }

    public static class MarkCount {
        private int tickCount;
        private int crossCount;

        public int getTickCount() {
            return tickCount;
        }

        public int getCrossCount() {
            return crossCount;
        }
    }

    public static class Rate2 {
        private String cmtfix;
        private String comment;

        public String getCmtfix() {
            return cmtfix;
        }

        public String getComment() {
            return comment;
        }
    }
}
