/*
 * Maps the question search answer: a list of Result entries, each with the answer as HTML, a
 * figured-out flag, the subject, the knowledge point and the grade.
 */
package com.kk.bean;

import java.util.List;

/**
 * Answer of the question search: the first result is read.
 */
public class PersonT {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String answer_html_content;
        /**
         * An int, not a boolean, so callers compare it to a number; it reads 0 when not set.
         */
        private int is_figured_out;
        private String subject;
        private String knowledge_point;
        private String grade;

        public String getAnswer_html_content() {
            return answer_html_content;
        }

        public int getIs_figured_out() {
            return is_figured_out;
        }

        public String getSubject() {
            return subject;
        }

        public String getKnowledge_point() {
            return knowledge_point;
        }

        public String getGrade() {
            return grade;
        }
    }
}
