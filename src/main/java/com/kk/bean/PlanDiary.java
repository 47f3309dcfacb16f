package com.kk.bean;

/**
 * One month row of the diary screen: the month ("yyyy-M") and its picture.
 */
public class PlanDiary {
    private String diaryDate;
    private int diaryImg;

    public String getDiaryDate() {
        return diaryDate;
    }

    public void setDiaryDate(String diaryDate) {
        this.diaryDate = diaryDate;
    }

    public int getDiaryImg() {
        return diaryImg;
    }

    public void setDiaryImg(int diaryImg) {
        this.diaryImg = diaryImg;
    }
}
