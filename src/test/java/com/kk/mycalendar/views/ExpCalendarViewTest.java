package com.kk.mycalendar.views;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.mycalendar.CellConfig;
import com.kk.mycalendar.MarkStyle;
import com.kk.mycalendar.listeners.OnExpDateClickListener;
import com.kk.mycalendar.utils.CurrentCalendar;
import com.kk.mycalendar.vo.DateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpCalendarViewTest {

    @Test
    public void marksDatesAndReportsClickedDates() {
        CellConfig.selectCurrentDate = null;
        DefaultCellView.isDayViewFlag = false;
        DateData today = CurrentCalendar.getCurrentDateData();
        // Two days of this month that are not today.
        int markedDay = today.getDay() == 10 ? 11 : 10;
        int clickedDay = today.getDay() == 12 ? 13 : 12;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpCalendarView calendar = new ExpCalendarView(activity);
        final List<DateData> clicked = new ArrayList<>();
        calendar.setOnDateClickListener(new OnExpDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                super.onDateClick(view, date);
                clicked.add(date);
            }
        });
        activity.setContentView(calendar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        calendar.markDate(new DateData(today.getYear(), today.getMonth(), markedDay)
                .setMarkStyle(new MarkStyle(6, R.color.green)));
        calendar.refresh();
        TextView mark = cell(calendar, markedDay);
        assertTrue(mark instanceof DefaultMarkView);
        assertEquals(com.kk.mycalendar.R.drawable.flower_seled, background(mark));
        // Until a day is clicked, today is the chosen day.
        assertEquals(com.kk.mycalendar.R.drawable.dot_select, background(DefaultCellView.toDayView));

        TextView day = cell(calendar, clickedDay);
        day.performClick();
        assertEquals(new DateData(today.getYear(), today.getMonth(), clickedDay), clicked.get(0));
        assertEquals(com.kk.mycalendar.R.drawable.dot_select, background(day));
        assertNull(DefaultCellView.toDayView.getBackground());

        mark.performClick();
        assertEquals(new DateData(today.getYear(), today.getMonth(), markedDay), clicked.get(1));
        assertEquals(com.kk.mycalendar.R.drawable.flower_seled_s, background(mark));
        assertNull(day.getBackground());

        calendar.unMarkDate(new DateData(today.getYear(), today.getMonth(), markedDay));
        calendar.refresh();
        assertTrue(!(cell(calendar, markedDay) instanceof DefaultMarkView));
    }

    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The cell of this day in the month on screen (the page at the pager's scroll position).
     */
    public static TextView cell(ExpCalendarView calendar, int day) {
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View page = calendar.getChildAt(i);
            if (page.getLeft() == calendar.getScrollX()) {
                TextView found = find(page, String.valueOf(day));
                if (found != null) return found;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
