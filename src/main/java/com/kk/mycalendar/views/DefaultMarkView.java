/*
 * Each setter sets both the background and the text colour, so a marked cell can switch among its
 * flower, today and chosen looks in any order.
 */
package com.kk.mycalendar.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.kk.mycalendar.MarkStyle;
import com.kk.mycalendar.R;

/**
 * The cell of a marked day: a red flower behind the day number, drawn in the mark's colour.
 */
public class DefaultMarkView extends TextView {

    /**
     * Its colour is a resource id, looked up through getResources() only when setBgDaHongHua runs.
     */
    private MarkStyle markStyle;

    public DefaultMarkView(Context context, int day, MarkStyle markStyle) {
        super(context);
        this.markStyle = markStyle;
        setGravity(Gravity.CENTER);
        setText(String.valueOf(day));
    }

    public void setBgDaHongHua() {
        setBackgroundResource(R.drawable.flower_seled);
        setTextColor(getResources().getColor(markStyle.getColor()));
    }

    public void setToday() {
        setBackgroundResource(R.drawable.flower_seled);
        // The same colour as an unmarked today cell, so today looks alike with or without a mark.
        setTextColor(DefaultCellView.COLOR_TODAY);
    }

    public void setDateChoose() {
        setBackgroundResource(R.drawable.flower_seled_s);
        setTextColor(Color.WHITE);
    }
}
