/*
 * Holds one exercise: its type, title, resource strings and a list of Answers, each with a
 * correctness flag, leading text, text and resources of its own. Both classes are Serializable,
 * and their fields are all strings, booleans, ints or lists of these, so the whole tree can be
 * serialized.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An exercise: type 1 single choice, 2 multiple choice, otherwise fill in the blanks.
 */
public class Questions implements Serializable {
    private int type;
    private String title;
    private ArrayList<String> resources;
    private ArrayList<Answers> answers;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getResources() {
        return resources;
    }

    public ArrayList<Answers> getAnswers() {
        return answers;
    }

    public static class Answers implements Serializable {
        private boolean is_true;
        private String text_front;
        private String text;
        private ArrayList<String> resources;

        public boolean is_true() {
            return is_true;
        }

        public String getText_front() {
            return text_front;
        }

        public String getText() {
            return text;
        }

        public ArrayList<String> getResources() {
            return resources;
        }
    }
}
