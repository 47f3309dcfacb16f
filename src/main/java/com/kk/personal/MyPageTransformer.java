package com.kk.personal;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition of the homework pager: the pages beside the current one shrink and fade as
 * they move away from the middle.
 */
public class MyPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position), 1);
        float scale = 1 - (1 - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1 - 0.5f * distance);
    }
}
