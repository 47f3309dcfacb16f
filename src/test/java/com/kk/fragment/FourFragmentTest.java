/*
 * Tests the personal centre shown on tab 4 of the main screen, as user 42 without a lamp. The
 * setup grants storage, camera and audio permissions and stores the head name and phone number
 * before the activity starts. It waits for the 暂未添加台灯 toast this account gets, then opens tab 4
 * and idles the looper so the fragment's view exists. Each test clicks an entry and checks the
 * started intent, the request body the server recorded, the toast and the stored preferences.
 */
package com.kk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.chart.UpdateStudentInfoActivity;
import com.kk.modmodo.LoginActivity;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyDevicesWifiActivity;
import com.kk.personal.CommonProblemActivity;
import com.kk.personal.VersionFeaturesActivity;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre (tab 4 of the main screen): its entries, the avatar, the nickname, feedback and logout. */
public class FourFragmentTest extends ServerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NMainActivity main;
    private View four;

    @Before
    public void openPersonalCentre() {
        TestServer.use("/data/account/four.json");
        // Granted up front so the camera and storage actions proceed without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Lamp id 0 means the account has no lamp, which is why the setup waits for the no-lamp
        // toast.
        signIn(42, 0);
        // Read by the fragment: the head name is shown on screen and is sent as username with the
        // avatar; the phone number goes into the nickname update.
        Tools.setTagString(app, "headName", "Mum");
        Tools.setTagString(app, "phoneNum", "13800000042");
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        TestServer.waitFor(() -> "暂未添加台灯".equals(ShadowToast.getTextOfLatestToast()));
        main.findViewById(R.id.tab_4).performClick();
        // Runs the pending fragment transaction started by the tab click, so the fragment's view
        // can be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The personal centre is found under the tag fragment_1 even though it sits on tab 4.
        four = main.getSupportFragmentManager().findFragmentByTag("fragment_1").getView();
    }

    /**
     * Returns the next intent the main screen recorded, or null if the click started nothing; each
     * call consumes the intent it returns.
     */
    private Intent open(int id) {
        four.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void entriesOpenTheirScreens() {
        assertEquals("Mum", text(four, R.id.tv_head_name));
        assertEquals("V1.0", text(four, R.id.tv_version));
        assertEquals(MyDevicesWifiActivity.class.getName(), open(R.id.tv_my_lamps).getComponent().getClassName());
        Intent master = open(R.id.tv_four_master);
        assertEquals(UpdateStudentInfoActivity.class.getName(), master.getComponent().getClassName());
        // UpdateStudentInfoActivity is told through this extra that it was opened from the
        // personal centre.
        assertTrue(master.getBooleanExtra("four_master", false));
        WebView faq = Robolectric.buildActivity(CommonProblemActivity.class, open(R.id.tv_common_problem)).setup().get()
                .findViewById(R.id.wv_problem);
        // Both web pages are loaded from the test server's base URL with a query appended.
        assertTrue(shadowOf(faq).getLastLoadedUrl().startsWith(TestServer.url() + "/modmodo_qa/index_k9.php?"));
        WebView features = Robolectric.buildActivity(VersionFeaturesActivity.class, open(R.id.tv_version_features)).setup()
                .get().findViewById(R.id.wv_features);
        assertTrue(shadowOf(features).getLastLoadedUrl().startsWith(TestServer.url() + "/modmodo_intro/character.html?"));
    }

    @Test
    public void nicknameChangeReachesTheServer() {
        four.findViewById(R.id.tv_head_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_name_update)).setText("Papa");
        dialog.findViewById(R.id.rl_name_update_sure).performClick();

        // The toast appears only after the server accepts the change, so the body below has been
        // recorded.
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = TestServer.find("POST /").body;
        // The body is the failure message, so a failed match shows what was sent.
        assertTrue(body, body.contains("\"sub_cmd\":\"updateUserProfile\"") && body.contains("\"nickname\":\"Papa\"")
                && body.contains("\"uid\":42") && body.contains("\"phoneNum\":\"13800000042\""));
        assertEquals("Papa", text(four, R.id.tv_head_name));
        // The new name is also saved under headName, so it is kept for later launches.
        assertEquals("Papa", Tools.getTagString(app, "headName"));
    }

    @Test
    public void avatarFromTheCameraIsUploaded() throws ReflectiveOperationException {
        // External storage has to be mounted before the camera result can be written to it.
        mountStorage();
        four.findViewById(R.id.iv_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        // takePicture answers the camera request with a picture at kk_student.jpg.
        takePicture(main, new File(Environment.getExternalStorageDirectory(), "kk_head/kk_student.jpg"));

        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String body = TestServer.find("POST /uploadimg.php").body;
        // The multipart upload carries user id 42 and the stored head name, and the file is named
        // kk_head.jpg.
        assertTrue(body, body.contains("name=\"user_app_id\"\r\n\r\n42\r\n") && body.contains("name=\"username\"\r\n\r\nMum\r\n")
                && body.contains("name=\"file\"; filename=\"kk_head.jpg\""));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "kk_head/kk_head.jpg").exists());
        ImageView head = four.findViewById(R.id.iv_head);
        // The picture is scaled to 60 pixels wide for the avatar.
        assertEquals(60, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void feedbackIsSent() {
        ((TextView) four.findViewById(R.id.et_feedback)).setText("The lamp flickers");
        four.findViewById(R.id.tv_feedback_send).performClick();

        TestServer.waitFor(() -> TestServer.find("POST /") != null);
        String body = TestServer.find("POST /").body;
        assertTrue(body, body.contains("\"sub_cmd\":\"addFeedback\"") && body.contains("\"cont\":\"The lamp flickers\""));
        // The field is cleared after sending so the same text isn't sent twice.
        assertEquals("", text(four, R.id.et_feedback));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutSignsOutAndOpensLogin() {
        // Logout starts the login screen, finishes the main screen and resets the stored type to 0
        // at once, before the server replies.
        assertEquals(LoginActivity.class.getName(), open(R.id.tv_logout).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(0, Tools.getTagInt(app, "type"));
        TestServer.waitFor(() -> TestServer.find("POST /") != null);
        String body = TestServer.find("POST /").body;
        // The logout request carries the token of the user signed in as 42.
        assertTrue(body, body.contains("\"sub_cmd\":\"logout\"") && body.contains("\"token\":\"token-42\""));
    }
}
