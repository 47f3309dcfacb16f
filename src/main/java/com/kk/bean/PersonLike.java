/*
 * Holds a response with an error code and message plus a Content of three strings: like, favor and
 * shared. Here the fields use the same snake_case names as their accessors, so field-based and
 * accessor-based mapping agree. Content is a non-static inner class, so create it from a
 * PersonLike instance.
 */
package com.kk.bean;

public class PersonLike {

    private int error_code;
    private String error_msg;
    /**
     * Null until set; callers of getContent must handle a missing body.
     */
    private PersonLike.Content content;

    public int getError_code() {
        return error_code;
    }

    public void setError_code() {
        this.error_code = error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg() {
        this.error_msg = error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public PersonLike.Content getContent() {
        return content;
    }

    public void setContent() {
        this.content = content;
    }

    public void setContent(PersonLike.Content content) {
        this.content = content;
    }

    /**
     * Non-static, created as personLike.new Content().
     */
    public class Content{
        /**
         * All three values are kept as strings; nothing here parses them, so any other use needs
         * an explicit conversion.
         */
        private String like;
        private String favor;
        private String shared;

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        public String getFavor() {
            return favor;
        }

        public void setFavor(String favor) {
            this.favor = favor;
        }

        public String getShared() {
            return shared;
        }

        public void setShared(String shared) {
            this.shared = shared;
        }
    }
}
