package com.kk.modmodo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a user would, against the stand-in server answering from
 * stubs/server/sample.json: the launcher's intro, the password sign-in, the main screen with the
 * lamp's data, then the personal centre. Each screen is saved as a PNG under target/app-start/.
 * Not part of the normal test run (the name matches no Surefire test pattern); run it with
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 * Pictures need Robolectric's NATIVE graphics, which exists for x86_64 only; elsewhere LEGACY
 * graphics gives blank pictures (set -Drobolectric.graphicsMode to choose).
 */
@RunWith(AppStart.Runner.class)
public class AppStart extends ServerTest {

    public static class Runner extends RobolectricTestRunner {
        static {
            String arch = System.getProperty("os.arch");
            if (System.getProperty("robolectric.graphicsMode") == null) {
                System.setProperty("robolectric.graphicsMode",
                        arch.equals("amd64") || arch.equals("x86_64") ? "NATIVE" : "LEGACY");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    private final File dir = new File("target/app-start");

    private void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("AppStart: " + activity.getClass().getSimpleName() + " -> " + file.getAbsolutePath());
    }

    @Test
    public void start() throws IOException {
        TestServer.useFile("stubs/server/sample.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        NewActivity intro = Robolectric.buildActivity(NewActivity.class).setup().get();
        ((ViewPager) intro.findViewById(R.id.vp_new)).setCurrentItem(3);
        save(intro, "1-intro.png");
        intro.findViewById(R.id.btn_start).performClick();

        LoginActivity login = openNext(intro, LoginActivity.class);
        login.findViewById(R.id.tv_pwd_login).performClick();
        ((TextView) login.findViewById(R.id.et_pwd_phone)).setText("13800000000");
        ((TextView) login.findViewById(R.id.et_pwd_password)).setText("sample1");
        save(login, "2-login.png");
        login.findViewById(R.id.btn_pwd_login).performClick();
        TestServer.waitFor(login::isFinishing);

        NMainActivity main = openNext(login, NMainActivity.class);
        TestServer.waitFor(() -> !"".equals(((TextView) main.findViewById(R.id.tv_learn_time)).getText().toString()));
        save(main, "3-main.png");
        main.findViewById(R.id.tab_4).performClick();
        save(main, "4-personal.png");
        System.out.println("AppStart: requests " + TestServer.requests());
    }
}
