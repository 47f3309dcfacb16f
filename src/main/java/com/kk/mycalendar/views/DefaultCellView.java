package com.kk.mycalendar.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.kk.mycalendar.R;

/**
 * The cell of an unmarked day. The statics let OnExpDateClickListener restore the cells that
 * ExpCalendarView last built for today and for the selected date.
 */
public class DefaultCellView extends TextView {

    static final int COLOR_NORMAL = Color.parseColor("#333333");
    static final int COLOR_OTHER_MONTH = Color.parseColor("#bebebe");
    static final int COLOR_TODAY = Color.parseColor("#29b6c9");

    /**
     * False until a day has been clicked; until then today's cell is drawn as the chosen one.
     */
    public static boolean isDayViewFlag;
    /**
     * The cell of CellConfig.selectCurrentDate from the last build of its month, until the next
     * click restores it.
     */
    public static View selectCurrentDateView;
    /**
     * Today's cell from the last build of the current month.
     */
    public static View toDayView;

    public DefaultCellView(Context context, int day) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(String.valueOf(day));
    }

    /**
     * A day of the month shown.
     */
    public void setDateNormal() {
        setBackgroundDrawable(null);
        setTextColor(COLOR_NORMAL);
    }

    /**
     * A day of the month before or after the one shown.
     */
    public void setDateNormal1() {
        setBackgroundDrawable(null);
        setTextColor(COLOR_OTHER_MONTH);
    }

    public void setDateToday() {
        setBackgroundDrawable(null);
        setTextColor(COLOR_TODAY);
    }

    public void setDateChoose() {
        setBackgroundResource(R.drawable.dot_select);
        setTextColor(Color.WHITE);
    }
}
