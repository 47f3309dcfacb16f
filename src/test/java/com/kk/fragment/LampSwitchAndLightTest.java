/*
 * Tests the main screen as user 7 with lamp 12: switching the lamp shown on the data tab, and the
 * light control dialog. The setup waits until the name 豆豆 is shown, which means the lamp info has
 * loaded. Switching to the second lamp stores its id 13 for the user and asks the server for that
 * lamp's info. Raising the light sends a PUT with the new level, and the shown level changes only
 * after the server accepts it.
 */
package com.kk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.ControlCenterDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Switching the data tab to another lamp, and controlling the lamp's light. */
public class LampSwitchAndLightTest extends ServerTest {

    private Activity main;

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/main.json");
        signIn(7, 12);
        main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        // Later clicks are meaningless until the current lamp's info is on screen.
        TestServer.waitFor(() -> "豆豆".equals(text(main, R.id.tv_lamp_baby_name)));
    }

    @Test
    public void switchesToAnotherLamp() {
        main.findViewById(R.id.ll_baby_list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView lamps = (ListView) dialog.findViewById(R.id.lv_baby_icon);
        // The lamp list loads asynchronously into the dialog's adapter.
        TestServer.waitFor(() -> lamps.getAdapter().getCount() == 2);
        // Builds the ListView's child rows so that the second row exists to be clicked.
        shadowOf(lamps).populateItems();

        // Position 1 is the second lamp in the canned list, whose id is 13.
        lamps.performItemClick(lamps.getChildAt(1), 1, 1);

        // The chosen lamp is stored per user under a key made of userID and the user id, here
        // userID7.
        assertEquals(13, Tools.getTagInt(RuntimeEnvironment.getApplication(), "userID7"));
        TestServer.waitFor(() -> "米米".equals(text(main, R.id.tv_lamp_baby_name)));
        // The name comes from the list row; the chosen lamp's info is asked for alongside.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/user/lamp/info/7/13") != null);
    }

    @Test
    public void turnsTheLightUp() throws Exception {
        main.findViewById(R.id.rl_setting_lamp).performClick();
        Dialog control = ShadowDialog.getLatestDialog();
        assertEquals(ControlCenterDialog.class, control.getClass());

        control.findViewById(R.id.rl_lamp_switch_up).performClick();

        TestServer.waitFor(() -> TestServer.find("PUT /kkServer20/lamp/light/7/12") != null);
        // The PUT body is form-encoded, so it is decoded before comparing.
        assertEquals("lightness=4",
                URLDecoder.decode(TestServer.find("PUT /kkServer20/lamp/light/7/12").body, StandardCharsets.UTF_8));
        // The shown level follows the server's answer, so the test waits for it rather than
        // checking at once.
        TestServer.waitFor(() -> "4".equals(((TextView) control.findViewById(R.id.tv_lamp_lightness)).getText().toString()));
    }

    @Test
    public void aRefusedLevelIsNotTheBaseOfTheNextStep() throws Exception {
        // The two extra arguments turn the light reply's errorCode 0 into 1, so every level change
        // is refused.
        TestServer.use("/data/lamps/main.json", "light/7/12\": {\"errorCode\": 0}", "light/7/12\": {\"errorCode\": 1}");
        main.findViewById(R.id.rl_setting_lamp).performClick();
        Dialog control = ShadowDialog.getLatestDialog();
        TextView level = control.findViewById(R.id.tv_lamp_lightness);
        // The level before any step, used to check that a refused step leaves no trace.
        String shown = level.getText().toString();

        control.findViewById(R.id.rl_lamp_switch_up).performClick();
        TestServer.waitFor(() -> "调光失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // A refused step leaves the shown level unchanged.
        assertEquals(shown, level.getText().toString());
        // Clears the last toast so that the next wait cannot be met by the first failure's toast.
        ShadowToast.reset();
        control.findViewById(R.id.rl_lamp_switch_up).performClick();

        TestServer.waitFor(() -> "调光失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // The second step starts again from the shown level, so with 3 shown both refused requests
        // ask for lightness=4, not 5.
        assertEquals("lightness=" + (Integer.parseInt(shown) + 1),
                URLDecoder.decode(TestServer.find("PUT /kkServer20/lamp/light/7/12").body, StandardCharsets.UTF_8));
    }
}
