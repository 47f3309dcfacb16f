/*
 * Drives a WheelPicker holding 24 hour labels with raw touch events under Robolectric and checks
 * where a slow drag comes to rest and what the listener reports. The main looper is idled after
 * setContentView so the wheel is laid out and has a height, and again after the release so its
 * settling finishes before the assertions. The last check replaces the data and confirms that the
 * selection is brought back inside the new range.
 */
package com.itheima.wheelpicker;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelPickerTest {

    @Test
    public void dragComesToRestOnAnItemAndSelectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelPicker wheel = new WheelPicker(activity);
        List<Object> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // The labels run from 00:00 to 23:00, so position n holds n formatted with two digits.
            hours.add(String.format("%02d:00", i));
        }
        wheel.setData(hours);
        final List<Object> selected = new ArrayList<>();
        wheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selected.add(data);
                selected.add(position);
            }
        });
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // The test treats the wrapped height as five item rows; every distance below is measured
        // in that unit.
        int itemHeight = wheel.getHeight() / 5;

        // Up by two and a third items, slowly: the wheel settles on the third item.
        float y = 3 * itemHeight;
        // With an item height of 60, y is 180 and toY is 180 - 120 - 20 = 40, a 140 px drag up.
        // That is a third of an item past two rows, less than half a row, so the wheel settles two
        // items on.
        float toY = y - 2 * itemHeight - itemHeight / 3f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, toY, 0));
        // The same position repeated 900 ms later leaves the finger at rest just before it lifts.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1900, MotionEvent.ACTION_MOVE, 10, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, toY, 0));
        // One second of looper time lets the settling run to its end before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The listener adds the data and then the position, so the list holds exactly one
        // selection, in that order.
        assertEquals(Arrays.<Object>asList("02:00", 2), selected);
        assertEquals(2, wheel.getCurrentItemPosition());
        // Shorter data keeps the selection inside it.
        wheel.setData(new ArrayList<Object>(Arrays.asList("03:00")));
        assertEquals(0, wheel.getCurrentItemPosition());
    }
}
