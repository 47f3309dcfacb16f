package com.kk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The WheelView of the student-info pickers (sex, grade, textbook), with one row above and below
 * the selection.
 */
public class Wheel2View extends WheelView {

    public Wheel2View(Context context) {
        super(context);
    }

    public Wheel2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
