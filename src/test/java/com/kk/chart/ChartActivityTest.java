/*
 * Robolectric tests for the chart screen, run against TestServer answering from chart.json after
 * signing in. Before each test, the main screen's data-panel click starts the chart, and the test
 * builds ChartActivity from the intent that click produced. It then waits for today's score of 86,
 * so every test starts on a loaded screen. Tests move to a March 2024 day through
 * chooseDayOfMarch2024 and read views through cell, find and the inherited text helper. Legacy
 * graphics mode lets a plain Canvas record drawn text through ShadowLegacyCanvas, so the wheel's
 * label can be read back.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.ChartShartDialog;
import com.kk.mycalendar.utils.CalendarUtil;
import com.kk.mycalendar.views.DefaultMarkView;
import com.kk.mycalendar.views.ExpCalendarView;
import com.kk.mycalendar.vo.DateData;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * The chart screen, opened from the main screen's first tab: the statistics of a day chosen
 * in the calendar, the day's logs and sharing a statistics image.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ChartActivityTest extends ServerTest {

    /**
     * Rebuilt by openChartFromMainScreen before every test, so no state carries from one test to
     * the next.
     */
    private ChartActivity chart;

    @Before
    public void openChartFromMainScreen() {
        // The served data is chosen before signing in and before any activity starts, because both
        // main and chart send their requests during setup().
        TestServer.use("/data/lamp-data/chart.json");
        signIn(5, 3);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        // The click below is only made once the main screen shows the baby name from the served
        // data.
        TestServer.waitFor(() -> text(main, R.id.tv_lamp_baby_name).equals("Dou Dou"));
        main.findViewById(R.id.rl_lamp_details_data).performClick();
        // Robolectric records the started activity instead of launching it, so the test builds
        // ChartActivity itself from the recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Emptying main's queue keeps this intent from being returned again by a later
        // getNextStartedActivity on main.
        shadowOf(main).clearNextStartedActivities();
        chart = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        // Today's report (any day but those the data names) first.
        TestServer.waitFor(() -> text(chart, R.id.tv_grad_view1).equals("86"));
    }

    /** Opens the calendar, goes to March 2024 and taps that day. */
    private void chooseDayOfMarch2024(int day) {
        chart.findViewById(R.id.rl_chart_calendar).performClick();
        ExpCalendarView calendar = (ExpCalendarView) chart.findViewById(R.id.calenderView);
        DateData now = CalendarUtil.date;
        // The page number treats page 500 as the month of CalendarUtil.date and offsets it by the
        // months between that month and March 2024. If today were May 2024: 500 + (24291 - 24293)
        // = 498, two pages back.
        calendar.setCurrentItem(500 + (2024 * 12 + 3) - (now.getYear() * 12 + now.getMonth()), false);
        // Runs the posted layout of the new page, so its day cells exist before cell searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        // The click goes to the cell of the month now on screen, not to a same-numbered cell on a
        // neighbouring page.
        cell(calendar, day).performClick();
    }

    @Test
    public void showsTheChosenDaysStatisticsAndMarksTheDaysWithData() {
        assertEquals("Dou Dou", text(chart, R.id.tv_baby_name));
        ExpCalendarView calendar = (ExpCalendarView) chart.findViewById(R.id.calenderView);
        // The marked dates come from a server reply, so the test polls until both have arrived
        // before comparing the list.
        TestServer.waitFor(() -> calendar.getMarkedDates().getAll().size() == 2);
        assertEquals(Arrays.asList(new DateData(2024, 3, 5), new DateData(2024, 3, 7)), calendar.getMarkedDates().getAll());

        chooseDayOfMarch2024(5);
        // After moving to March, day 7 keeps its DefaultMarkView and day 6 has a plain cell,
        // showing that marks follow the data.
        assertTrue(cell(calendar, 7) instanceof DefaultMarkView);
        assertTrue(!(cell(calendar, 6) instanceof DefaultMarkView));
        assertEquals("2024年03月05日", text(chart, R.id.tv_main_ymt));
        // 72 differs from today's 86, so this wait ends only after the chosen day's report has
        // replaced today's.
        TestServer.waitFor(() -> text(chart, R.id.tv_grad_view1).equals("72"));

        assertEquals("1.6", text(chart, R.id.tv_learn_view2));
        assertEquals("50.00", text(chart, R.id.tv_position_view3));
        assertEquals("学习习惯得分超过全国63%的同龄宝贝", text(chart, R.id.tv_baby_learn_evaluate));
        // The first line has three points; its last y equals the day's score of 72.
        List<PointValue> points = ((LineChartView) chart.findViewById(R.id.line_chart)).getLineChartData().getLines().get(0).getValues();
        assertEquals(3, points.size());
        assertEquals(90f, points.get(0).getY(), 0f);
        assertEquals(72f, points.get(2).getY(), 0f);
        // The index-19 value of 40 matches the 40 in the day's study log entry starting at 19:05,
        // which opensTheStudyAndPostureLogsOfTheDay checks.
        List<Column> hours = ((ColumnChartView) chart.findViewById(R.id.column_chart)).getColumnChartData().getColumns();
        assertEquals(24, hours.size());
        assertEquals(40f, hours.get(19).getValues().get(0).getValue(), 0f);
        assertEquals(55f, hours.get(20).getValues().get(0).getValue(), 0f);
        // The slice values are compared with a 0.01 tolerance instead of exactly.
        List<SliceValue> slices = ((PieChartView) chart.findViewById(R.id.pie_chart)).getPieChartData().getValues();
        assertEquals(50f, slices.get(0).getValue(), 0.01f);
        assertEquals(30f, slices.get(1).getValue(), 0.01f);
        assertEquals(20f, slices.get(2).getValue(), 0.01f);
        // Drawing the wheel into a bare Canvas records its text calls in legacy mode; event 0 is
        // the first text drawn.
        Canvas wheel = new Canvas();
        chart.findViewById(R.id.wv_whell).draw(wheel);
        assertEquals("坐姿 +5", ((ShadowLegacyCanvas) Shadow.extract(wheel)).getDrawnTextEvent(0).text);
        assertEquals("48", text(chart, R.id.tv_ps_ok_min));
        assertEquals("19", text(chart, R.id.tv_ps_serious_min));
    }

    @Test
    public void aDayWithoutDataShowsEmptyChartsAndNoLog() {
        // Day 6 has no marker, so its report comes back empty and the score drops to "0".
        chooseDayOfMarch2024(6);
        TestServer.waitFor(() -> text(chart, R.id.tv_grad_view1).equals("0"));

        assertEquals("0.0", text(chart, R.id.tv_learn_view2));
        assertEquals("0%", text(chart, R.id.tv_ps_ok));
        assertEquals(0, ((LineChartView) chart.findViewById(R.id.line_chart)).getLineChartData().getLines().get(0).getValues().size());
        // With no data, the log button only shows a toast; the null next intent proves no log
        // screen was started.
        chart.findViewById(R.id.ll_learn_log).performClick();
        assertEquals("还没有学习数据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chart).getNextStartedActivity());
    }

    @Test
    public void opensTheStudyAndPostureLogsOfTheDay() {
        ((ViewPager) chart.findViewById(R.id.chat_pager)).setCurrentItem(1);
        assertEquals(View.VISIBLE, chart.findViewById(R.id.ll_learn).getVisibility());
        chart.findViewById(R.id.ll_learn_log).performClick();
        // logPage checks the target and title and returns the HTML handed to the web view, which
        // embeds the log as script data.
        String page = logPage(shadowOf(chart).getNextStartedActivity(), "学习日志");
        assertTrue(page.contains("var logType = 0;"));
        assertTrue(page.contains("{\"t\":40,\"s\":\"19:45\",\"startTime\":\"19:05\"}"));

        ((ViewPager) chart.findViewById(R.id.chat_pager)).setCurrentItem(2);
        chart.findViewById(R.id.ll_position_log).performClick();
        page = logPage(shadowOf(chart).getNextStartedActivity(), "坐姿日志");
        assertTrue(page.contains("var logType = 1;"));
        assertTrue(page.contains("{\"t\":5,\"st\":3,\"s\":\"19:35\",\"startTime\":\"19:30\"}"));
    }

    /** The page LogActivity loads for this intent, after checking its title. */
    private static String logPage(Intent intent, String title) {
        // Fails here, before any further steps, if the click targets anything other than
        // LogActivity.
        assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());
        LogActivity log = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        // Lets the activity's posted work run before the title and the loaded data are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, ((TextView) log.findViewById(R.id.tv_log)).getText().toString());
        // This is the data string passed to loadDataWithBaseURL; the test searches it for the
        // embedded variables.
        return shadowOf((WebView) log.findViewById(R.id.log_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void sharesAnImageOfTheDaysScore() {
        // Tapping the score asks the server for a share image; the preview dialog appears only
        // after the reply.
        chart.findViewById(R.id.ll_grad_show).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ChartShartDialog);
        // The query is also the assertion message, so a failure prints the whole request.
        // shareKind is the last parameter and so has no trailing &.
        String query = TestServer.find("GET /kkServer20/createShareImg").query;
        assertTrue(query, query.contains("&score=86&") && query.contains("&totalStudySecs=5400&")
                && query.contains("&shareKind=0") && query.contains("&beyondScoreRate=0.8&"));
        Dialog preview = ShadowDialog.getLatestDialog();
        // A drawable on the preview proves the image from the server reached the dialog.
        assertNotNull(((ImageView) preview.findViewById(R.id.iv_chart_share)).getDrawable());

        preview.findViewById(R.id.tv_share_chart).performClick();
        // Item 0 of the chooser is the WeChat target, as the WEIXIN toast shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the posted failure callback so its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // No WeChat on this phone: the share fails, so no share is recorded.
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // A share is only recorded after a success, so no POST to the share path may appear.
        assertNull(TestServer.find("POST /kkServer20/user/lamp/5/share/"));
    }

    /**
     * The cell of this day in the month on screen (the page at the pager's scroll position).
     */
    private static TextView cell(ExpCalendarView calendar, int day) {
        // The calendar keeps several month pages as children; only the page whose left edge equals
        // the scroll offset is on screen.
        for (int i = 0; i < calendar.getChildCount(); i++) {
            View page = calendar.getChildAt(i);
            if (page.getLeft() == calendar.getScrollX()) {
                TextView found = find(page, String.valueOf(day));
                if (found != null) return found;
            }
        }
        // Reached when the on-screen page has no cell with this number, so a wrong page shows up
        // as a test failure.
        throw new AssertionError("no cell for day " + day);
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string exactly, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView) {
            // contentEquals compares the CharSequence directly, including spanned text, without
            // needing toString.
            return text.contentEquals(((TextView) view).getText()) ? (TextView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
