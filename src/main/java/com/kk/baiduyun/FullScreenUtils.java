package com.kk.baiduyun;

import android.app.Activity;
import android.view.View;

/**
 * Full-screen helpers of the video screen.
 */
public class FullScreenUtils {

    /**
     * Hides the status and navigation bars (they come back for a moment on a swipe from the edge),
     * or shows them again if they are hidden.
     */
    public static void toggleHideyBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        flags ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        flags ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        flags ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(flags);
    }
}
