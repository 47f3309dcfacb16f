package com.kk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A recheck (feedback) record on a homework page: the point tapped (x and y as fractions of
 * the drawn image), the parent's comment and the teacher's answer (deal, recheckResult, marks).
 */
public class FuheRecords implements Serializable {
    private int id;
    private int imgId;
    private double x;
    private double y;
    private String comment;
    private ArrayList<Marks> marks;
    private int deal;
    private int recheckResult;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public ArrayList<Marks> getMarks() {
        return marks;
    }

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public int getRecheckResult() {
        return recheckResult;
    }
}
