package com.kk.mycalendar.vo;

import com.kk.mycalendar.MarkStyle;

/**
 * A day of the calendar. The month runs from 1 to 12. Two DateData are equal when they name the
 * same day, whatever their mark.
 */
public class DateData {

    private int year;
    private int month;
    private int day;
    private MarkStyle markStyle;

    public DateData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public MarkStyle getMarkStyle() {
        return markStyle;
    }

    /**
     * Returns this date, so a date can be made and styled in one expression for markDate.
     */
    public DateData setMarkStyle(MarkStyle markStyle) {
        this.markStyle = markStyle;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateData)) return false;
        DateData d = (DateData) o;
        return year == d.year && month == d.month && day == d.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
