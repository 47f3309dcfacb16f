/*
 * Maps the lamp settings reply: errorCode next to a Content holding one Config, whose level and
 * two alert times are plain ints.
 */
package com.kk.bean;

/**
 * Reply with a lamp's settings: sensitivity level and the two alert times.
 */
public class LampConfig {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Config config;

        public Config getConfig() {
            return config;
        }

        /**
         * Config has no setters, and each int reads 0 when not set, so a zero alert time cannot be
         * told apart from a missing one.
         */
        public static class Config {
            private int level;
            private int alertTime1;
            private int alertTime2;

            public int getLevel() {
                return level;
            }

            public int getAlertTime1() {
                return alertTime1;
            }

            public int getAlertTime2() {
                return alertTime2;
            }
        }
    }
}
