package com.kk.bean;

/**
 * A pop-up task: title, text, picture and one or two buttons.
 */
public class Task {
    private int btnCount;
    private Btn1 btn1;
    private Btn2 btn2;
    private String title;
    private String content;
    private TitleImg titleImg;

    public int getBtnCount() {
        return btnCount;
    }

    public Btn1 getBtn1() {
        return btn1;
    }

    public Btn2 getBtn2() {
        return btn2;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public TitleImg getTitleImg() {
        return titleImg;
    }

    /**
     * A button: its label and the page it opens (funcJson; null, "" or "{}" opens none).
     */
    public static class Btn1 {
        private String name;
        private String funcJson;

        public String getName() {
            return name;
        }

        public String getFuncJson() {
            return funcJson;
        }
    }

    public static class Btn2 extends Btn1 {
    }

    public static class TitleImg {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
