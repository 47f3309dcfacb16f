package com.kk.testing;

import android.content.Context;

import com.kk.utils.Tools;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base class of the tests that touch the app: starts the stand-in server and sets kk.server (see
 * {@link TestServer}) before anything loads com.kk.utils.Constants. Robolectric runs @BeforeClass
 * in the sandbox before it creates the Application; a static initializer of the test class would
 * run only after that.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    @BeforeClass
    public static void startStandInServer() {
        TestServer.url();
    }

    /** Stores the session the way LoginActivity does after a sign-in: user, token, current lamp, "type" 1. */
    public static void signIn(int uid, int lampId) {
        Context context = RuntimeEnvironment.getApplication();
        Tools.setTagInt(context, "Uid", uid);
        Tools.setTagString(context, "token", "token-" + uid);
        Tools.setTagInt(context, "userID" + uid, lampId);
        Tools.setTagInt(context, "type", 1);
    }
}
