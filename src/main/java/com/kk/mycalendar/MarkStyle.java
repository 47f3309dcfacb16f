package com.kk.mycalendar;

/**
 * How a marked date is drawn: the kind of mark and the colour resource of its day number.
 */
public class MarkStyle {

    /**
     * A big red flower (大红花) behind the day, drawn by DefaultMarkView.
     */
    public static final int DAHONGHUA = 6;

    private int style;
    private int color;

    public MarkStyle(int style, int color) {
        this.style = style;
        this.color = color;
    }

    /**
     * A colour resource id, e.g. R.color.green.
     */
    public int getColor() {
        return color;
    }
}
