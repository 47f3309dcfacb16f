/*
 * Robolectric tests drive the set-up screen of a newly bound lamp, and the screen that follows it,
 * against canned server replies loaded from a JSON file. They check both what the screen shows and
 * the form bodies the app sent. Every screen here is built with lampId 12 after signIn(7, 12), and
 * the request paths the tests expect carry 7 and 12. openSetUp waits until the alias and the
 * two-entry baby grid have loaded, rename drives the name dialog, and form decodes a recorded
 * request body so assertions can compare plain maps.
 */
package com.kk.modmodo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Setting up a newly bound lamp (name, colour, babies), then trying its light. */
public class DeployLampsInfoActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/setup.json");
        signIn(7, 12);
    }

    @Test
    public void namesTheLampPicksItsColourAndBindsItsBaby() {
        DeployLampsInfoActivity deploy = openSetUp();

        rename(deploy, "客厅灯");
        // The PUT is looked up only after the alias shows the new name, so the check does not run
        // ahead of the screen's reaction to the rename.
        TestServer.waitFor(() -> "客厅灯".equals(text(deploy, R.id.tv_lamps_alias)));
        // Map equality means the body must hold exactly the one name field; any extra field fails
        // the test.
        assertEquals(Map.of("name", "客厅灯"), form("PUT /kkServer20/user/lamp/name/7/12"));
        GridView colours = (GridView) deploy.findViewById(R.id.gv_lamps_colour);
        // With a null view, only position 3 and id 3 reach the grid's item listener.
        colours.performItemClick(null, 3, 3);
        deploy.findViewById(R.id.rl_right_view).performClick();

        // Waits on the next started activity rather than on a view, since confirming is expected
        // to end by starting the finish screen.
        TestServer.waitFor(() -> shadowOf(deploy).peekNextStartedActivity() != null);
        // After grid position 3 was picked, the expected binding path ends in 4 and the body names
        // baby 3.
        assertEquals(Map.of("children", "3"), form("POST /kkServer20/children/lamp/binding/7/12/4"));
        Intent done = next(deploy, AccomplishDeployLampsActivity.class);
        // A default of -1 makes a missing extra fail the check instead of passing by chance.
        assertEquals(12, done.getIntExtra("lampId", -1));
    }

    @Test
    public void aOneCharacterNameIsRefused() {
        DeployLampsInfoActivity deploy = openSetUp();

        Dialog dialog = rename(deploy, "灯");

        // A one-character name is rejected locally: the toast appears, no PUT to any path is
        // recorded, the alias keeps its loaded value, and the dialog stays open for another try.
        assertEquals("台灯名字不能少于两个字", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.find("PUT"));
        assertEquals("书桌灯", text(deploy, R.id.tv_lamps_alias));
        assertEquals(true, dialog.isShowing());
    }

    @Test
    public void triesTheLightAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccomplishDeployLampsActivity.class)
                .putExtra("lampId", 12);
        Activity done = Robolectric.buildActivity(AccomplishDeployLampsActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "3".equals(text(done, R.id.tv_lamp_lightness)));
        assertEquals("手动模式：夜灯", text(done, R.id.tv_lamp_light_mode));

        done.findViewById(R.id.rl_lamp_switch_up).performClick();

        // Lightness and mode label are asserted without waiting, so the screen must update them on
        // the click itself, while the PUT below is only waited for.
        assertEquals("4", text(done, R.id.tv_lamp_lightness));
        assertEquals("手动模式：柔和", text(done, R.id.tv_lamp_light_mode));
        TestServer.waitFor(() -> TestServer.find("PUT /kkServer20/lamp/light/7/12") != null);
        assertEquals(Map.of("lightness", "4"), form("PUT /kkServer20/lamp/light/7/12"));
        done.findViewById(R.id.rl_configure_view).performClick();
        next(done, NMainActivity.class);
    }

    /** The set-up screen as the binding opens it, once the lamp and its baby are shown. */
    private static DeployLampsInfoActivity openSetUp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeployLampsInfoActivity.class)
                .putExtra("lampId", 12);
        final DeployLampsInfoActivity deploy = Robolectric.buildActivity(DeployLampsInfoActivity.class, intent)
                .setup().get();
        final GridView babies = (GridView) deploy.findViewById(R.id.gv_lamps_add_baby);
        // Both the alias and a baby count of 2 are required, so callers never start from a
        // half-loaded screen.
        TestServer.waitFor(() -> "书桌灯".equals(text(deploy, R.id.tv_lamps_alias))
                && babies.getAdapter().getCount() == 2);
        // The device id is checked once loading is done, so each test starts from the same known
        // screen.
        assertEquals("KK0012", text(deploy, R.id.tv_devices_id));
        return deploy;
    }

    /** Opens the name dialog from the alias row and confirms the name typed in. */
    private static Dialog rename(Activity screen, String name) {
        screen.findViewById(R.id.rl_update_lamps_alias).performClick();
        // The click must open the dialog synchronously, because the latest dialog is read straight
        // after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_devices_update)).setText(name);
        dialog.findViewById(R.id.tv_devices_update_sure).performClick();
        // Returned so a caller can check whether confirming closed it; a refused name leaves it
        // showing.
        return dialog;
    }

    /** The form fields of the last such request, decoded. */
    static Map<String, String> form(String request) {
        TestServer.Request r = TestServer.find(request);
        // The request string doubles as the failure message, naming the request that was not
        // found.
        assertNotNull(request, r);
        Map<String, String> fields = new HashMap<>();
        for (String pair : r.body.split("&")) {
            // Limit 2 keeps any further '=' in the value, so "x=1=2" gives x -> "1=2"; a pair
            // without '=' gets an empty value, so "a=1&b" gives {a=1, b=}. An empty body yields
            // one empty key with an empty value, and a repeated key keeps its last value.
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        return fields;
    }
}
