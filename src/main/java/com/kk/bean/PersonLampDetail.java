package com.kk.bean;

/**
 * Reply for one lamp: as PersonLamp, but content.lamp is a single lamp entry, which also
 * tells whether a firmware upgrade is ready.
 */
public class PersonLampDetail {
    private int errorCode;
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Lamp lamp;

        public Lamp getLamp() {
            return lamp;
        }

        public static class Lamp extends PersonLamp.Content.Lamps {
            private boolean readyToUpgrade;
            private String upgradeVersion;

            public boolean isReadyToUpgrade() {
                return readyToUpgrade;
            }

            public String getUpgradeVersion() {
                return upgradeVersion;
            }
        }
    }
}
