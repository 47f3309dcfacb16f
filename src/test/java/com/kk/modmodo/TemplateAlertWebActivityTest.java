/*
 * Opens the web page screen with the funcJson a pop-up button carries. It checks that the URL
 * inside is loaded into the WebView and that going back only finishes the screen. The user is
 * signed in and served none.json first, though no request is read here.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The page a pop-up task's button names, opened over the main screen. */
public class TemplateAlertWebActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/none.json");
        signIn(42, 7);
    }

    @Test
    public void popUpButtonOpensItsPage() {
        // As NMainActivity's pop-up dialog hands over the button's funcJson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateAlertWebActivity.class)
                .putExtra("funcJson", "{\"url\":\"https://www.share-host.example/m/summer.html\"}");
        TemplateAlertWebActivity page = Robolectric.buildActivity(TemplateAlertWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_template);
        // Robolectric's WebView shadow records the last URL passed to it, so no network is needed
        // for this check.
        assertEquals("https://www.share-host.example/m/summer.html", shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.iv_left_goback).performClick();
        assertTrue(page.isFinishing());
        // Back starts no other screen; it only finishes this one.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
