/*
 * Opens the main screen as user 12 with lamp 7, switches to tab 2 and checks today's homework
 * summary once the loads complete. The summary shows VIP days left, the WeChat binding, a line per
 * subject and the pie image. The math row starts the assignment screen with index 1.
 */
package com.kk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.kk.chart.MyAssignmentActivity;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Tests the homework tab (tab 2) of the main screen against canned dashboard data.
 */
public class TwoFragmentTest extends ServerTest {

    @Test
    public void showsTodaysHomework() {
        TestServer.use("/data/homework/dashboard.json");
        signIn(12, 7);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        TextView days = main.findViewById(R.id.tv_vip_days);
        // Three loads finish independently, so the wait covers the VIP days, the binding label and
        // the Chinese line together.
        TestServer.waitFor(() -> days.getText().length() > 0 && text(main, R.id.tv_bind_wx).equals("已绑定")
                && text(main, R.id.tv_ch_check).endsWith("份作业"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment_2").isVisible());
        // Days left are shown with a space after 剩余 and 天 after the number.
        assertEquals("剩余 23天", days.getText().toString());
        assertEquals("今日作业", text(main, io.rong.imkit.R.id.tv_title));
        // Each subject line reads its initial, a middle dot, then either the homework count or a
        // waiting state.
        assertEquals("语 · 2份作业", text(main, R.id.tv_ch_check));
        assertEquals("数 · 等待批改", text(main, R.id.tv_math_check));
        assertEquals("英 · 等待上传", text(main, R.id.tv_en_check));
        // The Chinese pie is a fixed drawable chosen from the data, not a drawn chart.
        assertEquals(R.drawable.ch_a, shadowOf(((ImageView) main.findViewById(R.id.ch_pie_chart)).getDrawable()).getCreatedFromResId());
        assertTrue(main.findViewById(R.id.ll_correct_ok).isShown());
        assertFalse(main.findViewById(R.id.ll_open_now).isShown());

        main.findViewById(R.id.ll_math_click).performClick();
        // The math row opens the assignment screen at index 1; -1 is returned only if the extra is
        // missing.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("indexMyAssignment", -1));
    }
}
