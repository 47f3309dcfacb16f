/*
 * Holds one key part as a mutable record: its box on the source page, its image size and url, and
 * lists of marks, knowledge points, reasons, lessons, exercises and recheck records. Unlike the
 * reply classes it has a setter for every field, so code can build or edit an entry, and
 * ImgKeyParts and WrongTitlesDetails reuse it as is. Every list field stays null until set, not
 * empty, so callers must check before iterating.
 */
package com.kk.bean;

import java.util.ArrayList;

/**
 * A key part (a wrong item) cut from a homework page: its box on the page (x0, y0, x1, y1),
 * the image, the marks and what goes with it (knowledge points, reasons, lessons, exercises).
 */
public class KeyParts {
    private int id;
    private double x0;
    private double y0;
    private double x1;
    private double y1;
    private int width;
    private int height;
    /**
     * A plain boolean, so it reads false when never set.
     */
    private boolean practice;
    private String url;
    private String comment;
    /**
     * addTime and homeworkDate are kept as strings, so their format is whatever was stored;
     * nothing here parses or checks them.
     */
    private String addTime;
    /**
     * An int, so it reads 0 when no parent id was set.
     */
    private int parentImgId;
    private String homeworkDate;
    /**
     * All six list fields are ArrayList, not List, so a setter only accepts an ArrayList, and a
     * getter hands back the stored list object itself, not a copy, so a caller's changes to it
     * show up in this record.
     */
    private ArrayList<Marks> marks;
    private ArrayList<KeyNotes> keyNotes;
    private ArrayList<WrongWhys> wrongWhys;
    private ArrayList<Lessons> lessons;
    private ArrayList<Questions> questions;
    /**
     * Uses FuheRecords, the same record type that Pages holds for each page.
     */
    private ArrayList<FuheRecords> fuheRecords;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getX0() {
        return x0;
    }

    public void setX0(double x0) {
        this.x0 = x0;
    }

    public double getY0() {
        return y0;
    }

    public void setY0(double y0) {
        this.y0 = y0;
    }

    public double getX1() {
        return x1;
    }

    public void setX1(double x1) {
        this.x1 = x1;
    }

    public double getY1() {
        return y1;
    }

    public void setY1(double y1) {
        this.y1 = y1;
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

    public boolean isPractice() {
        return practice;
    }

    public void setPractice(boolean practice) {
        this.practice = practice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getParentImgId() {
        return parentImgId;
    }

    public void setParentImgId(int parentImgId) {
        this.parentImgId = parentImgId;
    }

    public String getHomeworkDate() {
        return homeworkDate;
    }

    public void setHomeworkDate(String homeworkDate) {
        this.homeworkDate = homeworkDate;
    }

    public ArrayList<Marks> getMarks() {
        return marks;
    }

    public void setMarks(ArrayList<Marks> marks) {
        this.marks = marks;
    }

    public ArrayList<KeyNotes> getKeyNotes() {
        return keyNotes;
    }

    public void setKeyNotes(ArrayList<KeyNotes> keyNotes) {
        this.keyNotes = keyNotes;
    }

    public ArrayList<WrongWhys> getWrongWhys() {
        return wrongWhys;
    }

    public void setWrongWhys(ArrayList<WrongWhys> wrongWhys) {
        this.wrongWhys = wrongWhys;
    }

    public ArrayList<Lessons> getLessons() {
        return lessons;
    }

    public void setLessons(ArrayList<Lessons> lessons) {
        this.lessons = lessons;
    }

    public ArrayList<Questions> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Questions> questions) {
        this.questions = questions;
    }

    public ArrayList<FuheRecords> getFuheRecords() {
        return fuheRecords;
    }

    public void setFuheRecords(ArrayList<FuheRecords> fuheRecords) {
        this.fuheRecords = fuheRecords;
    }
}
