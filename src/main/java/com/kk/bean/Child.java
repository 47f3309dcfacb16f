package com.kk.bean;

/**
 * A child as the homework service names it (family name and given name).
 */
public class Child {
    private String firstName;
    private String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
