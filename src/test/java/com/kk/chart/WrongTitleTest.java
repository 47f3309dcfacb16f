/*
 * Covers the wrong-question book: opening it from the dashboard, one homework's key wrong
 * questions, and a practice run whose score flows back to that homework. chineseList waits for the
 * Chinese page's list to load, openHomework taps its only homework and returns the details
 * screen's controller, and firstKeyPart waits for that screen's single key part. The practice test
 * stops the details screen while PracticeActivity runs, then hands it the practice's returning
 * intent and checks the updated count and the recorded practice.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.kk.fragment.WrongTitleCHFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The wrong-question book and practising a key part, signed in as user 42. */
public class WrongTitleTest extends ServerTest {

    @Before
    public void serveWrongBook() {
        TestServer.use("/data/reports/wrongbook.json");
        signIn(42, 7);
    }

    @Test
    public void dashboardOpensTheBookWithTheHomeworksOfASubject() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        main.findViewById(R.id.ll_error_collect).performClick();
        Intent opened = next(main, WrongTitleActivity.class);

        WrongTitleActivity book = Robolectric.buildActivity(WrongTitleActivity.class, opened).setup().get();
        ListView homeworks = chineseList(book);
        // Position 1 skips the refresh header at 0, so this is the one homework.
        View row = homeworks.getAdapter().getView(1, null, homeworks);
        assertEquals("03月11日", text(row, R.id.tv_book_time));
        assertEquals("2", text(row, R.id.tv_book_page));
        assertEquals("10", text(row, R.id.tv_book_topic));
        assertEquals("1", text(row, R.id.tv_wrong_topic));
        // The list's subject request must carry wrongTitle=1.
        assertTrue(TestServer.find("GET /kkServer20/homework/user/42/subject/1").query.contains("wrongTitle=1"));
    }

    @Test
    public void homeworkShowsItsKeyWrongQuestions() {
        WrongTitleDetailsActivity details = openHomework().get();

        assertEquals("03月11日错题", text(details.getWindow().getDecorView(), R.id.tv_title));
        View keyPart = firstKeyPart(details);
        assertEquals("(见于 03-11 作业)", text(keyPart, R.id.tv_topic_prompt));
        assertEquals("# 拼音、声调", text(keyPart, R.id.tv_knowledge_point1));
        assertEquals("# 粗心", text(keyPart, R.id.tv_wrong_point1));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_right_image_view).getVisibility());
    }

    @Test
    public void practiceScoreComesBackToTheKeyPartAndThePracticeIsRecorded() throws Exception {
        ActivityController<WrongTitleDetailsActivity> controller = openHomework();
        WrongTitleDetailsActivity details = controller.get();
        firstKeyPart(details).findViewById(R.id.rl_exercise_view).performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        // Pausing and stopping mirrors the details screen going into the background while practice
        // is in front.
        controller.pause().stop();

        PracticeActivity practice = Robolectric.buildActivity(PracticeActivity.class, opened).setup().get();
        assertEquals("共2题", text(practice.getWindow().getDecorView(), R.id.tv_ques_count));
        practice.findViewById(R.id.rl_begin_answer).performClick();
        answer(practice, 1); // "bo", right
        practice.findViewById(R.id.ll_next_ques).performClick();
        answer(practice, 1); // "mo", wrong
        // After the last question the next button's label changes, so the same tap finishes the
        // practice.
        assertEquals("完成练习", text(practice.getWindow().getDecorView(), R.id.tv_next_ques));
        practice.findViewById(R.id.ll_next_ques).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_done).performClick();

        // The intent back names no homework: it reaches the open details screen (singleTask).
        Intent back = shadowOf(practice).getNextStartedActivity();
        // launchMode is read from the manifest through the package manager, since only singleTask
        // sends this intent to the stopped instance.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(back.getComponent(), PackageManager.GET_META_DATA);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        // newIntent hands the intent to the existing instance, as singleTask would, before it is
        // restarted.
        controller.newIntent(back).restart().resume();
        ListView keyParts = details.findViewById(R.id.lv_wrong_title);
        // One right answer out of two shows as 1/2 on the key part; the count is polled because it
        // updates after the return.
        TestServer.waitFor(() -> "1/2".equals(text(keyParts.getAdapter().getView(0, null, keyParts), R.id.tv_exercise_count)));

        // An empty query means nothing was sent in the URL beyond the path, which names key part
        // 77.
        assertEquals("", TestServer.find("POST /kkServer20/homework/user/42/keypart/77/practiced").query);
    }

    /** Opens the book, waits for the Chinese homeworks and taps the first one. */
    private ActivityController<WrongTitleDetailsActivity> openHomework() {
        WrongTitleActivity book = Robolectric.buildActivity(WrongTitleActivity.class).setup().get();
        ListView homeworks = chineseList(book);
        // Position 1 and id 1 match the row taken from the adapter.
        homeworks.performItemClick(homeworks.getAdapter().getView(1, null, homeworks), 1, 1);
        Intent opened = shadowOf(book).getNextStartedActivity();
        return Robolectric.buildActivity(WrongTitleDetailsActivity.class, opened).setup();
    }

    private ListView chineseList(WrongTitleActivity book) {
        for (Fragment fragment : book.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WrongTitleCHFragment) {
                ListView homeworks = fragment.getView().findViewById(R.id.lv_xlistview);
                // The pull-to-refresh header and the load-more footer are rows too.
                TestServer.waitFor(() -> homeworks.getAdapter().getCount() == 3);
                return homeworks;
            }
        }
        // Reached when there is no WrongTitleCHFragment, so the test fails with a clear message
        // rather than a null.
        throw new AssertionError("no Chinese page");
    }

    private View firstKeyPart(WrongTitleDetailsActivity details) {
        ListView keyParts = details.findViewById(R.id.lv_wrong_title);
        // A count of one means the key parts have loaded.
        TestServer.waitFor(() -> keyParts.getAdapter().getCount() == 1);
        return keyParts.getAdapter().getView(0, null, keyParts);
    }

    /** Taps an answer row of the current question (row 0 is the question). */
    private static void answer(PracticeActivity practice, int answer) {
        ListView answers = practice.findViewById(R.id.practice_list);
        // Idling runs pending main-thread work first, so the question's rows are laid out before
        // getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        // With row 0 the question, answer 1 is row 2.
        int row = answer + 1;
        answers.performItemClick(answers.getChildAt(row), row, answers.getItemIdAtPosition(row));
        // Idling again lets work the tap posted run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
