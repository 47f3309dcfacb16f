/*
 * Opens the service-details screen from the grade-upgrade dialog shown over the main screen,
 * checks its title and body text, and follows its back button to the main screen. The dialog is
 * built and shown directly in the test rather than reached through the main screen.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.UpGradeDoneDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The service details, from the grade-upgrade summary on the main screen. */
public class ServicesDelActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/none.json");
        signIn(42, 7);
    }

    @Test
    public void serviceDetailsFromTheUpgradeSummary() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        // As the main screen shows it after a grade upgrade.
        UpGradeDoneDialog done = new UpGradeDoneDialog(main, 3, 4, "2025-07-01", 25, 4);
        done.show();
        done.findViewById(R.id.iv_ser_del).performClick();

        Intent intent = next(main, ServicesDelActivity.class);
        ServicesDelActivity details = Robolectric.buildActivity(ServicesDelActivity.class, intent).setup().get();
        assertEquals("服务详情", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        // Compared with the app's string resource rather than a literal, so the check follows any
        // edit to that text.
        assertEquals(details.getString(R.string.services_details), ((TextView) details.findViewById(R.id.tv_services_details)).getText().toString());

        details.findViewById(R.id.iv_left_goback).performClick();
        // Going back is expected to start NMainActivity, the screen the dialog was shown on.
        next(details, NMainActivity.class);
    }
}
