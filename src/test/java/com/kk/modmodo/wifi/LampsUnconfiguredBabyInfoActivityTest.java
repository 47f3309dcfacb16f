/*
 * Tests the list of lamps that still have no babies, opened from the warning screen, and the way
 * back to that warning. Both tests load the set-up data and wait, through the private listed
 * helper, for exactly two lamps before acting.
 */
package com.kk.modmodo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Babies for the lamps that have none, from the warning the sign-in shows. */
public class LampsUnconfiguredBabyInfoActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/setup.json");
        signIn(7, 12);
    }

    @Test
    public void opensALampWithoutBabiesForItsSetUp() {
        Intent warning = new Intent(RuntimeEnvironment.getApplication(), LampsUnconfiguredBabyInfoWarnActivity.class)
                .putExtra("lampsCount", 2);
        Activity warn = Robolectric.buildActivity(LampsUnconfiguredBabyInfoWarnActivity.class, warning).setup().get();
        // The count in the title follows the lampsCount extra of 2.
        assertEquals("你有2台灯没有配置宝贝", ((TextView) warn.findViewById(R.id.tv_title)).getText().toString());
        warn.findViewById(R.id.rl_configure_view).performClick();
        Activity list = openNext(warn, LampsUnconfiguredBabyInfoActivity.class);

        ListView lamps = listed(list);
        // Makes the ListView create its row views, otherwise getChildAt(1) would return null.
        shadowOf(lamps).populateItems();
        assertEquals("卧室灯", ((TextView) lamps.getChildAt(1).findViewById(R.id.tv_lamps_name)).getText().toString());
        // Position 1 is the second lamp, which is expected to open the set-up for lamp 13 with
        // UnconfiguredBabyFlag set.
        lamps.performItemClick(lamps.getChildAt(1), 1, 1);

        Intent deploy = next(list, DeployLampsInfoActivity.class);
        assertEquals(13, deploy.getIntExtra("lampId", -1));
        assertTrue(deploy.getBooleanExtra("UnconfiguredBabyFlag", false));
    }

    @Test
    public void backWarnsWithTheCountOfLampsStillListed() {
        // Built without an intent, so the count of 2 the warning shows below has to match the two
        // lamps this list loaded.
        Activity list = Robolectric.buildActivity(LampsUnconfiguredBabyInfoActivity.class).setup().get();
        listed(list);

        // Calls the activity's own onKeyDown with a back key, instead of finishing it from
        // outside.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        Activity warn = openNext(list, LampsUnconfiguredBabyInfoWarnActivity.class);
        assertEquals("你有2台灯没有配置宝贝", ((TextView) warn.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The list once the lamps without babies arrived. */
    private static ListView listed(Activity list) {
        final ListView lamps = (ListView) list.findViewById(R.id.lv_listview);
        // The adapter is null-checked because it may not be set before the lamps arrive.
        TestServer.waitFor(() -> lamps.getAdapter() != null && lamps.getAdapter().getCount() == 2);
        return lamps;
    }
}
