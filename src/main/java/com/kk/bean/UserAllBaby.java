/*
 * Maps the children reply: errorCode, errorMsg and a Content whose list holds Children entries;
 * this reply carries errorMsg beside errorCode.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with the user's children (or a lamp's).
 */
public class UserAllBaby {
    private int errorCode;
    private String errorMsg;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private List<Children> children;

        public List<Children> getChildren() {
            return children;
        }
    }
}
