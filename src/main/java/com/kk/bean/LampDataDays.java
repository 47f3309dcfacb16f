package com.kk.bean;

import java.util.List;

/**
 * Reply with the days (as dates) on which the child earned a red flower.
 */
public class LampDataDays {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<String> days;

        public List<String> getDays() {
            return days;
        }
    }
}
