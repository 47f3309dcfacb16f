/*
 * Maps the editions reply: Content lists Textbooks entries, each an id and a name. StudentInfo's
 * Textbook extends this type, so a student's chosen textbook reads the same way.
 */
package com.kk.bean;

import java.util.ArrayList;

/**
 * Reply with the textbook editions.
 */
public class TextBookVersions {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Null rather than empty when the reply has no list set.
         */
        private ArrayList<Textbooks> textbooks;

        public ArrayList<Textbooks> getTextbooks() {
            return textbooks;
        }

        public static class Textbooks {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
