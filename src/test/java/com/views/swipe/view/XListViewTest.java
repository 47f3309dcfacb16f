/*
 * Gives XListView two rows and pulls it with synthetic drags: down from the top must ask the
 * listener to refresh, and up must ask it to load more. The list of calls checks their order, that
 * a second pull while loading asks for nothing, and that stopLoadMore lets the next pull load
 * again.
 */
package com.views.swipe.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        // Records the listener's calls in the order they arrive.
        final List<String> calls = new ArrayList<>();
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Pulls down 390 pixels from near the top of the list.
        drag(list, 10, 400);
        assertEquals(Arrays.asList("refresh"), calls);
        list.stopRefresh();
        // The header's height is read straight from the field, and it must already be 0 right
        // after stopRefresh, without any looper run.
        assertEquals(0, list.mHeaderView.getVisibleHeight());
        // Runs pending looper work before the next drag, so the list starts the drag at rest.
        shadowOf(Looper.getMainLooper()).idle();

        drag(list, 400, 10);
        // A second pull while loading asks for nothing more.
        drag(list, 400, 10);
        assertEquals(Arrays.asList("refresh", "loadMore"), calls);
        list.stopLoadMore();
        drag(list, 400, 10);
        // After stopLoadMore, the same pull asks for more again, so a third call appears.
        assertEquals(Arrays.asList("refresh", "loadMore", "loadMore"), calls);
    }

    /**
     * Each drag is a down, a move to the midpoint, a move to the end and an up, 100 ms apart. For
     * example, 10 goes to 205 and then to 400, so the list sees two move steps of 195 pixels.
     */
    private static void drag(XListView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
