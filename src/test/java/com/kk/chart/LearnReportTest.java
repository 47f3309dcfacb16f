/*
 * Robolectric tests of the weekly learning reports, run against reports.json as user 42. openWeek
 * builds the report list and waits in firstMonth until its three rows are present. It then taps a
 * week and builds the details screen from the recorded intent. pageOf picks the
 * ChineseReportDetailsFragment's view, and chinesePage waits until that page shows 85 as its load
 * signal. labelsDrawn reads chart text through the legacy canvas shadow, and imageOf reads the
 * resource id a drawable was created from. The tests cover the dashboard, a full week, a week with
 * no report, sharing without WeChat and a key part's video page.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.kk.fragment.ChineseReportDetailsFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Weekly learning reports and a report's teaching video, signed in as user 42. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class LearnReportTest extends ServerTest {

    @Before
    public void serveReports() {
        TestServer.use("/data/reports/reports.json");
        // The server data is chosen before signing in, so the first requests are already answered
        // from reports.json.
        signIn(42, 7);
    }

    @Test
    public void dashboardOpensTheWeeksWithTheirScores() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        main.findViewById(R.id.ll_learn_report).performClick();
        // The list is built from the intent the dashboard click recorded, as a real launch would
        // receive it.
        Intent opened = next(main, LearnReportActivity.class);

        LearnReportActivity list = Robolectric.buildActivity(LearnReportActivity.class, opened).setup().get();
        View month = firstMonth(list);
        assertEquals("2024年 3月", text(month, R.id.tv_learn_report_time));
        ListView weeks = month.findViewById(R.id.list_month_report_data);
        View week = weeks.getAdapter().getView(0, null, weeks);
        assertEquals("09日-15日，", text(week, R.id.tv_assignment_time));
        assertEquals("5份作业", text(week, R.id.tv_assignment_number));
        // imageOf compares resource ids, so the grade and week images are checked without
        // comparing bitmaps.
        assertEquals(R.drawable.learn_report_well, imageOf(week, R.id.tv_assignment_grade));
        assertEquals(R.drawable.week_2, imageOf(week, R.id.iv_week));
        // The first page of the overview is requested with offset 0 and count 10, and this query
        // must match exactly.
        assertEquals("offset=0&count=10", TestServer.find("GET /kkServer20/homework/report/overall/user/42").query);
    }

    @Test
    public void weekReportShowsTheScoresAndTheTrend() {
        LearnReportDetailsActivity report = openWeek(0);
        View page = chinesePage(report);

        // The title is in the activity's window, outside the fragment page, so it is read from the
        // decor view.
        assertEquals("2024.03第二周学情报告", text(report.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("5", text(page, R.id.tv_accomplish_work_count));
        assertEquals("良", text(page, R.id.tv_grade_icon));
        assertEquals("34", text(page, R.id.tv_right_number));
        assertEquals("6", text(page, R.id.tv_wrong_number));
        assertEquals("03-09 - 03-15", text(page, R.id.tv_assignment_time));
        // The line chart draws these seven labels in this order, with 0 drawn where a point has no
        // value.
        assertEquals(Arrays.asList("70", "0", "80", "85", "0", "0", "0"), labelsDrawn(page.findViewById(R.id.line_chart)));
        assertEquals("78%", text(page, R.id.tv_average_accuracy));
        // The request path ends 2024/3/2, matching the title's year, month and 第二周.
        assertNotNull(TestServer.find("GET /kkServer20/homework/report/user/42/subject/2/2024/3/2"));
    }

    @Test
    public void sharingWithoutTheTargetAppFailsAndSendsNoShareRecord() {
        // Stored so the share link can include it; the end of the test checks that it never
        // reaches the log.
        Tools.setTagString(RuntimeEnvironment.getApplication(), "phoneNumber", "13900001111");
        LearnReportDetailsActivity report = openWeek(0);
        chinesePage(report);

        report.findViewById(R.id.rl_right_image_share).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The share board offers three targets in this order; item 0 is WeChat.
        assertEquals(Arrays.asList("微信", "微信朋友圈", "QQ"), Arrays.asList(shadowOf(board).getItems()));
        shadowOf(board).clickOnItem(0);
        // The failure toast is posted, not shown at once, so the test polls for it.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // Without a successful share, no share record is posted to the report path.
        assertNull(TestServer.find("POST /kkServer20/homework/report/"));
        // The shared link carries the phone number; the log does not.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("13900001111")));
    }

    @Test
    public void weekWithoutReportShowsTheEmptyPageAndNothingToShare() {
        LearnReportDetailsActivity report = openWeek(1);
        View page = pageOf(report);
        // The empty layout becomes visible only after the server answers that the week has no
        // report.
        TestServer.waitFor(() -> page.findViewById(R.id.ll_no_learn_report_details).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, page.findViewById(R.id.sl_learn_report_details).getVisibility());
        assertEquals("--", text(page, R.id.tv_accomplish_work_count));
        report.findViewById(R.id.rl_right_image_share).performClick();
        // With no report, the share button shows a toast instead of opening the share board.
        assertEquals("该科目暂无学情报告", ShadowToast.getTextOfLatestToast());
        // Week 1 requests a different subject/week path than week 0, which is how it reaches the
        // empty report.
        assertNotNull(TestServer.find("GET /kkServer20/homework/report/user/42/subject/1/2024/3/1"));
    }

    @Test
    public void keyPartVideoPlaysInTheVideoPageAndBackReturnsToTheReport() throws Exception {
        LearnReportDetailsActivity report = openWeek(0);
        ListView keyParts = chinesePage(report).findViewById(R.id.lv_difficulty);
        View keyPart = keyParts.getAdapter().getView(0, null, keyParts);
        ListView videos = keyPart.findViewById(R.id.listview_learn_video);
        // The video list sits inside the first key-part row and is built from that row's own
        // adapter.
        View video = videos.getAdapter().getView(0, null, videos);
        assertEquals("拼音 入门", text(video, R.id.tv_exercise_text));

        videos.performItemClick(video, 0, 0);
        Intent opened = shadowOf(report).getNextStartedActivity();
        LearnVideoActivity player = Robolectric.buildActivity(LearnVideoActivity.class, opened).setup().get();
        assertEquals("学一学", text(player.getWindow().getDecorView(), R.id.tv_title));
        // The title is form-encoded into the URL, so the space between the two words becomes a
        // plus sign.
        assertEquals("http://www.school-host.example/mms/html/stuvideo.html?vid=vid-5&title=%E6%8B%BC%E9%9F%B3+%E5%85%A5%E9%97%A8",
                shadowOf((WebView) player.findViewById(R.id.wb_videoView)).getLastLoadedUrl());

        player.findViewById(R.id.iv_left_goback).performClick();
        // The back button starts the report screen instead of only finishing the player.
        Intent back = next(player, LearnReportDetailsActivity.class);
        // The back intent carries no week: it has to reach the open report (singleTask, onNewIntent).
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(back.getComponent(), PackageManager.GET_META_DATA);
        // The launch mode is read from the manifest; singleTask makes the new intent reach the
        // open report rather than a blank copy.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
    }

    /** Opens the reports list as the dashboard does, waits for it and taps a week of the first month. */
    private LearnReportDetailsActivity openWeek(int week) {
        LearnReportActivity list = Robolectric.buildActivity(LearnReportActivity.class).setup().get();
        ListView weeks = firstMonth(list).findViewById(R.id.list_month_report_data);
        // Position and id are both the week index, since the week rows have no header.
        weeks.performItemClick(weeks.getAdapter().getView(week, null, weeks), week, week);
        Intent opened = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(LearnReportDetailsActivity.class, opened).setup().get();
    }

    private View firstMonth(LearnReportActivity list) {
        ListView months = list.findViewById(R.id.lv_xlistview);
        // The pull-to-refresh header and the load-more footer are rows too.
        TestServer.waitFor(() -> months.getAdapter().getCount() == 3);
        // Row 1 is the first month, after the header at row 0.
        return months.getAdapter().getView(1, null, months);
    }

    private View pageOf(LearnReportDetailsActivity report) {
        // The details screen holds several fragments; only the Chinese page is searched for.
        for (Fragment fragment : report.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChineseReportDetailsFragment) {
                return fragment.getView();
            }
        }
        // Thrown when no ChineseReportDetailsFragment is attached, so a missing page fails here
        // instead of at a later lookup.
        throw new AssertionError("no Chinese page");
    }

    private View chinesePage(LearnReportDetailsActivity report) {
        View page = pageOf(report);
        // "85" appears only once the Chinese report has loaded, so the tests read other fields
        // after this wait.
        TestServer.waitFor(() -> "85".equals(text(page, R.id.tv_percentage)));
        return page;
    }

    private static List<String> labelsDrawn(View chart) {
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        // The legacy shadow lists drawn text in call order, so the labels come back in the order
        // the chart drew them.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        return labels;
    }

    private static int imageOf(View parent, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which the tests
        // compare with R.drawable ids.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
