/*
 * Holds a live status response for one lamp: a result code and message, then a Content holding one
 * LampInstant, which in turn holds the latest LampReportData reading plus study timing and
 * recent-history collections. Content, LampInstant and LampReportData are all non-static inner
 * classes, so each must be created from its enclosing instance (outer.new Content(), content.new
 * LampInstant(), lampInstant.new LampReportData()). Unlike PersonLamp, none of these types
 * implements Serializable. Every member is a plain field with a getter and a setter, and no value
 * is derived.
 */
package com.kk.bean;

import java.util.ArrayList;

 public class PersonLampInstant {

    private int errorCode;
    private String errorMsg;

    /**
     * Null until set; callers that reach lampReportData must check each level for null.
     */
    private Content content;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Non-static, so each Content holds a reference to the PersonLampInstant that created it.
     */
    public class Content{
        /**
         * Null until set, so getLampInstant can return null.
         */
        private PersonLampInstant.Content.LampInstant lampInstant;

        public LampInstant getLampInstant() {
            return this.lampInstant;
        }

        public void setLampInstant(LampInstant lampInstant) {
            this.lampInstant = lampInstant;
        }

        public class LampInstant {
            private PersonLampInstant.Content.LampInstant.LampReportData lampReportData;

            private int studyDurationSeconds;        //持续时间泡泡台灯在线运行时长，单位秒
            private String studyStartTime;          //学习开始时间
            /**
             * One boolean per recent slot. The array is stored and returned by reference, so
             * callers share it with this object; its length and slot order are whatever the sender
             * supplied.
             */
            private boolean[] recentStudyDatas;
            /**
             * Declared as ArrayList rather than List, so setter callers must pass an ArrayList. It
             * is stored and returned by reference, and its elements are boxed Integers that may be
             * null.
             */
            private ArrayList<Integer> recentBeanUpStatus;

            public int getStudyDurationSeconds() {
                return studyDurationSeconds;
            }

            public void setStudyDurationSeconds(int studyDurationSeconds) {
                this.studyDurationSeconds = studyDurationSeconds;
            }

            public String getStudyStartTime() {
                return studyStartTime;
            }

            public void setStudyStartTime(String studyStartTime) {
                this.studyStartTime = studyStartTime;
            }

            public boolean[] getRecentStudyDatas() {
                return recentStudyDatas;
            }

            public void setRecentStudyDatas(boolean[] recentStudyDatas) {
                this.recentStudyDatas = recentStudyDatas;
            }

            public ArrayList<Integer> getRecentBeanUpStatus() {
                return recentBeanUpStatus;
            }

            public void setRecentBeanUpStatus(ArrayList<Integer> recentBeanUpStatus) {
                this.recentBeanUpStatus = recentBeanUpStatus;
            }

            public LampReportData getLampReportData() {
                return this.lampReportData;
            }

            public void setLampReportData(LampReportData lampReportData) {
                this.lampReportData = lampReportData;
            }

            /**
             * A flat set of int readings with no checks; every field reads 0 when absent, so a
             * missing value and a real 0 look the same.
             */
            public class LampReportData {
                private int time;      //灯时间
                private int lightMode;      //灯状态
                private int lightStep;      //灯预设状态
                private int lightness;     //亮度
                private int soundId;        //音乐编号
                private int soundStatus;    //音乐是否正在播放
                private int soundCurPlayCount;//音乐当前播放次数
                private int soundTotalPlayCount;//音乐总共播放次数
                private int beanState;      //照明设备状态
                private int angleOrg;       //泡泡距离灯中心参照点的角度
                private int angleRec;       //泡泡学习状态距离灯中心参照点的角度
                /**
                 * A raw int stored alongside angleCurMin; nothing here relates the two or checks
                 * any angle range.
                 */
                private int anglePreMin;
                private int angleCurMin;    //该分钟最接近参照点的角度
                /**
                 * A raw int; no range or unit is enforced.
                 */
                private int battery;        //电池电量


                public int getTime() {
                    return time;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public int getLightMode() {
                    return lightMode;
                }

                public void setLightMode(int lightMode) {
                    this.lightMode = lightMode;
                }

                public int getLightStep() {
                    return lightStep;
                }

                public void setLightStep(int lightStep) {
                    this.lightStep = lightStep;
                }

                public int getLightness() {
                    return lightness;
                }

                public void setLightness(int lightness) {
                    this.lightness = lightness;
                }

                public int getSoundId() {
                    return soundId;
                }

                public void setSoundId(int soundId) {
                    this.soundId = soundId;
                }

                public int getSoundStatus() {
                    return soundStatus;
                }

                public void setSoundStatus(int soundStatus) {
                    this.soundStatus = soundStatus;
                }

                public int getSoundCurPlayCount() {
                    return soundCurPlayCount;
                }

                public void setSoundCurPlayCount(int soundCurPlayCount) {
                    this.soundCurPlayCount = soundCurPlayCount;
                }

                public int getSoundTotalPlayCount() {
                    return soundTotalPlayCount;
                }

                public void setSoundTotalPlayCount(int soundTotalPlayCount) {
                    this.soundTotalPlayCount = soundTotalPlayCount;
                }

                public int getBeanState() {
                    return beanState;
                }

                public void setBeanState(int beanState) {
                    this.beanState = beanState;
                }

                public int getAngleOrg() {
                    return angleOrg;
                }

                public void setAngleOrg(int angleOrg) {
                    this.angleOrg = angleOrg;
                }

                public int getAngleRec() {
                    return angleRec;
                }

                public void setAngleRec(int angleRec) {
                    this.angleRec = angleRec;
                }

                public int getAnglePreMin() {
                    return anglePreMin;
                }

                public void setAnglePreMin(int anglePreMin) {
                    this.anglePreMin = anglePreMin;
                }

                public int getAngleCurMin() {
                    return angleCurMin;
                }

                public void setAngleCurMin(int angleCurMin) {
                    this.angleCurMin = angleCurMin;
                }

                public int getBattery() {
                    return battery;
                }

                public void setBattery(int battery) {
                    this.battery = battery;
                }

            }
        }
    }


}
