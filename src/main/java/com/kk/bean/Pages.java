/*
 * Holds one page image: id, size, url, marks and recheck records, with a setter for each so it can
 * be built or changed in code. It is Serializable, which needs the Marks and FuheRecords it lists
 * to be serializable as well; Marks is.
 */
package com.kk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One homework page image with its marks and recheck records.
 */
public class Pages implements Serializable {
    private int id;
    private int width;
    private int height;
    private String url;
    private ArrayList<Marks> marks;
    private String addTime;
    private ArrayList<FuheRecords> fuheRecords;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<Marks> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<Marks> marks) {
        this.marks = marks;
    }

    /**
     * addTime can be set but has no getter here, so code outside this class cannot read it back.
     */
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public ArrayList<FuheRecords> getFuheRecords() {
        return fuheRecords;
    }

    public void setFuheRecords(ArrayList<FuheRecords> fuheRecords) {
        this.fuheRecords = fuheRecords;
    }
}
