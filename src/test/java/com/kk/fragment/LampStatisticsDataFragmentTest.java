package com.kk.fragment;

import static com.kk.fragment.LampRealTimeDataFragmentTest.openMainScreen;
import static com.kk.fragment.LampRealTimeDataFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/** D2: the statistics page of the first tab shows today's score and posture breakdown. */
public class LampStatisticsDataFragmentTest extends ServerTest {

    @Before
    public void serveData() {
        TestServer.use("/data/9/lamp.json");
    }

    @Test
    public void showsTodaysScoreStudyTimeAndPostureBreakdown() {
        NMainActivity main = openMainScreen(5, 3);
        main.findViewById(R.id.ll_statistics_view).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_data_pager)).getCurrentItem());
        TestServer.waitFor(() -> text(main, R.id.tv_evaluate_fraction).equals("86"));

        assertTrue(TestServer.find("GET /kkServer20/user/lamp/report/5/3/") != null);
        assertEquals("1.50", text(main, R.id.tv_learn_time2));
        assertEquals("Dou Dou", text(main, R.id.tv_lamp_baby_name2));
        assertEquals("坐姿不错", text(main, R.id.tv_lamp_baby_tip));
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
        assertEquals(R.drawable.data_statistics_award, shadowOf(badge.getDrawable()).getCreatedFromResId());

        badge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        ListView lines = (ListView) details.findViewById(R.id.lv_statistics_view);
        assertEquals(2, lines.getChildCount());
        assertEquals("时长 +80", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_statistics_info)).getText().toString());
    }
}
