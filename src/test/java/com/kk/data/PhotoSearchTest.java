/*
 * Drives the photo-search screens against the test server loaded with canned JSON. The setup picks
 * the data file, signs in user 7 with lamp 70 and opens the history screen; each test then clicks
 * through the screens and checks what they show and the request bodies the server recorded.
 * PhotoCamera replaces Camera.takePicture so that pressing the shutter yields real JPEG bytes
 * without hardware. The third test skips the camera, so writeCrop puts the picture file where the
 * detail screen looks for it, and it swaps in a data file whose search never returns a result.
 */
package com.kk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.kk.camera.CameraActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowWebView;

/** The search history, a question searched by photo, and a search the service can't answer. */
public class PhotoSearchTest extends ServerTest {

    /** The phone's camera: a picture taken is a 400x300 JPEG. */
    @Implements(Camera.class)
    public static class PhotoCamera extends ShadowCamera {
        /**
         * Robolectric injects the Camera being shadowed, which is handed back to the callback the
         * way a real camera passes itself.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called; the shutter and raw callbacks are ignored.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A blank 400x300 bitmap compressed at quality 90 gives the caller JPEG bytes of a
            // known size; the picture's content is never checked.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /**
     * Rebuilt before every test, so no test sees another's screen state.
     */
    private HistoryActivity history;

    @Before
    public void openHistory() {
        // The data file is chosen before the activity is built so that requests sent during setup
        // are answered from it.
        TestServer.use("/data/student-and-search/photo_search.json");
        // User id 7 is the user_app_id expected in the feedback body at the end of the history
        // test.
        signIn(7, 70);
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    @Test
    public void historyListsPastQuestionsAndOpensOneForFeedback() {
        // The ListView wraps its adapter in a HeaderViewListAdapter, so it is unwrapped to count
        // and render only the data rows.
        ListAdapter rows = ((HeaderViewListAdapter) ((XListView) history.findViewById(R.id.lv_history_item)).getAdapter()).getWrappedAdapter();
        // History loads asynchronously; the wait ends once both canned entries are in the adapter.
        TestServer.waitFor(() -> rows.getCount() == 2);
        // The history request asks for a page of 10 lines.
        assertTrue(TestServer.find("POST /").body.contains("\"lines\":10"));
        View answered = rows.getView(0, null, null);
        assertEquals("解方程 2x+3=7", ((TextView) answered.findViewById(R.id.tv_history_abstract)).getText().toString());
        // The second entry has no answer, so its row shows the sorry block.
        assertEquals(View.VISIBLE, rows.getView(1, null, null).findViewById(R.id.ll_history_sorry).getVisibility());

        // Clicking the row only records the intent; the question screen is then built by hand from
        // that intent.
        answered.findViewById(R.id.ll_click).performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        MyHistoryQuestionActivity question = Robolectric.buildActivity(MyHistoryQuestionActivity.class, open).setup().get();
        // The answer HTML reaches the WebView through loadDataWithBaseURL, which the shadow
        // records.
        assertEquals("<p>x=2</p>", ((ShadowWebView) shadowOf(question.wView)).getLastLoadDataWithBaseURL().data);
        assertEquals("数学", ((TextView) question.findViewById(R.id.tv_recent_subject)).getText().toString());
        TextView noHelp = question.findViewById(R.id.tv_history_satisfied_no);
        noHelp.performClick();
        // The label changes to 已反馈 only after the feedback request is answered, so the wait also
        // ensures the request was recorded.
        TestServer.waitFor(() -> "已反馈".equals(noHelp.getText().toString()));
        // Exact match on the form body: request type 3, user 7 and the entry's search id 9001 with
        // alert 0, so any added or reordered field fails here.
        assertEquals("request_type=3&user_app_id=7&image_search_id=9001&alert=0", TestServer.find("POST /uploadimg.php").body);
    }

    @Test
    @Config(shadows = PhotoCamera.class)
    public void photoOfAQuestionIsSearchedAndAnswered() {
        // The camera icon starts CameraActivity, whose Camera is shadowed by PhotoCamera through
        // this test's @Config.
        history.findViewById(R.id.iv_camera_click).performClick();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.iv_take_photo).performClick();
        // next gives the intent the camera screen starts for the detail screen after the photo is
        // taken.
        Intent next = next(camera, MyQuestionDetailActivity.class);
        // The photo is saved under kk_crop on external storage before the detail screen is opened.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kk_crop/kk_crop.jpg").exists());

        MyQuestionDetailActivity answer = Robolectric.buildActivity(MyQuestionDetailActivity.class, next).setup().get();
        // The test waits for the save request to uploadimg.php and then checks the submit and poll
        // requests.
        TestServer.waitFor(() -> TestServer.find("POST /uploadimg.php") != null);
        assertEquals("<p>x=5</p>", ((ShadowWebView) shadowOf(answer.wView)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.GONE, answer.findViewById(R.id.gif).getVisibility());
        // The photo is uploaded as the multipart field named pic.
        assertTrue(TestServer.find("POST /cooperation_interface/submit_question_image_co/").body.contains("name=\"pic\""));
        // The poll asks for the search id 9002 given in the canned data.
        assertTrue(TestServer.find("POST /cooperation_interface/get_image_search_result_co/").body.contains("image_search_ids=9002"));
        String saved = TestServer.find("POST /uploadimg.php").body;
        assertEquals("1", field(saved, "has_result"));
        // The description is the subject followed directly by the question text, with no
        // separator.
        assertEquals("数学解方程 x+1=6", field(saved, "image_desc"));
        // The saved file is sent as abc.jpg, not under its local name.
        assertTrue(saved.contains("name=\"file\"; filename=\"abc.jpg\""));
    }

    @Test
    public void searchTheServiceCannotAnswerEndsInSorry() {
        // This data file never gives the search a result.
        TestServer.use("/data/student-and-search/photo_search_no_result.json");
        // The detail screen is opened without the camera here, so its input picture has to be
        // written first.
        writeCrop();
        // Built without an intent, which works because the picture is read from its fixed path.
        MyQuestionDetailActivity answer = Robolectric.buildActivity(MyQuestionDetailActivity.class).setup().get();
        View sorry = answer.findViewById(R.id.iv_no);
        TestServer.waitFor(() -> sorry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, answer.findViewById(R.id.gif).getVisibility());
        // Counts every poll of the result endpoint; searching gives up after 30 polls and shows
        // the sorry image.
        long polls = TestServer.requests().stream().filter(r -> r.path.endsWith("get_image_search_result_co/")).count();
        assertEquals(30, polls);
        // A search without an answer is still saved, marked has_result 0 under its search id 9003.
        TestServer.waitFor(() -> TestServer.find("POST /uploadimg.php") != null);
        String saved = TestServer.find("POST /uploadimg.php").body;
        assertEquals("9003", field(saved, "image_search_id"));
        assertEquals("0", field(saved, "has_result"));
    }

    /** The picture the camera screen leaves for the search. */
    private static void writeCrop() {
        // The same path the camera flow writes to in the photo test.
        File file = new File(Environment.getExternalStorageDirectory(), "kk_crop/kk_crop.jpg");
        // Creates kk_crop so the stream can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 300x120 picture is enough; only that the file exists and is a JPEG matters.
            Bitmap.createBitmap(300, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // Turns the checked IOException into a test failure that keeps the cause, so callers
            // need not declare it.
            throw new AssertionError(e);
        }
    }
}
