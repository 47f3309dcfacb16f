/*
 * Robolectric tests for the homework pages reached from tab 2 of NMainActivity, run against
 * TestServer fed from a JSON fixture with the user signed in. chineseHomework and openCorrection
 * build each next activity from the intent the previous one started, and they wait on the server
 * and the adapters before touching rows; openRated and disputeFirstMark are built on top of them.
 * Assertions check displayed text and drawables, the requests that TestServer.find returns, toasts
 * and dialogs. The details field is shared so a helper can leave the opened page in place for the
 * test to inspect.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.bean.Orders;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.utils.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AssignmentDetailsActivityTest extends ServerTest {

    private NMainActivity main;
    private Activity details;

    @Before
    public void openHomeworkTab() {
        TestServer.use("/data/homework/corrections.json");
        signIn(12, 7);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        // Every test starts on the homework tab, so the helpers only click inside it.
        main.findViewById(R.id.tab_2).performClick();
    }

    @After
    public void tearDown() {
        // A WeChat tip order leaves the flag for WXPayEntryActivity; other tests start without it.
        Constants.admireFlag = false;
    }

    /** Tab 2's "my homework": the Chinese page's list once it has loaded (row 0 is the pull header). */
    private ListView chineseHomework() {
        main.findViewById(R.id.ll_my_assignment).performClick();
        // Because the activity is built from the intent that next returned, it receives exactly
        // the extras the previous page set.
        Activity mine = Robolectric.buildActivity(MyAssignmentActivity.class, next(main, MyAssignmentActivity.class)).setup().get();
        ListView list = mine.findViewById(R.id.lv_xlistview);
        // A count above 3 means the header and at least three homework rows have loaded, which
        // covers rows 1 to 3 that the tests click.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 3);
        // populateItems lays out the rows so that getChildAt can reach them.
        shadowOf(list).populateItems();
        return list;
    }

    /** Opens the correction in the given row; returns its page once the page's marks are drawn. */
    private View openCorrection(int row) {
        ListView list = chineseHomework();
        // Position and id both take the row index; row 0 is the header, so row 1 is the first
        // homework.
        list.performItemClick(list.getChildAt(row), row, row);
        details = Robolectric.buildActivity(AssignmentDetailsActivity.class,
                next((Activity) list.getContext(), AssignmentDetailsActivity.class)).setup().get();
        ListView pages = details.findViewById(R.id.scroll_listview);
        // The wait covers both the recorded GET of the order and at least one page in the adapter.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/homework/user/12/order/") != null && pages.getAdapter().getCount() > 0);
        shadowOf(pages).populateItems();
        View page = pages.getChildAt(0);
        ViewGroup marks = page.findViewById(R.id.layouPoints);
        // The marks appear after the page itself, so a second wait is needed before the page is
        // returned.
        TestServer.waitFor(() -> marks.getChildCount() > 0);
        return page;
    }

    @Test
    public void listsSubjectHomework() {
        ListView list = chineseHomework();
        View first = list.getChildAt(1);
        assertEquals("09月01日作业（共1页）", text(first, R.id.tv_date_assignment));
        assertEquals("9", text(first, R.id.tv_right_number));
        assertEquals("1", text(first, R.id.tv_wrong_number));
        assertEquals("待确认", text(first, R.id.tv_assignment_state));
        assertEquals("等待老师批改", text(list.getChildAt(3), R.id.tv_assignment_state));
        // This pins the query of the first load of subject 1: ten items from offset 0, with
        // wrongTitle=0.
        assertEquals("offset=0&count=10&wrongTitle=0", TestServer.find("GET /kkServer20/homework/user/12/subject/1").query);

        // Row 3 is still awaiting correction, so a click on it only shows a toast; the click on
        // row 1 below does open the details.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("等待老师批改，请稍后..", ShadowToast.getTextOfLatestToast());
        list.performItemClick(first, 1, 1);
        Intent details = next((Activity) list.getContext(), AssignmentDetailsActivity.class);
        // The Orders extra carries id 501, the order the other tests fetch and post to.
        assertEquals(501, ((Orders) details.getSerializableExtra("Orders")).getId());
    }

    @Test
    public void showsMarksAndScores() {
        View page = openCorrection(1);
        assertEquals("09月01日作业", text(details, R.id.tv_title));
        assertEquals(R.drawable.assignment_type_a, drawable(details.findViewById(R.id.iv_assignment_grade)));
        assertEquals("9", text(details, R.id.tv_right_number));
        assertEquals("1", text(details, R.id.tv_wrong_number));
        assertEquals("王老师", text(details, R.id.tv_teacher_name));
        assertEquals("09月01日，18:00 批改", text(details, R.id.tv_assignment_time));
        assertEquals("1 / 1", text(page, R.id.tv_index_page));
        ViewGroup marks = page.findViewById(R.id.layouPoints);
        // The page has three marks: one with the right-answer icon, one with a remark, and a third
        // whose point is clicked below to open ErrorExplainActiviy.
        assertEquals(3, marks.getChildCount());
        assertEquals(R.drawable.answer_right, drawable(marks.getChildAt(0).findViewById(R.id.iv_right_and_wrong)));
        assertEquals("单位写错了", text(marks.getChildAt(1), R.id.tv_check_text));
        assertEquals("查看", text(marks.getChildAt(2), R.id.tv_check_text));

        marks.getChildAt(2).findViewById(R.id.ll_point).performClick();
        Activity explain = Robolectric.buildActivity(ErrorExplainActiviy.class, next(details, ErrorExplainActiviy.class)).setup().get();
        assertEquals("错题讲解", text(explain, R.id.tv_title));
        page.findViewById(R.id.ll_zoom_image).performClick();
        Intent full = next(details, AssignmentDetailsFullActivity.class);
        // The full-size page receives the order id as an int extra, not the Orders object.
        assertEquals(501, full.getIntExtra("orderId", 0));
    }

    @Test
    public void ratesTheTeacher() {
        openCorrection(1);
        details.findViewById(R.id.iv_start).performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Star 4 and tag 2 are the choices that must appear as score=4 and tag=2 in the posted
        // body.
        rating.findViewById(R.id.iv_star4).performClick();
        rating.findViewById(R.id.tv_start2).performClick();
        ((EditText) rating.findViewById(R.id.et_start_teacher)).setText("讲得很清楚");
        rating.findViewById(R.id.tv_start_click).performClick();
        TestServer.waitFor(() -> !rating.isShowing());
        String rated = TestServer.find("POST /kkServer20/homework/rate/order/501").body;
        assertTrue(rated, rated.contains("score=4") && rated.contains("tag=2")
                && rated.contains("comment=%E8%AE%B2%E5%BE%97%E5%BE%88%E6%B8%85%E6%A5%9A"));
        // Once a rating is sent the star button no longer takes clicks, so a second rating can't
        // be started from it.
        assertFalse(details.findViewById(R.id.iv_start).isClickable());
    }

    @Test
    public void tipEndsUnpaid() {
        openRated();
        details.findViewById(R.id.iv_admire).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        // The ll_alipay choice is tried first; in this environment its payment ends in the failure
        // toast.
        tip.findViewById(R.id.ll_alipay).performClick();
        tip.findViewById(R.id.tv_admire_click).performClick();
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The create call's path carries user 12, t 3 and order 503, and its query pins the app
        // and amount values.
        assertEquals("app=k9&amount=100", TestServer.find("GET /kkServer20/order/alipay/create/zan/user/12/t/3/o/503/").query);
        tip.findViewById(R.id.ll_wechat).performClick();
        tip.findViewById(R.id.tv_admire_click).performClick();
        // The WeChat order goes to WeChat, which isn't here: nothing calls WXPayEntryActivity back.
        TestServer.waitFor(() -> Constants.admireFlag);
        // No success toast, the same dialog still on top and the tip label unchanged together show
        // that the tip stays unpaid.
        assertFalse(ShadowToast.showedToast("支付成功"));
        assertEquals(tip, ShadowDialog.getLatestDialog());
        assertEquals("赞赏", text(details, R.id.tv_admire));
    }

    private void openRated() {
        ListView list = chineseHomework();
        // Row 2 holds an order that is already rated, so its page loads with the tip area and the
        // stored rating.
        list.performItemClick(list.getChildAt(2), 2, 2);
        details = Robolectric.buildActivity(AssignmentDetailsActivity.class,
                next((Activity) list.getContext(), AssignmentDetailsActivity.class)).setup().get();
        TestServer.waitFor(() -> details.findViewById(R.id.ll_admire).isShown());
        // The stored star label, tag and comment replace the rating prompt.
        assertEquals("已评星", text(details, R.id.tv_start));
        assertEquals("老师批改认真", text(details, R.id.tv_comment_tag));
        assertEquals("很细心", text(details, R.id.tv_comment));
    }

    @Test
    public void disputesAMark() {
        disputeFirstMark();
        // The dispute body names image 61 of the touched page and carries the comment typed in the
        // dialog, URL-encoded.
        String fuhe = TestServer.find("POST /kkServer20/homework/user/12/order/501/fuhe").body;
        assertTrue(fuhe, fuhe.contains("imgId=61") && fuhe.contains("comment=%E7%AC%AC2%E9%A2%98%E6%98%AF%E5%AF%B9%E7%9A%84"));
        assertEquals("你已成功提交批错反馈！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text1)).getText().toString());
    }

    @Test
    public void aFailedDisputeConfirmationIsShownAsFailed() {
        // Same fixture, but the key for the order's dispute confirmation is swapped for one that
        // no request uses, so that call does not get its usual answer.
        TestServer.use("/data/homework/corrections.json", "\"POST /kkServer20/homework/user/12/order/501\":", "\"POST /unused\":");
        disputeFirstMark();
        TextView result = ShadowDialog.getLatestDialog().findViewById(R.id.tv_text1);
        // result stays null until a dialog holding that view exists, hence the null check inside
        // the wait.
        TestServer.waitFor(() -> result != null && "提交失败".equals(result.getText().toString()));
    }

    /** Marks the first page's mark as wrongly judged and submits; returns once the order's dispute was sent. */
    private void disputeFirstMark() {
        View page = openCorrection(1);
        details.findViewById(R.id.iv_error_feedback).performClick();
        assertTrue(details.findViewById(R.id.ll_feedback_view).isShown());
        View image = page.findViewById(R.id.iv_assignment_details);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the page image at (100,
        // 200), which opens the comment dialog for that spot.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        Dialog comment = ShadowDialog.getLatestDialog();
        ((EditText) comment.findViewById(R.id.et_feedback_info)).setText("第2题是对的");
        comment.findViewById(R.id.tv_feedback_confirm).performClick();
        details.findViewById(R.id.rl_submit_feedback).performClick();
        // Each mark goes up on its own; after the last one the order's dispute is confirmed.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != comment
                && TestServer.find("POST /kkServer20/homework/user/12/order/501").path.endsWith("/501"));
    }

    @Test
    public void shareEndsNotInstalled() {
        // The phone number is stored first so that the shared link can carry it and the log check
        // below has a value to look for.
        Tools.setTagString(RuntimeEnvironment.getApplication(), "phoneNumber", "13900001111");
        openCorrection(1);
        details.findViewById(R.id.rl_right_image_share).performClick();
        // Item 0 of the chooser is picked; since that app isn't installed here, the share ends in
        // the failure toast and is never reported to the server.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestServer.waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(TestServer.find("POST /kkServer20/homework/501/user/12/share"));
        // The shared link carries the phone number; the log does not.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("13900001111")));
    }

    @Test
    public void showsSamples() {
        main.findViewById(R.id.ll_open_now).performClick();
        Intent openServer = next(main, OpenServerActivity.class);
        Activity open = Robolectric.buildActivity(OpenServerActivity.class, openServer).setup().get();
        open.findViewById(R.id.ll_demo_report).performClick();
        assertTrue(next(open, LearnReportDetailsActivity.class).getBooleanExtra("isTemplateFlag", false));
        // The activity is built again from the same intent before the second sample is opened.
        open = Robolectric.buildActivity(OpenServerActivity.class, openServer).setup().get();
        open.findViewById(R.id.ll_demo_work).performClick();
        details = Robolectric.buildActivity(AssignmentDetailsActivity.class, next(open, AssignmentDetailsActivity.class)).setup().get();
        TextView from = details.findViewById(R.id.template_user_name);
        // The sample's text loads asynchronously, so the wait holds until the sender line is
        // filled.
        TestServer.waitFor(() -> from.getText().length() > 0);
        assertEquals("作业来自 王豆豆", from.getText().toString());
        assertEquals("示例作业", text(details, R.id.tv_title));
        assertEquals("李老师  2025.08.20  19:05  批改", text(details, R.id.tv_template_teacher_name));
        assertEquals("12", text(details, R.id.tv_right_number));
        assertEquals("2", text(details, R.id.tv_wrong_number));
        assertEquals(R.drawable.assignment_type_b, drawable(details.findViewById(R.id.iv_assignment_grade)));
        // For a sample, ll_button_view stays hidden.
        assertFalse(details.findViewById(R.id.ll_button_view).isShown());
    }

    private static int drawable(View image) {
        // getCreatedFromResId returns the resource the drawable was made from, so the tests can
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
