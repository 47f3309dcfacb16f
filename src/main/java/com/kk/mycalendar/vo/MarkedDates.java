package com.kk.mycalendar.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * The marked dates of a calendar, at most one mark per day.
 */
public class MarkedDates {

    private List<DateData> all = new ArrayList<>();

    /**
     * The list itself, not a copy.
     */
    public List<DateData> getAll() {
        return all;
    }

    /**
     * The marked entry of this day (with its style), or null.
     */
    public DateData check(DateData date) {
        int i = all.indexOf(date);
        return i < 0 ? null : all.get(i);
    }

    /**
     * A day marked again keeps only its newest style.
     */
    public void add(DateData date) {
        all.remove(date);
        all.add(date);
    }

    public void remove(DateData date) {
        all.remove(date);
    }
}
