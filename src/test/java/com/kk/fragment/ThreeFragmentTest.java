/*
 * Tests the plans tab (tab 3) of the main screen against canned plan data. openPlansTab signs in
 * the given user with lamp 7, opens the tab and waits until the plan list for that user has been
 * requested. The canned data gives user 13 a plan, user 15 an empty plan list and user 14 no plan,
 * and the tests check which view the tab shows and which video screen a click starts.
 */
package com.kk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.kk.dao.GetPeibanVideo;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.plan.PlanDemoVideoActivity;
import com.kk.plan.PlanVideoActivity;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The plans tab of the main screen. */
public class ThreeFragmentTest extends ServerTest {

    private NMainActivity main;

    @Before
    public void setUp() {
        TestServer.use("/data/plans/plans.json");
    }

    /**
     * Assigns main, so each test must call this before reading the screen.
     */
    private void openPlansTab(int uid) {
        signIn(uid, 7);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_3).performClick();
        // Waiting for the plan request makes sure the tab has started loading before anything is
        // checked.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/peiban/user/" + uid + "/plan/") != null);
    }

    @Test
    public void withAPlanTheTabCountsDownAndListsTheVideos() {
        openPlansTab(13);
        TestServer.waitFor(() -> main.findViewById(R.id.sl_acc_open).isShown());

        // Opening the tab with a plan also pulls the plan state for the user with tryOpen=true.
        assertEquals("uid=13&tryOpen=true", TestServer.find("GET /kkServer20/peiban/user/13/pull/").query);
        assertFalse(main.findViewById(R.id.sl_acc_home).isShown());
        assertFalse(main.findViewById(R.id.tv_custom_my_plan).isShown());
        // Not yet time: a countdown to the next 00:00:00 start.
        assertTrue(main.findViewById(R.id.tv_time_warm).isShown());
        // The countdown is hours, minutes and seconds of two digits each, separated by full-width
        // colons.
        assertTrue(text(main, R.id.tv_time_warm).matches("\\d\\d：\\d\\d：\\d\\d"));
        assertEquals("朋友与熊", text(main, R.id.tv_plan_text));
        assertEquals("第1天 人文历史", text(main, R.id.tv_plan_time));

        ((ViewGroup) main.findViewById(R.id.accompany_pager4)).getChildAt(1).performClick();
        // The second video in the pager starts PlanVideoActivity.
        Intent play = next(main, PlanVideoActivity.class);
        // The clicked video's bean is passed whole as a Serializable extra, with id 52 from the
        // canned data.
        assertEquals(52, ((GetPeibanVideo.ContentBean.ResBean) play.getSerializableExtra("resultBean")).getId());
        assertEquals("19:00:00", play.getStringExtra("timeStart"));
    }

    @Test
    public void anEmptyPlanListStillShowsThePlansState() {
        openPlansTab(15);
        // Even with no plans in the list, the tab shows the plans view rather than the home view.
        TestServer.waitFor(() -> main.findViewById(R.id.sl_acc_open).isShown());
        assertFalse(main.findViewById(R.id.sl_acc_home).isShown());
    }

    @Test
    public void withoutAPlanTheTabPlaysTheDemoVideos() {
        openPlansTab(14);

        // Without a plan the home view is shown and the plans view hidden.
        assertTrue(main.findViewById(R.id.sl_acc_home).isShown());
        assertFalse(main.findViewById(R.id.sl_acc_open).isShown());
        ((ViewGroup) main.findViewById(R.id.accompany_pager1)).getChildAt(0).performClick();
        Intent demo = next(main, PlanDemoVideoActivity.class);
        // The demo player is built from the captured intent to read the video path it was given.
        PlanDemoVideoActivity player = Robolectric.buildActivity(PlanDemoVideoActivity.class, demo).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals("http://media.example/pinkfongyuyan/1朋友与熊.mp4", shadowOf(video).getVideoPath());
    }
}
