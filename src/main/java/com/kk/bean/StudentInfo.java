/*
 * Maps the student reply: Content holds one Student, which extends Child with an avatar, gender,
 * area, grade and a list of textbooks. Each TxBooks entry wraps a Textbook that reuses
 * TextBookVersions' Textbooks, so a chosen textbook has the same id and name fields as one offered
 * in the edition list.
 */
package com.kk.bean;

import java.util.ArrayList;

/**
 * Reply with the student record; content.student is null when none is stored.
 */
public class StudentInfo {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Student student;

        public Student getStudent() {
            return student;
        }

        /**
         * The student: the child's name plus gender (0 girl), area, grade (1-based) and textbooks
         * (Chinese, maths, English).
         */
        public static class Student extends Child {
            private String avatar;
            /**
             * gender and grade are ints, so both read 0 when not set. Since grades start at 1, a
             * grade of 0 means unset, but a gender of 0 cannot be told apart from a girl.
             */
            private int gender;
            private String province;
            private String city;
            private String district;
            private int grade;
            private ArrayList<TxBooks> txBooks;

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public int getGrade() {
                return grade;
            }

            public ArrayList<TxBooks> getTxBooks() {
                return txBooks;
            }

            public static class TxBooks {
                private Textbook textbook;

                public Textbook getTextbook() {
                    return textbook;
                }

                public static class Textbook extends TextBookVersions.Content.Textbooks {
                }
            }
        }
    }
}
