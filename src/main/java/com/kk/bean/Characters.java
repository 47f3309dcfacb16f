package com.kk.bean;

/**
 * One character tag a child can have; the tag the screen adds for "+" has id -1.
 */
public class Characters {
    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
