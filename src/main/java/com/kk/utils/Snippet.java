/*
 * Empty class: its constructor and main method do nothing.
 */
package com.kk.utils;

public class Snippet {

    public Snippet() {
    }

    public static void main(String args[]) {
    }
}
