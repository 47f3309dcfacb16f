/*
 * Gives the read-only shape of the companion-plan reply: an errorCode, then content with the
 * plan's state, its daily start and end times and its list of videos, each with its diaries. Only
 * ResBean and the diaries under it are Serializable. So a single video can be put into an Intent,
 * but the outer reply and ContentBean cannot.
 */
package com.kk.dao;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the current companion plan: its state, daily start and end time and its videos.
 */
public class GetPeibanVideo {
    private int errorCode;
    private ContentBean content;

    public int getErrorCode() {
        return errorCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * A raw integer code with no meaning assigned to it in this class.
         */
        private int state;
        /**
         * Start and end times stay as server strings; nothing here parses or compares them.
         */
        private String startTime;
        private String endTime;
        private List<ResBean> res;

        public int getState() {
            return state;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<ResBean> getRes() {
            return res;
        }

        /**
         * One video with its diaries; it travels in an Intent.
         */
        public static class ResBean implements Serializable {
            private int id;
            private String title;
            private String subTitle;
            private String summary;
            private String imgUrl;
            private String videoUrl;
            private String tmpImgUrl;
            /**
             * Each element is a GetDiaryPerson, so the list serializes along with its video.
             */
            private List<DiariesBean> diaries;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getSummary() {
                return summary;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getTmpImgUrl() {
                return tmpImgUrl;
            }

            public List<DiariesBean> getDiaries() {
                return diaries;
            }

            /**
             * An empty subclass: each diary has GetDiaryPerson's fields and stays Serializable,
             * which ResBean needs in order to be serialized with its list.
             */
            public static class DiariesBean extends GetDiaryPerson {
            }
        }
    }
}
