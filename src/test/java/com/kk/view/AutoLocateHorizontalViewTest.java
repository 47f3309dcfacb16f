/*
 * Runs the horizontal picker in a Robolectric activity with nine items and checks three ways of
 * landing on an item: the initial position, moveToPosition, and a plain scroll that stops between
 * two items. After each one, assertCentred compares the position the listener last reported with
 * the item that sits at the picker's centre. The listener writes into the shared field selected,
 * and assertCentred reads it, so the looper must be run before each check.
 */
package com.kk.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AutoLocateHorizontalViewTest {
    /**
     * Holds the last position the listener reported. It stays -1 until the first report, so a
     * check made before any report fails.
     */
    private int selected = -1;

    @Test
    public void theItemStoppingInTheMiddleIsCentredAndReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLocateHorizontalView picker = new AutoLocateHorizontalView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picker.setLayoutManager(layoutManager);
        picker.setInitPos(3);
        picker.setAdapter(new AgeAdapter(activity, new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"))));
        picker.setOnSelectedPositionChangedListener(new AutoLocateHorizontalView.OnSelectedPositionChangedListener() {
            @Override
            public void selectedPositionChanged(int pos) {
                selected = pos;
            }
        });
        // A fixed width of 500 pixels puts the centre that assertCentred expects at 250.
        activity.setContentView(picker, new ViewGroup.LayoutParams(500, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(getMainLooper()).idle();
        assertCentred(picker, 3);

        picker.moveToPosition(4);
        // Moves the looper clock forward two seconds so that the scroll animation and any snap
        // that follows are finished before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertCentred(picker, 4);

        // This reads the width from the visible item. If the items share it, scrolling 1.6 widths
        // from item 4 stops at 5.6, so the nearest item, and the one the picker should snap to, is
        // 6.
        int itemWidth = layoutManager.findViewByPosition(4).getWidth();
        picker.smoothScrollBy(itemWidth * 16 / 10, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertCentred(picker, 6);
    }

    /**
     * Checks the reported position and the geometry. For example, an item spanning 220 to 280 has
     * its centre at 250, which matches half of 500. The tolerance of 1 pixel absorbs rounding with
     * odd widths.
     */
    private void assertCentred(AutoLocateHorizontalView picker, int position) {
        assertEquals(position, selected);
        // findViewByPosition gives null for an item that is not laid out, so an off-screen target
        // fails here with an exception.
        View item = picker.getLayoutManager().findViewByPosition(position);
        assertEquals(picker.getWidth() / 2f, (item.getLeft() + item.getRight()) / 2f, 1f);
    }
}
