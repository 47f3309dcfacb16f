package com.kk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A teacher's mark on an image: where (x and y as fractions of the image), its type, a short
 * comment, a voice url and, for an explanation, a sub image with marks of its own.
 */
public class Marks implements Serializable {
    private double x;
    private double y;
    private int type;
    private String simpleComment;
    private String url;
    private SubImg subImg;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getType() {
        return type;
    }

    public String getSimpleComment() {
        return simpleComment;
    }

    public String getUrl() {
        return url;
    }

    public SubImg getSubImg() {
        return subImg;
    }

    public static class SubImg implements Serializable {
        private String url;
        private int width;
        private int height;
        private ArrayList<Marks> marks;

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ArrayList<Marks> getMarks() {
            return marks;
        }
    }
}
