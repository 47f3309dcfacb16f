/*
 * Maps one weekly report: Content holds a single Data with counts, a score, the date range, trend
 * lists, knowledge points, key parts, the teacher, the child and a comment. It reuses types from
 * elsewhere: ImgKeyParts for the key parts, Order's Teacher1 for the teacher and Child for the
 * child, so those fields read the same as in other replies.
 */
package com.kk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply with one weekly learning report of a subject.
 */
public class WeeklyReportFull {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            private int id;
            private int orderCount;
            private int itemCount;
            /**
             * A String here, as in MonthlyReport's weeks, so the caller shows it or parses it.
             */
            private String score;
            private String startDate;
            private String endDate;
            private int tickCount;
            private int crossCount;
            private int tickRate;
            /**
             * One list holds Integer values and the other String values; their lengths come from
             * the reply, so a chart must not assume that seven entries are present, and either
             * list is null when not set.
             */
            private List<Integer> sevenWeeksTickRate;
            private List<String> sevenDaysScore;
            private ArrayList<KeyNotes> keyNotes;
            private ArrayList<ImgKeyParts> imgKeyParts;
            private Teacher teacher;
            private String finishTime;
            private Child child;
            private String comment;

            public int getId() {
                return id;
            }

            public int getOrderCount() {
                return orderCount;
            }

            public int getItemCount() {
                return itemCount;
            }

            public String getScore() {
                return score;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getTickCount() {
                return tickCount;
            }

            public int getCrossCount() {
                return crossCount;
            }

            public int getTickRate() {
                return tickRate;
            }

            public List<Integer> getSevenWeeksTickRate() {
                return sevenWeeksTickRate;
            }

            public List<String> getSevenDaysScore() {
                return sevenDaysScore;
            }

            public ArrayList<KeyNotes> getKeyNotes() {
                return keyNotes;
            }

            public ArrayList<ImgKeyParts> getImgKeyParts() {
                return imgKeyParts;
            }

            public Teacher getTeacher() {
                return teacher;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public Child getChild() {
                return child;
            }

            public String getComment() {
                return comment;
            }

            /**
             * Adds no fields, so it reads exactly the id, name and avatar of Order's Teacher1.
             */
            public static class Teacher extends Order.Status.Teacher1 {
            }
        }
    }
}
