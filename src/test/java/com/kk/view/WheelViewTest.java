/*
 * Places wheels in an activity and drags them with one down, one move and one up event. It then
 * checks which index each wheel selects once it settles under its middle row: a drag of a fraction
 * of a row rounds to the nearest item, and a drag far past the end stops on the last item.
 */
package com.kk.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static void show(WheelView wheel) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(wheel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(getMainLooper()).idle();
    }

    private static void drag(WheelView wheel, float dy) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 500, 0));
        // A positive dy moves the finger up from y = 500, and the up event carries the same y as
        // the move.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 500 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 500 - dy, 0));
    }

    @Test
    public void dragSelectsTheItemThatStopsUnderTheMiddleRow() {
        WheelView wheel = new WheelView(Robolectric.buildActivity(Activity.class).get());
        wheel.setOffset(2);
        wheel.setItems(Arrays.asList("90", "80", "70", "60", "50"));
        wheel.setSeletion(0);
        show(wheel);
        // With an offset of 2, the wheel shows 2 rows above and 2 below the middle one, 5 in all,
        // so one row is the height divided by 5.
        float row = wheel.getHeight() / 5f;

        // Starting at index 0, 2.6 rows up rounds to index 3. Then 1.3 rows back leaves 1.7 and
        // rounds to index 2.
        drag(wheel, row * 2.6f);
        assertEquals(3, wheel.getSeletedIndex());
        drag(wheel, -row * 1.3f);
        assertEquals(2, wheel.getSeletedIndex());
    }

    @Test
    public void dragPastTheEndStopsOnTheLastItem() {
        Wheel2View wheel = new Wheel2View(Robolectric.buildActivity(Activity.class).get());
        wheel.setItems(Arrays.asList("男", "女"));
        wheel.setSeletion(0);
        show(wheel);

        // Three whole heights is far more than two items, so the selection is clamped to the last
        // index, 1.
        drag(wheel, wheel.getHeight() * 3);
        assertEquals(1, wheel.getSeletedIndex());
    }
}
