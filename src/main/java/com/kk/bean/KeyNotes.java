package com.kk.bean;

/**
 * A knowledge point.
 */
public class KeyNotes {
    private String name;

    public String getName() {
        return name;
    }
}
