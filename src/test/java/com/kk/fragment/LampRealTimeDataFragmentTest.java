package com.kk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** D1: the main screen's first tab shows the current lamp's live posture and today's study time. */
public class LampRealTimeDataFragmentTest extends ServerTest {

    @Before
    public void serveData() {
        TestServer.use("/data/9/lamp.json");
    }

    static NMainActivity openMainScreen(int uid, int lampId) {
        signIn(uid, lampId);
        return Robolectric.buildActivity(NMainActivity.class).setup().get();
    }

    static String text(NMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLivePostureStudyTimeAndLightOfTheLamp() {
        NMainActivity main = openMainScreen(5, 3);
        TestServer.waitFor(() -> text(main, R.id.tv_learn_time).equals("25"));

        assertEquals("轻微前倾", text(main, R.id.data_circle_type));
        assertEquals("19:05", text(main, R.id.tv_learn_begin));
        assertEquals("6", text(main, R.id.tv_lamp_light));
        assertEquals("(舒适)", text(main, R.id.tv_lamp_light_type));
        assertEquals("Dou Dou", text(main, R.id.tv_lamp_baby_name));
        // Upright minutes [T,T,F,F,T,T] as two blue runs on the first strip.
        int w = R.drawable.round_sitting_position_white_centre, l = R.drawable.round_sitting_position_bule_left,
                c = R.drawable.round_sitting_position_bule_centre, r = R.drawable.round_sitting_position_bule_right;
        assertArrayEquals(new int[] {w, l, r, w, w, l, c, r, w}, strip((GridView) main.findViewById(R.id.gv_baby_posture1), 9));

        main.findViewById(R.id.rl_data_circle_view).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("轻微前倾", ((TextView) warn.findViewById(R.id.tv_sitting_position1)).getText().toString());
        warn.findViewById(R.id.rl_okay).performClick();
        assertFalse(warn.isShowing());
    }

    @Test
    public void anOffLineLampShowsLampOffLine() {
        NMainActivity main = openMainScreen(6, 4);
        TestServer.waitFor(() -> text(main, R.id.tv_learn_time).equals("- -"));

        assertEquals("Lamp off line", text(main, R.id.data_circle_type));
        main.findViewById(R.id.rl_setting_lamp).performClick();
        assertEquals("Lamp off line", ShadowToast.getTextOfLatestToast());
    }

    private static int[] strip(GridView grid, int cells) {
        int[] images = new int[cells];
        for (int i = 0; i < cells; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_sitting_position);
            images[i] = shadowOf(cell.getDrawable()).getCreatedFromResId();
        }
        return images;
    }
}
