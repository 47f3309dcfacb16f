package com.kk.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.baiduyun.BDCloudVideoView;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.PeibanLimiteDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.ToolString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Companion plans, from the main screen's plans tab. User 13 has a plan (data/plans/plans.json),
 * user 14 none.
 */
public class PlanTest extends ServerTest {

    @Before
    public void setUp() {
        // Loading the data also clears the server's request record, so find and requests only see
        // what this test sent.
        TestServer.use("/data/plans/plans.json");
    }

    /** The main screen of the given user on the plans tab, once the plan request is answered. */
    private static NMainActivity plansTab(int uid) {
        // The session is stored before the activity is built, so the screen's plan request carries
        // this uid, which is the path the wait below looks for.
        signIn(uid, 7);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        // User 14 has no plan, so the wait ends once the request is recorded. For user 13 it also
        // waits until sl_acc_open is shown, which only happens after the reply has been applied.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/peiban/user/" + uid + "/plan/") != null
                && (uid != 13 || main.findViewById(R.id.sl_acc_open).isShown()));
        return main;
    }

    /** Opens what the screen started last, as Android would. */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Activity from) {
        // getNextStartedActivity removes the intent from the queue, so a second call returns the
        // one started after it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Unlike ServerTest.next, intents without a component are not skipped here; the very last
        // one started must be the expected screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void pick(Activity activity, int gridId, int position) {
        AdapterView<?> grid = activity.findViewById(gridId);
        // getChildAt only returns laid-out children, so callers wait for the grid to hold enough
        // children before picking; the position doubles as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** Lets half a second of replies arrive, so that nothing sent or started goes unseen. */
    private static void settle() {
        // waitFor idles the looper and sleeps 20 ms per round until the deadline passes, about 25
        // rounds, well inside its 10 s limit.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A form body's fields, in any order. */
    private static Set<String> form(String body) {
        // Fields stay URL-encoded; the set sorts them and drops duplicates. For example, "a=1&b=2"
        // and "b=2&a=1" give equal sets.
        return new TreeSet<>(Arrays.asList(body.split("&")));
    }

    /** The intent as another process gets it (extras copied, not shared). */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is rewound to 0 or createFromParcel would
        // read past the data.
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    /** The level, age and interest steps of a new plan (CustomMyPlanActivity). */
    private static CustomMyPlanActivity newPlanUpToTime() {
        // User 14 has no plan, so the custom-plan button is the path that starts one.
        NMainActivity main = plansTab(14);
        main.findViewById(R.id.tv_custom_my_plan).performClick();
        // The trial places are used up: the dialog says so and no plan screen opens.
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit instanceof PeibanLimiteDialog && limit.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // A permission or other componentless intent is accepted; only a real screen start would
        // fail.
        assertTrue(next == null || next.getComponent() == null);

        // Behind the dialog: the plan screen as ThreeFragment.customPlan() opens it.
        CustomMyPlanActivity custom = Robolectric.buildActivity(CustomMyPlanActivity.class).setup().get();
        AdapterView<?> levels = custom.findViewById(R.id.gv_accompany_level);
        // The three levels arrive from the server, and pick needs laid-out children, so the grid
        // is filled before any step is chosen.
        TestServer.waitFor(() -> levels.getChildCount() == 3);
        // Per createPlan's expected body, age position 1 sends 3~4, interest positions 0 and 2
        // send ids 1 and 3, and level position 1 sends level 2.
        pick(custom, R.id.gv_baby_age, 1);
        pick(custom, R.id.gv_interest_content, 0);
        pick(custom, R.id.gv_interest_content, 2);
        pick(custom, R.id.gv_accompany_level, 1);
        return custom;
    }

    @Test
    public void createPlan() {
        CustomMyPlanActivity custom = newPlanUpToTime();
        custom.findViewById(R.id.tv_time_select).performClick();
        // Confirming the time dialog unchanged yields 00:00-01:00, sent as startTime=0 and
        // endTime=1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_sure).performClick();
        assertEquals("00:00-01:00", text(custom, R.id.tv_acc_time));
        custom.findViewById(R.id.tv_generate_plan).performClick();

        // A started screen means the POST was answered, so its body is in the record.
        TestServer.waitFor(() -> shadowOf(custom).peekNextStartedActivity() != null);
        // %7E and %2C are the URL-encoded "~" and ",", so age is 3~4 and interests are 1,3.
        assertEquals(form("uid=14&age=3%7E4&interests=1%2C3&level=2&startTime=0&endTime=1"),
                form(TestServer.find("POST /kkServer20/peiban/user/14/plan/").body));
        PlanGenerateActivity summary = open(PlanGenerateActivity.class, custom).get();
        assertEquals("高级陪伴（30天）", text(summary, R.id.tv_acc_level));
        assertEquals("人文历史、艺术素养", text(summary, R.id.tv_baby_interest));
        assertEquals("00:00-01:00", text(summary, R.id.tv_acc_time));
        assertEquals("30", text(summary, R.id.tv_pay_money));
    }

    @Test
    public void createPlanWithoutTime() {
        CustomMyPlanActivity custom = newPlanUpToTime();
        custom.findViewById(R.id.tv_generate_plan).performClick();
        // Half a second lets a POST appear if one were sent, so the null check below means
        // something.
        settle();

        assertEquals("请完善计划", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.find("POST /kkServer20/peiban/user/14/plan/"));
    }

    @Test
    public void payForPlan() {
        signIn(13, 7);
        // Everything the summary screen shows and sends comes from these extras; planId 77 must
        // reappear in the order body.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanGenerateActivity.class)
                .putExtra("selectLevel", "高级陪伴（30天）").putExtra("planId", 77).putExtra("babyAge", "3~4岁")
                .putExtra("interestSub", "人文历史").putExtra("selectMoney", 1).putExtra("selectTime", "19:00-20:00");
        PlanGenerateActivity summary = Robolectric.buildActivity(PlanGenerateActivity.class, intent).setup().get();
        summary.findViewById(R.id.tv_pay_plan).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥28", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.tv_wechat).performClick();

        // The request alone is not enough: settle also lets its reply run, so a payment screen
        // started from it would be seen.
        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/ppp/buyPeiBan/") != null);
        settle();
        assertEquals(form("uid=13&payChannel=wx&planId=77"), form(TestServer.find("POST /kkServer20/ppp/buyPeiBan/").body));
        // The order's charge is only logged: no payment starts and nothing counts as paid.
        assertNull(shadowOf(summary).getNextStartedActivity());
        assertFalse(summary.isFinishing());
    }

    @Test
    public void viewAndModifyPlan() {
        NMainActivity main = plansTab(13);
        main.findViewById(R.id.iv_modify_plan).performClick();
        PlanModifyActivity plan = open(PlanModifyActivity.class, main).get();
        // The date text is empty until the plan reply fills it.
        TestServer.waitFor(() -> text(plan, R.id.tv_plan_date1).length() > 0);
        assertEquals("2026年3月2日起，为期30天", text(plan, R.id.tv_plan_date1));
        assertFalse(plan.findViewById(R.id.tv_acc_level).isShown());
        // The details stay hidden until ll_plan_hide is clicked.
        plan.findViewById(R.id.ll_plan_hide).performClick();
        assertTrue(plan.findViewById(R.id.tv_acc_level).isShown());
        assertEquals("高级陪伴", text(plan, R.id.tv_acc_level));
        assertEquals("00:00~00:00", text(plan, R.id.tv_acc_time));
        assertEquals("人文历史,艺术修养", text(plan, R.id.tv_baby_interest));
        assertEquals(1, ((ListView) plan.findViewById(R.id.history_plan)).getCount());

        plan.findViewById(R.id.tv_modify_plan).performClick();
        CustomMyPlanActivity custom = open(CustomMyPlanActivity.class, plan).get();
        // Age position 2 sends 5~6 and interest position 1 sends id 2. Level is left alone and is
        // absent from the PUT body.
        pick(custom, R.id.gv_baby_age, 2);
        pick(custom, R.id.gv_interest_content, 1);
        custom.findViewById(R.id.tv_time_select).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_date_sure).performClick();
        custom.findViewById(R.id.tv_plan_keep).performClick();

        // The plan screen opens from a worker thread after its 2 s pause.
        final Intent[] modified = new Intent[1];
        // Each round drains one started intent and keeps only the one for PlanModifyActivity;
        // other intents are dropped.
        TestServer.waitFor(() -> {
            Intent next = shadowOf(custom).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && PlanModifyActivity.class.getName().equals(next.getComponent().getClassName())) {
                modified[0] = next;
            }
            return modified[0] != null;
        });
        assertEquals(form("uid=13&age=5%7E6&interests=2&startTime=0&endTime=1"),
                form(TestServer.find("PUT /kkServer20/peiban/user/13/plan/").body));
        assertTrue(modified[0].getBooleanExtra("planFlag", false));
    }

    /** Today's video screen for the first video of the plans tab, its player knowing the video. */
    private static ActivityController<PlanVideoActivity> todaysVideo() {
        // ShadowMediaPlayer can only prepare sources it knows, so the 60 s video is registered
        // before the screen opens and loads it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://media.example/51.mp4")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NMainActivity main = plansTab(13);
        ((ViewGroup) main.findViewById(R.id.accompany_pager4)).getChildAt(0).performClick();
        return open(PlanVideoActivity.class, main);
    }

    private static View diaryRow(PlanVideoActivity video, int position) {
        ListView diaries = video.findViewById(R.id.lv_diary_details);
        // A null convertView makes the adapter build a fresh row, independent of whether the
        // ListView has laid it out.
        return diaries.getAdapter().getView(position, null, diaries);
    }

    @Test
    public void watchTodaysVideo() {
        PlanVideoActivity video = todaysVideo().get();
        BDCloudVideoView player = (BDCloudVideoView) ((ViewGroup) video.findViewById(R.id.view_holder)).getChildAt(0);
        // Playing only starts once the registered media info lets the player prepare.
        TestServer.waitFor(() -> player.isPlaying());

        assertEquals("朋友与熊", text(video, R.id.tv_video_title));
        assertEquals("陪伴日记(1)", text(video, R.id.tv_diary_count));
        View row = diaryRow(video, 0);
        assertEquals("我们一起读了故事", ((TextView) row.findViewById(R.id.tv_diary_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_diary_img).getVisibility());
    }

    private static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are enough, since only the path and Uri are handed to the app.
            out.write(new byte[]{1, 2, 3});
        }
        return file.getPath();
    }

    @Test
    public void writeDiaryWithPhotos() throws IOException {
        ActivityController<PlanVideoActivity> videoController = todaysVideo();
        PlanVideoActivity video = videoController.get();
        video.findViewById(R.id.write_diary).performClick();
        // The video screen is paused and stopped as it would be behind the editor; it is restarted
        // when the editor returns.
        videoController.pause().stop();
        PlanEditDiaryActivity edit = open(PlanEditDiaryActivity.class, video).get();
        ((TextView) edit.findViewById(R.id.edit_title)).setText("熊来了");
        ((TextView) edit.findViewById(R.id.edit_content)).setText("又读了一遍");

        // The "add" cell opens the picture picker; it hands back two pictures.
        pick(edit, R.id.gridView, 0);
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Intent chosen = new Intent();
        // The clip holds two items, the first created with the Uri and the second added after it.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(picture("a.jpg"))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(picture("b.jpg")))));
        chosen.setClipData(clip);
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        AdapterView<?> grid = edit.findViewById(R.id.gridView);
        // The grid shows two pictures plus the "add" cell.
        assertEquals(3, grid.getAdapter().getCount());

        // The first picture, viewed large, is taken out again.
        TestServer.waitFor(() -> grid.getChildCount() == 3);
        pick(edit, R.id.gridView, 0);
        ShadowActivity.IntentForResult view = shadowOf(edit).getNextStartedActivityForResult();
        // The large view gets its own copy of the extras, so deleting there cannot change the
        // editor's list behind its back.
        PlusImageActivity large = Robolectric.buildActivity(PlusImageActivity.class, parceled(view.intent)).setup().get();
        assertEquals("1/2", text(large, R.id.tv_position));
        large.findViewById(R.id.tv_delete).performClick();
        assertEquals("1/1", text(large, R.id.tv_position));
        large.findViewById(R.id.iv_back).performClick();
        // The large view's result is handed back by hand, just as Android would deliver it.
        shadowOf(edit).receiveResult(view.intent, shadowOf(large).getResultCode(), shadowOf(large).getResultIntent());
        // One picture plus the "add" cell remain.
        assertEquals(2, grid.getAdapter().getCount());

        edit.findViewById(R.id.submit_diary).performClick();
        TestServer.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = TestServer.find("POST /kkServer20/peiban/user/13/Diary/").body;
        assertTrue(body.contains("name=\"text\"") && body.contains("又读了一遍"));
        assertTrue(body.contains("name=\"cntId\"") && body.contains("51"));
        // A limit of -1 keeps trailing parts, so the number of parts minus one is the number of
        // "pics" fields: here exactly one.
        assertEquals(1, body.split("name=\"pics\"", -1).length - 1);

        // Back on the video screen the new diary is listed with its picture.
        videoController.newIntent(shadowOf(edit).getNextStartedActivity()).restart().start().resume();
        assertEquals("陪伴日记(2)", text(video, R.id.tv_diary_count));
        View row = diaryRow(video, 1);
        assertEquals("又读了一遍", ((TextView) row.findViewById(R.id.tv_diary_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_diary_img).getVisibility());
    }

    @Test
    public void browseDiaries() {
        // Diary months in the data are keyed by the placeholder MONTH, which becomes the current
        // year-month so that the entry falls in this month.
        TestServer.use("/data/plans/plans.json", "MONTH", ToolString.getYearMonth());
        NMainActivity main = plansTab(13);
        main.findViewById(R.id.iv_plan_calendar).performClick();
        PlanDiaryActivity diaries = open(PlanDiaryActivity.class, main).get();
        ListView months = diaries.findViewById(R.id.lv_diary);
        TestServer.waitFor(() -> months.getChildCount() > 0);

        View thisMonth = months.getChildAt(0);
        assertEquals(ToolString.parseMonth(ToolString.getYearMonth()),
                ((TextView) thisMonth.findViewById(R.id.tv_diary_date)).getText().toString());
        ListView entries = thisMonth.findViewById(R.id.lv_diary_details);
        View entry = entries.getAdapter().getView(0, null, entries);
        assertEquals("我们一起读了故事", ((TextView) entry.findViewById(R.id.tv_diary_content)).getText().toString());
        // The lock icon and two pictures come from the first diary's data.
        assertEquals(View.VISIBLE, entry.findViewById(R.id.iv_diary_lock).getVisibility());
        assertEquals(2, ((AdapterView<?>) entry.findViewById(R.id.gv_diary_img)).getAdapter().getCount());
    }

    @Test
    public void aRefusedDiaryListLeavesTheScreenOpenAndEmpty() {
        // The Diary reply becomes errorCode 1 with no "content" key, so the list reply is refused.
        TestServer.use("/data/plans/plans.json", "13/Diary/\": {\"errorCode\": 0, \"content\": {\"result",
                "13/Diary/\": {\"errorCode\": 1, \"none\": {\"result");
        NMainActivity main = plansTab(13);
        main.findViewById(R.id.iv_plan_calendar).performClick();
        PlanDiaryActivity diaries = open(PlanDiaryActivity.class, main).get();
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/peiban/user/13/Diary/") != null);
        // settle gives the refused reply time to be handled before the screen is checked.
        settle();
        assertFalse(diaries.isFinishing());
        // No adapter is ever set when the list reply is refused.
        assertNull(((ListView) diaries.findViewById(R.id.lv_diary)).getAdapter());
    }

    private static long weChatChecks() {
        // Counts all recorded checks rather than finding the last, so that a new check can be told
        // from an earlier one.
        return TestServer.requests().stream().filter(r -> r.toString().startsWith("GET /kkServer20/user/login/wx")).count();
    }

    @Test
    public void bindWeChat() {
        NMainActivity main = plansTab(13);
        main.findViewById(R.id.iv_modify_plan).performClick();
        PlanModifyActivity plan = open(PlanModifyActivity.class, main).get();
        plan.findViewById(R.id.iv_we_chat_image).performClick();
        // The count is taken before WeChatActivity is built, so the wait below needs a check made
        // by that screen.
        long checks = weChatChecks();
        WeChatActivity weChat = open(WeChatActivity.class, plan).get();
        TestServer.waitFor(() -> weChatChecks() > checks);
        assertEquals("uid=13", TestServer.find("GET /kkServer20/user/login/wx").query);
        assertTrue(weChat.findViewById(R.id.ll_bind).isShown());

        // WeChat authorisation ends in "not installed": nothing is bound.
        weChat.findViewById(R.id.bind_wx).performClick();
        // settle allows time for any bind request to show, so the null check covers it.
        settle();
        assertTrue(weChat.findViewById(R.id.ll_bind).isShown());
        assertFalse(weChat.findViewById(R.id.ll_bind_ok).isShown());
        assertNull(TestServer.find("POST /kkServer20/user/login/wx"));
    }
}
