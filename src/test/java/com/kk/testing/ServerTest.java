package com.kk.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.kk.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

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

    /**
     * Lets the replies to this test's requests reach the app before the test ends. A reply that
     * came later would run during the next test's set-up, before it has an application.
     */
    @After
    public void takeTheLastReplies() throws InterruptedException {
        for (int quiet = 0, tries = 0; quiet < 3 && tries < 40; tries++) {
            int sent = TestServer.requests().size();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            quiet = TestServer.requests().size() == sent ? quiet + 1 : 0;
        }
    }

    /** Stores the session the way LoginActivity does after a sign-in: user, token, current lamp, "type" 1. */
    public static void signIn(int uid, int lampId) {
        Context context = RuntimeEnvironment.getApplication();
        Tools.setTagInt(context, "Uid", uid);
        Tools.setTagString(context, "token", "token-" + uid);
        Tools.setTagInt(context, "userID" + uid, lampId);
        Tools.setTagInt(context, "type", 1);
    }

    /**
     * The screen that {@code from} started last, checked to be {@code expected}; intents without a
     * component (a permission request, say) are passed over.
     */
    public static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** That screen, created, started and resumed. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Mounts the external storage the camera and crop screens write to. */
    public static void mountStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps the storage roots it saw first; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The phone's camera and crop screens, started in turn by {@code from}, each leave a picture in
     * {@code file}, where they were told to, and answer OK.
     */
    public static void takePicture(Activity from, File file) {
        for (int i = 0; i < 2; i++) {
            Intent request = shadowOf(from).getNextStartedActivity();
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            shadowOf(from).receiveResult(request, Activity.RESULT_OK, new Intent());
        }
    }

    /** The value of a text part of a multipart body. */
    public static String field(String body, String name) {
        Matcher m = Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n").matcher(body);
        assertTrue(name + " in " + body, m.find());
        return m.group(1);
    }
}
