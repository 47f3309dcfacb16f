package com.kk.bean;

import java.util.ArrayList;

/**
 * Reply with the key parts (wrong items) of a homework or a period.
 */
public class WrongTitlesDetails {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private ArrayList<KeyParts> keyParts;

        public ArrayList<KeyParts> getKeyParts() {
            return keyParts;
        }
    }
}
