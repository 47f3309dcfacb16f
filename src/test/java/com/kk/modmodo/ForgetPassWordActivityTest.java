/*
 * Drives the forgot-password flow against forget.json: it starts on the login screen, checks an
 * SMS code, sets a new password on the reset screen and ends on the main screen. Both tests finish
 * in resetPassword. It types the same password into both fields, waits for the reset screen to
 * finish and checks that it started NMainActivity. The second test builds the reset screen
 * straight from an intent. It alters the served data so the lamp query gets no reply, and shows
 * that the error toast does not stop the move to the main screen.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot password: from the login screen, an SMS code checked against the server's digest, a new password, signed in. */
public class ForgetPassWordActivityTest extends ServerTest {

    @Before
    public void serveData() {
        TestServer.use("/data/account/forget.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void resetPasswordSignsInWithTheNewOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login).performClick();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class,
                next(login, ForgetPassWordActivity.class)).setup().get();

        ((TextView) forget.findViewById(R.id.et_phone_forget)).setText("13800000042");
        forget.findViewById(R.id.btn_forget_smscode).performClick();
        TestServer.waitFor(() -> "获取验证码成功，请查看短信".equals(ShadowToast.getTextOfLatestToast()));
        Button check = forget.findViewById(R.id.btn_forget);
        ((TextView) forget.findViewById(R.id.et_forget_password)).setText("65432");
        // Five digits keep the check button disabled. The sixth digit enables it, so the click
        // below is expected to go through.
        assertFalse(check.isEnabled());
        ((TextView) forget.findViewById(R.id.et_forget_password)).setText("654321");
        check.performClick();
        // The returned intent is reused to build the reset screen, so any extras the forget screen
        // put on it reach resetPassword.
        Intent resetIntent = next(forget, ResetPassWordActivity.class);

        ResetPassWordActivity reset = resetPassword(resetIntent);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // The sign-in after the reset must carry both the SMS code typed earlier and the new
        // password typed in resetPassword.
        String body = TestServer.find("POST /kkServer20/user/login/user/13800000042/pwd").body;
        assertTrue(body, body.contains("verifyCode=654321") && body.contains("pwd=abc123"));
        // Type 1 is read after the reset signs in. LoginActivityTest expects the same tag to stay
        // 0 when nobody is signed in.
        assertEquals(1, Tools.getTagInt(reset, "type"));
    }

    @Test
    public void failedRequestForLampsWithoutABabyStillOpensTheMainScreen() {
        // The extra arguments change the served data so that the noBinding lamp query no longer
        // gets an answer, as the toast below names.
        TestServer.use("/data/account/forget.json", "noBinding/", "failing/");
        Intent resetIntent = new Intent(RuntimeEnvironment.getApplication(), ResetPassWordActivity.class)
                .putExtra("phoneNumLocal", "13800000042").putExtra("verifyCode", "654321");
        resetPassword(resetIntent);
        // The toast names the unanswered request. By this point resetPassword has already checked
        // that the main screen was started regardless.
        assertEquals("no reply for GET /kkServer20/user/lamp/lamp/noBinding/42", ShadowToast.getTextOfLatestToast());
    }

    /** Sets abc123 as the new password on the reset screen, which goes on to the main screen. */
    private ResetPassWordActivity resetPassword(Intent resetIntent) {
        ResetPassWordActivity reset = Robolectric.buildActivity(ResetPassWordActivity.class, resetIntent).setup().get();
        ((TextView) reset.findViewById(R.id.et_reset_match)).setText("abc123");
        ((TextView) reset.findViewById(R.id.et_reset_pwd)).setText("abc123");
        reset.findViewById(R.id.btn_reset_pwd).performClick();
        // The reset finishes asynchronously, so waitFor polls until the activity finishes before
        // the next started activity is checked.
        TestServer.waitFor(reset::isFinishing);
        next(reset, NMainActivity.class);
        return reset;
    }
}
