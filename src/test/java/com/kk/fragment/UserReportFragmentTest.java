/*
 * Tests the first tab of the main screen against canned lamp data. openMainScreen signs in the
 * given user and lamp and builds the main screen. Lamp 3 of user 5 is online, so its live posture,
 * study time, light and posture strip are checked, along with the statistics page and its badge
 * dialog; lamp 4 of user 6 is off line. Screen data loads asynchronously, so each test waits on a
 * shown value before its checks.
 */
package com.kk.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * The main screen's first tab: the current lamp's live posture and today's study time, and the
 * statistics page with today's score and posture breakdown.
 */
public class UserReportFragmentTest extends ServerTest {

    @Before
    public void serveData() {
        TestServer.use("/data/lamp-data/lamp.json");
    }

    /**
     * Sign-in must come before the activity is built, because the screen loads the signed-in
     * user's lamp as it starts.
     */
    private static NMainActivity openMainScreen(int uid, int lampId) {
        signIn(uid, lampId);
        return Robolectric.buildActivity(NMainActivity.class).setup().get();
    }

    @Test
    public void showsLivePostureStudyTimeAndLightOfTheLamp() {
        NMainActivity main = openMainScreen(5, 3);
        // The lamp's info and its live data both give light step 7, whichever answers last.
        TestServer.waitFor(() -> text(main, R.id.tv_learn_time).equals("25") && text(main, R.id.tv_lamp_baby_name).equals("Dou Dou"));

        assertEquals("轻微前倾", text(main, R.id.data_circle_type));
        assertEquals("19:05", text(main, R.id.tv_learn_begin));
        assertEquals("6", text(main, R.id.tv_lamp_light));
        assertEquals("(舒适)", text(main, R.id.tv_lamp_light_type));
        assertEquals("Dou Dou", text(main, R.id.tv_lamp_baby_name));
        // Upright minutes [T,T,F,F,T,T] as two blue runs on the first strip.
        int w = R.drawable.round_sitting_position_white_centre, l = R.drawable.round_sitting_position_bule_left,
                c = R.drawable.round_sitting_position_bule_centre, r = R.drawable.round_sitting_position_bule_right;
        // Only the first nine cells are compared.
        assertArrayEquals(new int[] {w, l, r, w, w, l, c, r, w}, strip((GridView) main.findViewById(R.id.gv_baby_posture1), 9));

        // Tapping the posture circle opens a dialog repeating the posture name, which the okay
        // button closes.
        main.findViewById(R.id.rl_data_circle_view).performClick();
        Dialog warn = ShadowDialog.getLatestDialog();
        assertEquals("轻微前倾", ((TextView) warn.findViewById(R.id.tv_sitting_position1)).getText().toString());
        warn.findViewById(R.id.rl_okay).performClick();
        assertFalse(warn.isShowing());
    }

    @Test
    public void anOffLineLampShowsLampOffLine() {
        NMainActivity main = openMainScreen(6, 4);
        // An off-line lamp shows the study time as a dashed placeholder.
        TestServer.waitFor(() -> text(main, R.id.tv_learn_time).equals("- -"));

        assertEquals("Lamp off line", text(main, R.id.data_circle_type));
        main.findViewById(R.id.rl_setting_lamp).performClick();
        // The light control is refused with the same off-line text instead of opening the dialog.
        assertEquals("Lamp off line", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTodaysScoreStudyTimeAndPostureBreakdown() {
        NMainActivity main = openMainScreen(5, 3);
        main.findViewById(R.id.ll_statistics_view).performClick();
        // The statistics entry switches the data pager to its second page.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_data_pager)).getCurrentItem());
        TestServer.waitFor(() -> text(main, R.id.tv_evaluate_fraction).equals("86"));

        // The report is asked for by today's date in yyyyMMdd form, so a run that crosses midnight
        // would look for the wrong path.
        assertNotNull(TestServer.find("GET /kkServer20/user/lamp/report/5/3/" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        // Study time is shown with two decimals.
        assertEquals("1.50", text(main, R.id.tv_learn_time2));
        assertEquals("Dou Dou", text(main, R.id.tv_lamp_baby_name2));
        assertEquals("坐姿不错", text(main, R.id.tv_lamp_baby_tip));
        // The three posture shares are shown as percentages with two decimals, and the pie slices
        // carry the same values.
        assertEquals("60.00%", text(main, R.id.tv_sitting_position_count1));
        assertEquals("25.00%", text(main, R.id.tv_sitting_position_count2));
        assertEquals("15.00%", text(main, R.id.tv_sitting_position_count3));
        List<SliceValue> slices = ((PieChartView) main.findViewById(R.id.pie_chart_view)).getPieChartData().getValues();
        assertEquals(60f, slices.get(0).getValue(), 0.01f);
        assertEquals(25f, slices.get(1).getValue(), 0.01f);
        assertEquals(15f, slices.get(2).getValue(), 0.01f);
        assertEquals("2", text(main, R.id.tv_remind_count1));
        assertEquals("1", text(main, R.id.tv_remind_count2));
        assertEquals("4", text(main, R.id.tv_remind_count3));
        ImageView badge = (ImageView) main.findViewById(R.id.iv_data_badge);
        // The badge image is a fixed drawable chosen for this day's data.
        assertEquals(R.drawable.data_statistics_award, shadowOf(badge.getDrawable()).getCreatedFromResId());

        badge.performClick();
        // Idles the main looper so the dialog's list has its rows before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        ListView lines = (ListView) details.findViewById(R.id.lv_statistics_view);
        assertEquals(2, lines.getChildCount());
        // The second line of the score details reads 时长 +80.
        assertEquals("时长 +80", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_statistics_info)).getText().toString());
    }

    /**
     * Collects the drawable resource id of each cell's image; the grid's first cells children must
     * already exist, or getChildAt returns null.
     */
    private static int[] strip(GridView grid, int cells) {
        int[] images = new int[cells];
        for (int i = 0; i < cells; i++) {
            ImageView cell = (ImageView) grid.getChildAt(i).findViewById(R.id.iv_sitting_position);
            images[i] = shadowOf(cell.getDrawable()).getCreatedFromResId();
        }
        return images;
    }
}
