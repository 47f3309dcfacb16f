/*
 * Maps the character tags reply: errorCode, errorMsg and a Content listing Characters entries,
 * which is null rather than empty when no list is set.
 */
package com.kk.bean;

import java.util.List;

/**
 * Reply with the character tags to choose from.
 */
public class UserCharacters {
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
        private List<Characters> characters;

        public List<Characters> getCharacters() {
            return characters;
        }
    }
}
