/*
 * A plain Serializable holder for one diary entry. GetPeibanVideo's DiariesBean extends it, so the
 * diaries inside a video reply carry exactly these fields and can travel in an Intent with their
 * video.
 */
package com.kk.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A diary entry about a video the child watched: title, text, when, the video's title
 * (contentTitle), whether it is public and its pictures.
 */
public class GetDiaryPerson implements Serializable {
    private String title;
    private String text;
    /**
     * Kept as the server's text; nothing here parses or formats it.
     */
    private String addTime;
    private String contentTitle;
    /**
     * Only readable through isPub; this class declares no setter for it.
     */
    private boolean pub;
    private List<PicsBean> pics;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public boolean isPub() {
        return pub;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * Must stay Serializable because it sits in the pics list of an entry that is serialized
     * whole; a non-serializable element would make writing the entry fail.
     */
    public static class PicsBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
