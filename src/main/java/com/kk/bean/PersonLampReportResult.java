/*
 * Holds a study report response: a result code and message, then a Content with one Report. The
 * Report carries flat totals (minutes, counts, percentages, comparison rates, a score, tips) for
 * the goodPos, leanBack, leanForward and leanSevere groups. It also holds nested collections:
 * per-hour minutes, per-hour Detail groups, posLogs and studyLogs pages, and a seven-day score
 * series. Every type is a plain holder with no logic, and every array is stored and returned by
 * reference. All nested types are non-static inner classes except StudyLogs.Rows, so each of them
 * needs an enclosing instance to be created.
 */
package com.kk.bean;

import java.io.Serializable;

public class PersonLampReportResult {

    private int errorCode;
    private String errorMsg;

    /**
     * Null until set; Report and its nested objects hang below it.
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
     * Non-static, so create it as result.new Content(); the same holds one level down for
     * content.new Report().
     */
    public class Content {

        private Report report;

        public Report getReport() {
            return report;
        }

        public void setReport(Report report) {
            this.report = report;
        }

        public class Report {

            /**
             * One element per hour bucket. Nothing here requires a fixed count, an order or unique
             * hours.
             */
            private HourStudyMins[] hourStudyMins;
            /**
             * Each Detail holds an int h and an array of D values; this class attaches no meaning
             * to either and does not link them to hourStudyMins.
             */
            private Detail[] detail;
            /**
             * Each log object holds a cnt and a rows array; cnt is stored separately, so nothing
             * here ties it to rows.length.
             */
            private PosLogs posLogs;
            private StudyLogs studyLogs;

            /**
             * The rate and percent fields are doubles with no fixed scale (for example 0.85 or
             * 85.0); the class applies none, so check the sender before formatting.
             */
            private double beyondGoodPosRate;

            /**
             * Declared ahead of the scoreSevenDays field it writes; Java lets a method use a field
             * declared later in the class, so the order has no effect.
             */
            public void setScoreSevenDays(ScoreSevenDays[] scoreSevenDays) {
                this.scoreSevenDays = scoreSevenDays;
            }

            /**
             * The four percentage fields are independent; nothing here makes them sum to 100 or to
             * 1.
             */
            private double goodPosPercent;
            private double leanBackPosPercent;
            private double leanForwardPosPercent;
            private double leanSeverePosPercent;
            private double beyondScoreRate;
            private double beyondStudyMinsRate;

            /**
             * Snake_case, matching its accessors getWarm_words and setWarm_words, which sit apart
             * from each other further down.
             */
            private String warm_words;

            /**
             * The Mins and Times fields come in pairs per group (goodPosMins with goodPosTimes,
             * leanBackMins with leanBackTimes, and so on); the class stores each as sent and
             * computes neither from the other.
             */
            private int goodPosMins;
            private int goodPosTimes;
            /**
             * A single int score, separate from the per-day int scores in scoreSevenDays; nothing
             * links them.
             */
            private int score;
            /**
             * Stored independently of hourStudyMins; this class never sums the per-hour values
             * into it.
             */
            private int totalStudyMins;
            private int remindBadPosTimes;
            private int remindRestPosTimes;
            private int remindTooFarTimes;
            private int leanBackMins;
            private int leanForwardMins;
            private int leanBackTimes;
            private int leanForwardTimes;
            private int leanSevereMins;
            private int leanSevereTimes;
            private int studyTimes;
            /**
             * Two separate tip strings handled the same way; either may be null.
             */
            private String tip;
            private String tip20;
            /**
             * A string array stored by reference; no count or order is enforced.
             */
            private String[] scoreDetail;
            private ScoreSevenDays[] scoreSevenDays;

            public double getGoodPosPercent() {
                return goodPosPercent;
            }

            public void setGoodPosPercent(double goodPosPercent) {
                this.goodPosPercent = goodPosPercent;
            }

            public double getLeanBackPosPercent() {
                return leanBackPosPercent;
            }

            public void setLeanBackPosPercent(double leanBackPosPercent) {
                this.leanBackPosPercent = leanBackPosPercent;
            }

            public double getLeanForwardPosPercent() {
                return leanForwardPosPercent;
            }

            public void setLeanForwardPosPercent(double leanForwardPosPercent) {
                this.leanForwardPosPercent = leanForwardPosPercent;
            }

            public double getLeanSeverePosPercent() {
                return leanSeverePosPercent;
            }

            public void setLeanSeverePosPercent(double leanSeverePosPercent) {
                this.leanSeverePosPercent = leanSeverePosPercent;
            }

            public int getTotalStudyMins() {
                return totalStudyMins;
            }

            public void setTotalStudyMins(int totalStudyMins) {
                this.totalStudyMins = totalStudyMins;
            }

            public int getGoodPosMins() {
                return goodPosMins;
            }

            public void setGoodPosMins(int goodPosMins) {
                this.goodPosMins = goodPosMins;
            }

            public int getGoodPosTimes() {
                return goodPosTimes;
            }

            public void setGoodPosTimes(int goodPosTimes) {
                this.goodPosTimes = goodPosTimes;
            }

            public int getLeanBackMins() {
                return leanBackMins;
            }

            public void setLeanBackMins(int leanBackMins) {
                this.leanBackMins = leanBackMins;
            }

            public int getLeanForwardMins() {
                return leanForwardMins;
            }

            public void setLeanForwardMins(int leanForwardMins) {
                this.leanForwardMins = leanForwardMins;
            }

            public int getLeanBackTimes() {
                return leanBackTimes;
            }

            public void setLeanBackTimes(int leanBackTimes) {
                this.leanBackTimes = leanBackTimes;
            }

            public int getLeanForwardTimes() {
                return leanForwardTimes;
            }

            public void setLeanForwardTimes(int leanForwardTimes) {
                this.leanForwardTimes = leanForwardTimes;
            }

            public int getLeanSevereMins() {
                return leanSevereMins;
            }

            public void setLeanSevereMins(int leanSevereMins) {
                this.leanSevereMins = leanSevereMins;
            }

            public int getLeanSevereTimes() {
                return leanSevereTimes;
            }

            public void setLeanSevereTimes(int leanSevereTimes) {
                this.leanSevereTimes = leanSevereTimes;
            }

            public int getStudyTimes() {
                return studyTimes;
            }

            public void setStudyTimes(int studyTimes) {
                this.studyTimes = studyTimes;
            }

            public int getRemindBadPosTimes() {
                return remindBadPosTimes;
            }

            public void setRemindBadPosTimes(int remindBadPosTimes) {
                this.remindBadPosTimes = remindBadPosTimes;
            }

            public int getRemindRestPosTimes() {
                return remindRestPosTimes;
            }

            public void setRemindRestPosTimes(int remindRestPosTimes) {
                this.remindRestPosTimes = remindRestPosTimes;
            }

            public int getRemindTooFarTimes() {
                return remindTooFarTimes;
            }

            public void setRemindTooFarTimes(int remindTooFarTimes) {
                this.remindTooFarTimes = remindTooFarTimes;
            }

            public String getTip() {
                return tip;
            }

            public void setTip(String tip) {
                this.tip = tip;
            }

            public String getWarm_words() {
                return warm_words;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public double getBeyondScoreRate() {
                return beyondScoreRate;
            }

            public void setBeyondScoreRate(double beyondScoreRate) {
                this.beyondScoreRate = beyondScoreRate;
            }

            public double getBeyondStudyMinsRate() {
                return beyondStudyMinsRate;
            }

            public void setBeyondStudyMinsRate(double beyondStudyMinsRate) {
                this.beyondStudyMinsRate = beyondStudyMinsRate;
            }

            public double getBeyondGoodPosRate() {
                return beyondGoodPosRate;
            }

            public void setBeyondGoodPosRate(double beyondGoodPosRate) {
                this.beyondGoodPosRate = beyondGoodPosRate;
            }



            /**
             * Inner class of Report, created with report.new ScoreSevenDays(). The date is a
             * string, so sorting the series by it depends on the sender's format.
             */
            public class ScoreSevenDays {

                private String date;
                private int score;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }
            }

            public String[] getScoreDetail() {
                return scoreDetail;
            }

            public void setScoreDetail(String[] scoreDetail) {
                this.scoreDetail = scoreDetail;
            }

            /**
             * Returns the stored array itself, so changes to its elements show up in this Report.
             */
            public ScoreSevenDays[] getScoreSevenDays() {
                return scoreSevenDays;
            }

            public void setWarm_words(String warm_words) {
                this.warm_words = warm_words;
            }

            public String getTip20() {
                return tip20;
            }

            public void setTip20(String tip20) {
                this.tip20 = tip20;
            }

            public StudyLogs getStudyLogs() {
                return studyLogs;
            }

            public void setStudyLogs(StudyLogs studyLogs) {
                this.studyLogs = studyLogs;
            }

            public PosLogs getPosLogs() {
                return posLogs;
            }

            public void setPosLogs(PosLogs posLogs) {
                this.posLogs = posLogs;
            }

            public Detail[] getDetail() {
                return detail;
            }

            public void setDetail(Detail[] detail) {
                this.detail = detail;
            }

            public HourStudyMins[] getHourStudyMins() {
                return hourStudyMins;
            }

            public void setHourStudyMins(HourStudyMins[] hourStudyMins) {
                this.hourStudyMins = hourStudyMins;
            }

            /**
             * Inner class of Report, created with report.new HourStudyMins(); both fields default
             * to 0.
             */
            public class HourStudyMins {

                private int h;
                private int studyMins;

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public int getStudyMins() {
                    return studyMins;
                }

                public void setStudyMins(int studyMins) {
                    this.studyMins = studyMins;
                }
            }

            /**
             * D is nested inside Detail, so building a D needs a Detail instance, as detail.new
             * D().
             */
            public class Detail {

                private int h;
                private D[] d;

                public int getH() {
                    return h;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public D[] getD() {
                    return d;
                }

                public void setD(D[] d) {
                    this.d = d;
                }

                /**
                 * The fields t, s and l are plain ints with accessors and no checks.
                 */
                public class D {

                    private int t;
                    private int s;
                    private int l;

                    public int getS() {
                        return s;
                    }

                    public void setS(int s) {
                        this.s = s;
                    }

                    public int getL() {
                        return l;
                    }

                    public void setL(int l) {
                        this.l = l;
                    }

                    public int getT() {
                        return t;
                    }

                    public void setT(int t) {
                        this.t = t;
                    }
                }
            }

            /**
             * Its Rows type is private, so code outside Report cannot name it and cannot call
             * Rows' getters on what getRows returns.
             */
            public class PosLogs {

                private int cnt;
                private Rows[] rows;

                public int getCnt() {
                    return cnt;
                }

                public void setCnt(int cnt) {
                    this.cnt = cnt;
                }

                public Rows[] getRows() {
                    return rows;
                }

                public void setRows(Rows[] rows) {
                    this.rows = rows;
                }

                /**
                 * Distinct from StudyLogs.Rows: this one is non-static and has an extra int field,
                 * st.
                 */
                private class Rows {

                    private int t;
                    private int st;
                    private String s;
                    private String startTime;

                    public String getS() {
                        return s;
                    }

                    public void setS(String s) {
                        this.s = s;
                    }

                    public int getT() {
                        return t;
                    }

                    public void setT(int t) {
                        this.t = t;
                    }

                    public int getSt() {
                        return st;
                    }

                    public void setSt(int st) {
                        this.st = st;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }
            }

            /**
             * Same shape as PosLogs, but its Rows type is static and has no st field.
             */
            public class StudyLogs implements Serializable {

                private int cnt;
                private Rows[] rows;

                public int getCnt() {
                    return cnt;
                }

                public void setCnt(int cnt) {
                    this.cnt = cnt;
                }

                public Rows[] getRows() {
                    return rows;
                }

                public void setRows(Rows[] rows) {
                    this.rows = rows;
                }

                /**
                 * Static, so a Rows holds no reference to StudyLogs and can be created without
                 * one, but it is private, so only code inside Report can name it.
                 */
                private static class Rows implements Serializable {

                    private int t;
                    private String s;
                    private String startTime;

                    public String getS() {
                        return s;
                    }

                    public void setS(String s) {
                        this.s = s;
                    }

                    public int getT() {
                        return t;
                    }

                    public void setT(int t) {
                        this.t = t;
                    }

                    public String getStartTime() {
                        return startTime;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }
                }
            }
        }

    }
}
