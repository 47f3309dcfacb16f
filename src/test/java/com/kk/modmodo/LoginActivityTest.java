/*
 * Exercises the login screen against signin.json or signin-rejected.json. It covers password
 * sign-in and its refusal, lamps without a baby, SMS sign-in with password set-up, a rejected
 * code, and the help and agreement links. Each test starts from a fresh LoginActivity built in
 * openLogin and fills fields through type. It checks toasts, the next started activity, requests
 * recorded by TestServer and the tags Tools stores on the application. Server-backed steps finish
 * later, so each one is followed by TestServer.waitFor on a visible outcome before anything is
 * asserted.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.kk.modmodo.wifi.LampsUnconfiguredBabyInfoWarnActivity;
import com.kk.modmodo.wifi.SelectAddDevicesWayActivity;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the login screen: password, a refused password, SMS code with password set-up, a rejected code, help and agreement. */
public class LoginActivityTest extends ServerTest {
    /**
     * The session tags written by sign-in are read through the application, so the assertions do
     * not depend on the finished login activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void openLogin() {
        TestServer.use("/data/account/signin.json");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The screen opens on the SMS-code form. Tests that sign in with a password tap
        // tv_pwd_login first.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Takes any activity, so the same helper fills the set-password screen as well as the login
     * screen.
     */
    private void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    @Test
    public void passwordSignInStoresTheSessionAndOpensTheMainScreen() {
        login.findViewById(R.id.tv_pwd_login).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_pwd_login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_idf_code).getVisibility());
        Button button = login.findViewById(R.id.btn_pwd_login);
        // The button starts disabled on empty fields. A five-character password keeps it disabled,
        // and six characters enable it.
        assertFalse(button.isEnabled());
        type(login, R.id.et_pwd_phone, "13800000042");
        type(login, R.id.et_pwd_password, "abc12");
        assertFalse(button.isEnabled());
        type(login, R.id.et_pwd_password, "abc123");
        assertTrue(button.isEnabled());

        button.performClick();
        TestServer.waitFor(login::isFinishing);
        next(login, NMainActivity.class);
        // The password sign-in body holds key=value pairs, so each pair is checked by substring
        // and their order does not matter.
        String body = TestServer.find("POST /kkServer20/user/login/pwd/").body;
        assertTrue(body, body.contains("phoneNum=13800000042") && body.contains("pwd=abc123"));
        assertEquals("13800000042", Tools.getTagString(app, "phoneNumber"));
        assertEquals("t42", Tools.getTagString(app, "token"));
        // The key ends in 42, the same id that appears in the token t42 and in the noBinding
        // request path.
        assertEquals(7, Tools.getTagInt(app, "userID42"));
        assertEquals(1, Tools.getTagInt(app, "type"));
    }

    @Test
    public void refusedPasswordShowsTheServersMessageAndLetsTheUserTryAgain() {
        // The extra pair changes the served data so the password POST gets no reply. The toast
        // checked below names that request.
        TestServer.use("/data/account/signin.json", "POST /kkServer20/user/login/pwd/", "POST /refused/");
        login.findViewById(R.id.tv_pwd_login).performClick();
        type(login, R.id.et_pwd_phone, "13800000042");
        type(login, R.id.et_pwd_password, "abc999");
        Button button = login.findViewById(R.id.btn_pwd_login);
        button.performClick();
        // The button disables itself as soon as the request leaves, so waiting for it to be
        // enabled again marks the end of the failed attempt.
        assertFalse(button.isEnabled());

        TestServer.waitFor(button::isEnabled);
        assertEquals("no reply for POST /kkServer20/user/login/pwd/", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Type stays 0, so no session was recorded.
        assertEquals(0, Tools.getTagInt(app, "type"));
    }

    @Test
    public void lampsWithoutABabyAreShownBeforeTheMainScreen() {
        // The served empty lamp list is swapped for two entries, ids 7 and 8, so the warning
        // screen is handed a count of 2.
        TestServer.use("/data/account/signin.json", "noBinding/\": {\"errorCode\": 0, \"content\": {\"lamps\": []",
                "noBinding/\": {\"errorCode\": 0, \"content\": {\"lamps\": [{\"id\": 7}, {\"id\": 8}]");
        login.findViewById(R.id.tv_pwd_login).performClick();
        type(login, R.id.et_pwd_phone, "13800000042");
        type(login, R.id.et_pwd_password, "abc123");
        login.findViewById(R.id.btn_pwd_login).performClick();

        TestServer.waitFor(login::isFinishing);
        assertEquals(2, next(login, LampsUnconfiguredBabyInfoWarnActivity.class).getIntExtra("lampsCount", 0));
        assertTrue(TestServer.find("GET /kkServer20/user/lamp/lamp/noBinding/42") != null);
    }

    @Test
    public void smsSignInCountsDownThenSetsAPasswordAndWithoutLampsGoesToAddOne() {
        Button gain = login.findViewById(R.id.btn_gain_smscode);
        Button button = login.findViewById(R.id.btn_login);
        assertFalse(button.isEnabled());
        type(login, R.id.et_phone, "13800000043");
        gain.performClick();
        assertFalse(gain.isEnabled());
        // The countdown label and the toast may update in either order, so both are awaited in one
        // condition. "59s" shows the countdown has begun.
        TestServer.waitFor(() -> "59s".equals(gain.getText().toString())
                && "获取验证码成功，请查看短信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestServer.find("GET /kkServer20/user/login/getSmsVerifyCode/13800000043") != null);

        type(login, R.id.et_msm_password, "1234");
        button.performClick();
        TestServer.waitFor(login::isFinishing);
        Intent setPassword = next(login, SetPassWordActivity.class);
        // The SMS sign-in posts a JSON body, checked here by its quoted fields, unlike the
        // key=value body of the password sign-in.
        String body = TestServer.find("POST /").body;
        assertTrue(body, body.contains("\"phoneNum\":\"13800000043\"") && body.contains("\"verifyCode\":\"1234\""));
        // Type 1 is already stored before any password is set, so the session counts as signed in
        // at this point.
        assertEquals(1, Tools.getTagInt(app, "type"));

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, setPassword).setup().get();
        Button ok = set.findViewById(R.id.btn_set_pwd_ok);
        type(set, R.id.et_set_match, "abc123");
        type(set, R.id.et_set_pwd, "abc12");
        // Fields that do not match keep the OK button disabled.
        assertFalse(ok.isEnabled());
        type(set, R.id.et_set_pwd, "abc123");
        ok.performClick();
        TestServer.waitFor(set::isFinishing);
        next(set, SelectAddDevicesWayActivity.class);
        // The set-password request carries user id 43 and token t43, both returned by the SMS
        // sign-in above.
        body = TestServer.find("POST /kkServer20/user/login/user/43/pwd/token").body;
        assertTrue(body, body.contains("token=t43") && body.contains("pwd=abc123"));
    }

    @Test
    public void rejectedCodeShowsTheErrorAndSignsNobodyIn() {
        TestServer.use("/data/account/signin-rejected.json");
        type(login, R.id.et_phone, "13800000043");
        type(login, R.id.et_msm_password, "0000");
        Button button = login.findViewById(R.id.btn_login);
        button.performClick();

        TestServer.waitFor(() -> "请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // After a rejected code the login button is left disabled.
        assertFalse(button.isEnabled());
        assertEquals(0, Tools.getTagInt(app, "type"));
        // No follow-up request to the password set-up check is made after a rejected code.
        assertNull(TestServer.find("GET /kkServer20/user/login/if/need/set/pwd/"));
    }

    @Test
    public void rejectedCodeWithoutContentKeepsTheStoredSession() {
        // The pair strips the content object from the rejected reply, so this checks that a reply
        // without content leaves the stored token untouched.
        TestServer.use("/data/account/signin-rejected.json", ", \"content\": {}", "");
        // Seeds a token as if an earlier session existed.
        Tools.setTagString(app, "token", "t42");
        type(login, R.id.et_phone, "13800000043");
        type(login, R.id.et_msm_password, "0000");
        login.findViewById(R.id.btn_login).performClick();

        TestServer.waitFor(() -> "请输入正确的验证码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("t42", Tools.getTagString(app, "token"));
    }

    @Test
    public void smsHelpOpensAndLeadsBackToLogin() {
        login.findViewById(R.id.tv_not_idf_code).performClick();
        // Opening the help finishes the login screen, so the help's back button has to start a new
        // LoginActivity, which the last line checks.
        assertTrue(login.isFinishing());
        MsmReceiveActivity help = Robolectric.buildActivity(MsmReceiveActivity.class,
                next(login, MsmReceiveActivity.class)).setup().get();
        assertEquals("收不到验证码", ((TextView) help.findViewById(R.id.tv_title)).getText().toString());
        ArrayList<View> tips = new ArrayList<>();
        help.getWindow().getDecorView().findViewsWithText(tips, "倒计时结束后再重新获取", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        // Layout runs only when the main looper idles. After that, a nonzero width shows the back
        // button was actually laid out.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.findViewById(R.id.iv_left_goback).getWidth() > 0);

        help.findViewById(R.id.iv_left_goback).performClick();
        next(help, LoginActivity.class);
    }

    @Test
    public void serviceAgreementOpensAndLeadsBackToLogin() {
        // As with the help page, the login screen finishes and the agreement's back button starts
        // a new LoginActivity.
        login.findViewById(R.id.tv_service_agreement).performClick();
        assertTrue(login.isFinishing());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                next(login, AboutActivity.class)).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_content)).getText().toString().contains("软件许可及服务协议"));

        about.findViewById(R.id.iv_back_login_service_agreement).performClick();
        next(about, LoginActivity.class);
    }
}
