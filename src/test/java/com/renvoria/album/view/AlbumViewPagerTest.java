/*
 * Shows three photo paths in AlbumViewPager through its inner adapter, swipes left once with timed
 * touch events and checks that exactly one page selection, page 1, is reported. It then empties
 * the list the adapter was given and checks that notifyDataSetChanged removes every page view.
 */
package com.renvoria.album.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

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
public class AlbumViewPagerTest {

    @Test
    public void swipesFromPhotoToPhotoAndEmptiesWithTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumViewPager pager = new AlbumViewPager(activity);
        List<String> paths = new ArrayList<>(Arrays.asList("/sdcard/kk_math/Image/1.jpg",
                "/sdcard/kk_math/Image/2.jpg", "/sdcard/kk_math/Image/3.jpg"));
        // ViewPagerAdapter is an inner class, so it needs the pager as its enclosing instance. It
        // keeps the list passed here, which the test clears later.
        AlbumViewPager.ViewPagerAdapter adapter = pager.new ViewPagerAdapter(paths, true, 0);
        pager.setAdapter(adapter);
        // Records each selection in order, so the test can tell one event from several.
        final List<Integer> selected = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();
        // The first child is the page for position 0. The image id comes from the camera library's
        // resources.
        ImageView photo = (ImageView) pager.getChildAt(0).findViewById(com.renvoria.cameralibrary.R.id.image);
        assertEquals(ImageView.ScaleType.FIT_CENTER, photo.getScaleType());

        // A quick swipe to the left brings the next photo.
        int width = pager.getWidth();
        // The timestamps are real uptime, and the finger moves from 0.9 to 0.15 of the width in 60
        // ms, three quarters of the width, fast enough to count as a swipe.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, 100, 0));
        for (int i = 1; i <= 5; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.15f * i), 100, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, width * 0.15f, 100, 0));
        // Lets the settle scroll finish before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        // Only [1]: setting the adapter at position 0 reported no selection.
        assertEquals(Arrays.asList(1), selected);

        // The fragments clear the list and notify when they pause: no photo stays on screen.
        paths.clear();
        adapter.notifyDataSetChanged();
        // Checked with no looper idle, so the pages must be removed synchronously inside
        // notifyDataSetChanged.
        assertEquals(0, pager.getChildCount());
    }
}
