package com.kk.bean;

/**
 * A teaching video: its cover (first_page, empty when none), name and video id (url).
 */
public class Lessons {
    private String first_page;
    private String lesson_name;
    private String url;

    public String getFirst_page() {
        return first_page;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getUrl() {
        return url;
    }
}
