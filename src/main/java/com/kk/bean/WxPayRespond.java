/*
 * Maps the WeChat prepay reply: errorCode and a ContentBean with the app and partner ids, the
 * prepay id, nonce, timestamp, package and signature.
 */
package com.kk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply with a WeChat prepay order, the fields PayReq takes.
 */
public class WxPayRespond {
    private int errorCode;
    private ContentBean content;

    public int getErrorCode() {
        return errorCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * A long here while the other fields are strings, so code passing it on as text has to
         * convert it.
         */
        private long timestamp;
        /**
         * package is a Java keyword, so Gson's SerializedName maps the reply's "package" key onto
         * packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
