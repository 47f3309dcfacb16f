/*
 * Opens the main screen for user 7 with data from main_screen.json and checks the dialogs it
 * raises. Two queued notices appear one after the other, each reported by a PUT with its task id.
 * A grade question's confirmation saves the new grade and shows an upgrade summary. The helper
 * shown polls Robolectric's list of shown dialogs, because these dialogs appear only after server
 * replies arrive.
 */
package com.kk.modmodo;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.kk.personal.UpGradeDialog;
import com.kk.personal.UpGradeDoneDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.view.TemplateAlertDialog;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The main screen of a user whose student is on record pops the queued notices and asks about the new grade. */
public class MainScreenPromptsTest extends ServerTest {

    private NMainActivity main;

    @Before
    public void openMainScreen() {
        TestServer.use("/data/student-and-search/main_screen.json");
        // User 7 is the id that appears in the wndpop and childgrade requests below.
        signIn(7, 70);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
    }

    @Test
    public void noticesPopOneAfterAnotherAndEachIsReportedShown() {
        TemplateAlertDialog first = shown(TemplateAlertDialog.class, null);
        assertEquals("暑期陪伴计划", text(first, R.id.tv_title));
        assertEquals("去看看", text(first, R.id.tv_submit));
        // Each notice is reported as shown by a PUT naming its task, 51 for the first and 52 for
        // the second.
        TestServer.waitFor(() -> TestServer.find("PUT /kkServer20/wndpop/user/7/task/51") != null);

        first.findViewById(R.id.rl_submit).performClick();
        Intent web = next(main, TemplateAlertWebActivity.class);
        // The submit button passes the notice's funcJson on to the web page screen unchanged.
        assertEquals("{\"url\":\"https://lamp-server.example/summer\"}", web.getStringExtra("funcJson"));

        // Passing the first dialog excludes it, so the wait ends only once a different notice is
        // showing.
        TemplateAlertDialog second = shown(TemplateAlertDialog.class, first);
        assertEquals("知道了", text(second, R.id.tv_button_one));
        TestServer.waitFor(() -> TestServer.find("PUT /kkServer20/wndpop/user/7/task/52") != null);
    }

    @Test
    public void confirmingTheNextGradeSavesItAndShowsTheUpgradedService() {
        UpGradeDialog ask = shown(UpGradeDialog.class, null);
        assertEquals("豆豆同学是否已升至四年级?", text(ask, R.id.tv_up_grade));
        ask.findViewById(R.id.tv_submit).performClick();

        UpGradeDoneDialog done = shown(UpGradeDoneDialog.class, null);
        assertEquals("我们已将您剩余的三年级服务自动升级为四年级服务", text(done, R.id.tv_up_grade));
        assertEquals("2025年07月31日", text(done, R.id.tv_card_date));
        assertEquals("3张", text(done, R.id.tv_voucher_left));
        TestServer.Request put = TestServer.find("PUT /kkServer20/user/profile/childgrade");
        // The body's fields are compared as sets, so their order in the form body does not matter.
        assertEquals(new HashSet<>(Arrays.asList("uid=7", "childId=31", "grade=4")),
                new HashSet<>(Arrays.asList(put.body.split("&"))));
    }

    /** Waits for a shown dialog of the type other than the one given. */
    private static <T extends Dialog> T shown(Class<T> type, Dialog other) {
        // A one-element array lets the lambda hand back the match, since a lambda may only capture
        // effectively final locals.
        Object[] found = new Object[1];
        TestServer.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Later matches overwrite earlier ones, so the last matching showing dialog in the
                // list is the one returned.
                if (type.isInstance(dialog) && dialog != other && dialog.isShowing()) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }
}
