package com.kk.bean;

/**
 * A reason an item was wrong.
 */
public class WrongWhys {
    private String why;

    public String getWhy() {
        return why;
    }
}
