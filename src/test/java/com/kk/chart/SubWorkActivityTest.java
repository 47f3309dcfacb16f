/*
 * Tests the Chinese page of the homework submission screen: photographing a page through
 * WorkCameraActivity, recording a voice note by holding the microphone, and the multipart order
 * this posts. openSubmitScreen reaches SubWorkActivity from the main screen's homework tab and
 * keeps its controller and the Chinese fragment's view, which photographPage and the tests share.
 * photographPage pauses and stops the submit screen while the camera screen runs, then restarts
 * it, so the picture is seen as on a real return from the camera. The shadow camera decides what
 * the JPEG holds; without it the default camera's empty image makes submission refuse.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.kk.camera.WorkCameraActivity;
import com.kk.fragment.SubChFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubWorkActivityTest extends ServerTest {

    /** A camera that sees a homework page: its JPEG callback gets these bytes. */
    @Implements(Camera.class)
    public static class ShadowPageCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // The bytes open and close with the JPEG start and end markers around the text page,
            // which the submit test later finds inside the uploaded image part.
            jpeg.onPictureTaken(new byte[] {(byte) 0xFF, (byte) 0xD8, 'p', 'a', 'g', 'e', (byte) 0xFF, (byte) 0xD9}, null);
        }
    }

    private ActivityController<SubWorkActivity> subWork;
    private View chinese;

    @Before
    public void openSubmitScreen() {
        TestServer.use("/data/homework/submit.json");
        signIn(12, 7);
        // Granted up front so the hold-to-record gesture can record without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        main.findViewById(R.id.ll_submit_work).performClick();
        // setup() is kept as a controller, not only its activity, so photographPage can drive the
        // later lifecycle steps.
        subWork = Robolectric.buildActivity(SubWorkActivity.class, next(main, SubWorkActivity.class)).setup();
        for (Fragment f : subWork.get().getSupportFragmentManager().getFragments()) {
            // The last SubChFragment found wins; if there is none, chinese stays null and every
            // helper that uses it fails.
            if (f instanceof SubChFragment) {
                chinese = f.getView();
            }
        }
    }

    /** Takes a picture with the homework camera and comes back to the submit screen. */
    private void photographPage() {
        chinese.findViewById(R.id.iv_work_take_picture).performClick();
        Intent camera = next(subWork.get(), WorkCameraActivity.class);
        // fraSelect must arrive as 1; the default of 0 would mean the extra was not sent.
        assertEquals(1, camera.getIntExtra("fraSelect", 0));
        subWork.pause().stop();
        Activity cameraScreen = Robolectric.buildActivity(WorkCameraActivity.class, camera).setup().get();
        cameraScreen.findViewById(R.id.btn_shutter).performClick();
        // The camera screen must finish after the shutter, handing control back to the submit
        // screen.
        assertTrue(cameraScreen.isFinishing());
        subWork.restart().start().resume();
    }

    @Test
    @Config(shadows = ShadowPageCamera.class)
    public void submitsPhotoAndVoiceNote() throws InterruptedException {
        photographPage();
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.ll_has_pic).getVisibility());

        View micro = chinese.findViewById(R.id.iv_micro);
        long down = SystemClock.uptimeMillis();
        // Down and up share one downTime, as parts of one gesture; the up's eventTime is later by
        // the time slept.
        micro.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100); // the fragment times the note by the wall clock
        micro.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, chinese.findViewById(R.id.rl_recode_ok).getVisibility());

        chinese.findViewById(R.id.tv_submit_wor).performClick();
        // The submit tap first shows a dialog; its tv_warm_look button must be pressed before the
        // expected-finish text appears.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_warm_look).performClick();
        TextView expected = chinese.findViewById(R.id.tv_expect_ok);
        TestServer.waitFor(() -> expected.isShown());
        assertEquals("共1页预计20:30完成批改", expected.getText().toString());
        assertEquals("语文作业提交成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_subject_subok)).getText().toString());

        // The order is posted under uid 12, the user given to signIn.
        String body = TestServer.find("POST /kkServer20/homework/order/user/12").body;
        assertEquals("1", part(body, "subject\""));
        assertEquals("1", part(body, "pages\""));
        // The name is a regex inside part, so the numeric filename is matched by \d+ and the dot
        // is escaped.
        assertTrue(part(body, "images\"; filename=\"\\d+\\.jpg\"").contains("page"));
        assertTrue(part(body, "voice\"; filename=\"kk_ch\\.mp3\"").contains("LAME"));
    }

    @Test
    public void refusesPageWithoutPicture() {
        photographPage(); // Robolectric's own camera hands back an empty JPEG
        chinese.findViewById(R.id.tv_submit_wor).performClick();
        assertEquals("获取作业图片失败，请重新拍照上传...", ShadowToast.getTextOfLatestToast());
        // The prefix without a uid shows that no order was posted for any user.
        assertNull(TestServer.find("POST /kkServer20/homework/order/"));
    }

    @Test
    public void showsSubmissionHelp() {
        subWork.get().findViewById(R.id.tv_right_text).performClick();
        Activity help = Robolectric.buildActivity(SubWorkHelpActivity.class, next(subWork.get(), SubWorkHelpActivity.class)).setup().get();
        help.findViewById(R.id.iv_left_goback).performClick();
        next(help, SubWorkActivity.class);
    }

    /** The content of the multipart part whose name (a pattern) is given. */
    private static String part(String body, String name) {
        // The pattern takes the part's name, the rest of that header line, and any more header
        // lines up to the blank line. It then lazily captures the content up to the next CRLF
        // followed by boundary dashes; DOTALL lets binary content span lines. For subject\" it
        // matches name="subject", CRLF, CRLF, then captures 1 before CRLF--.
        Matcher m = Pattern.compile("name=\"" + name + "\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
        // The name is the failure message, so a missing part is named when the assertion fails.
        assertTrue(name, m.find());
        return m.group(1);
    }
}
