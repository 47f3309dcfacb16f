/*
 * Opens the main screen as user 42 with lamp 7 against main.json. It checks the first tab's lamp
 * data, switching across all four tabs, the absence of an update dialog, and the first back press.
 * shownTab scans the fragment manager for the single visible fragment and fails if more than one
 * is visible.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen, signed in with a lamp: lamp data on tab 1, the tabs, the update check, double back. */
public class NMainActivityTest extends ServerTest {
    private NMainActivity main;

    @Before
    public void openMain() {
        TestServer.use("/data/account/main.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        signIn(42, 7);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
    }

    private String shownTab() {
        String shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                // A second visible fragment fails here, so each call also proves that the tabs
                // hide one another.
                assertNull(shown);
                shown = f.getTag();
            }
        }
        return shown;
    }

    @Test
    public void tabOneShowsTheLampDataAndTheTabsSwitch() {
        // Lamp data arrives from the server, so the test waits for the learn time before it reads
        // the start time.
        TestServer.waitFor(() -> "25".equals(((TextView) main.findViewById(R.id.tv_learn_time)).getText().toString()));
        assertEquals("19:05", ((TextView) main.findViewById(R.id.tv_learn_begin)).getText().toString());
        assertEquals("fragment_0", shownTab());

        // Tab ids and fragment tags do not line up: tab_4 shows fragment_1, tab_2 shows
        // fragment_2, tab_3 shows fragment_3 and tab_1 shows fragment_0. Each switch is read only
        // after the main looper idles.
        main.findViewById(R.id.tab_4).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("fragment_1", shownTab());
        // The tab icon is checked by the resource it was created from, personal_pressed for the
        // selected personal tab.
        assertEquals(R.drawable.personal_pressed,
                shadowOf(((ImageView) main.findViewById(R.id.btn_4)).getDrawable()).getCreatedFromResId());
        main.findViewById(R.id.tab_2).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("fragment_2", shownTab());
        main.findViewById(R.id.tab_3).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("fragment_3", shownTab());
        main.findViewById(R.id.tab_1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("fragment_0", shownTab());
    }

    @Test
    public void updateCheckFindsNoUpdateAndTheMainScreenStays() {
        // Idling runs every posted task before the check, so a dialog posted late would still be
        // caught.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(main.isFinishing());
    }

    @Test
    public void firstBackAsksForASecondToExit() {
        // A single press only shows the toast and leaves the screen open.
        main.onBackPressed();
        assertEquals("再按一次确认退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
