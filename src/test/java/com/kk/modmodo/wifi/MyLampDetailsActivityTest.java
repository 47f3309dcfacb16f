/*
 * Tests the user's lamp list and the lamp details screen with its changes: rename, colour, QR
 * code, firmware upgrade, sensitivity and unbinding. setUp loads the details data, signs in and
 * stores 12 in the lampDevicesId tag. openDetails builds the details screen without an intent, and
 * the list test shows a row click writing the chosen lamp into that same tag. Each details test
 * waits in openDetails for the name, the sensitivity and the QR request. It then works one control
 * and checks the screen, the toast, static Constants fields and the decoded form bodies.
 */
package com.kk.modmodo.wifi;

import static com.kk.modmodo.wifi.DeployLampsInfoActivityTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.personal.TDCodeDialog;
import com.kk.personal.UpdateVersionDialog;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.utils.Tools;
import com.kk.view.VersionDialog;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My lamps, a lamp's details and what can be changed there. */
public class MyLampDetailsActivityTest extends ServerTest {

    /**
     * Context for every Tools tag read and write in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/details.json");
        signIn(7, 12);
        Tools.setTagInt(app, "lampDevicesId", 12);
        // A static flag, set in every setUp so the value a test starts with does not depend on
        // test order.
        Constants.MyMainActivityFlag = false;
    }

    @Test
    public void listsMyLampsAndOpensOne() {
        Activity mine = Robolectric.buildActivity(MyDevicesWifiActivity.class).setup().get();
        final ListView list = (ListView) mine.findViewById(R.id.lv_listview);
        // Three rows are expected; the third shows the add entry and hides the status block, as
        // checked below.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        assertEquals("书桌灯", ((TextView) first.findViewById(R.id.tv_lamps_name)).getText().toString());
        assertEquals("豆豆", ((TextView) first.findViewById(R.id.tv_lamps_user_status)).getText().toString());
        // The status line joins the online state and lightness 3 into one string.
        assertEquals("在线，亮度：3", ((TextView) first.findViewById(R.id.tv_lamps_learn_times)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.rl_add_new_lamps).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.rl_my_devices_status).getVisibility());

        // The tag is cleared to 0 first, so reading 13 after the click proves the click wrote it
        // and not setUp's 12.
        Tools.setTagInt(app, "lampDevicesId", 0);
        list.performItemClick(list.getChildAt(1), 1, 1);

        assertEquals(13, Tools.getTagInt(app, "lampDevicesId"));
        // A second tag, userID7, is written with the same lamp id.
        assertEquals(13, Tools.getTagInt(app, "userID7"));
        next(mine, MyLampDetailsActivity.class);
    }

    @Test
    public void showsTheLampsDetails() {
        Activity details = openDetails();

        assertEquals("书桌灯", text(details, R.id.tv_title));
        assertEquals("KK0012", text(details, R.id.tv_devices_id));
        assertEquals("豆豆", text(details, R.id.tv_baby_name_details));
        assertEquals("正常", text(details, R.id.tv_sensibility));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_yellow_select).getVisibility());
        // The expected label has a space and a tab before the version, so the whitespace must
        // match exactly.
        assertEquals("有新版本 \t1.1.0", text(details, R.id.tv_version_name_details));
    }

    @Test
    public void renamesTheLamp() {
        Activity details = openDetails();

        details.findViewById(R.id.rl_config_lamp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog opens prefilled with the current name.
        assertEquals("书桌灯", ((EditText) dialog.findViewById(R.id.et_devices_update)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_devices_update)).setText("客厅灯");
        dialog.findViewById(R.id.tv_devices_update_sure).performClick();

        TestServer.waitFor(() -> "客厅灯".equals(text(details, R.id.tv_lamp_name_details)));
        // Same request shape as the set-up screen's rename: a PUT with a single name field.
        assertEquals(Map.of("name", "客厅灯"), form("PUT /kkServer20/user/lamp/name/7/12"));
        assertEquals("台灯名称修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changesTheLampsColour() {
        Activity details = openDetails();

        details.findViewById(R.id.ll_pink_click).performClick();

        // The selection marks switch on the click itself, checked before the server's toast is
        // waited for.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_pink_select).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iv_yellow_select).getVisibility());
        TestServer.waitFor(() -> "颜色更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Map.of("lampColor", "3"), form("PUT /kkServer20/user/lamp/color/7/12"));
        // The static colour is updated too; SelectBabyActivityTest polls this same field for 2 as
        // a sign the details have loaded.
        assertEquals(3, Constants.MyLampColor);
    }

    @Test
    public void showsAndSavesItsQrCode() {
        Activity details = openDetails();
        // The QR dialog is opened only after the tdCode tag holds "12", so it has a code to show
        // and save.
        TestServer.waitFor(() -> "12".equals(Tools.getTagString(app, "tdCode")));

        details.findViewById(R.id.rl_right_image_view).performClick();

        TDCodeDialog dialog = (TDCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals("书桌灯", ((TextView) dialog.findViewById(R.id.tv_code_name)).getText().toString());
        assertEquals("KK0012", ((TextView) dialog.findViewById(R.id.tv_code_lamp_name)).getText().toString());
        // tv_download_td_code is the save button here and the confirm button of the upgrade dialog
        // below.
        dialog.findViewById(R.id.tv_download_td_code).performClick();
        assertEquals("图片已保存√", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upgradesTheFirmware() {
        Activity details = openDetails();
        // The update row is expected visible, in line with the new-version label of 1.1.0.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_update_now).getVisibility());

        details.findViewById(R.id.rl_update_now).performClick();
        UpdateVersionDialog offer = (UpdateVersionDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.1.0", ((TextView) offer.findViewById(R.id.tv_update_version)).getText().toString());
        offer.findViewById(R.id.tv_download_td_code).performClick();

        // Confirming the offer leaves a VersionDialog as the latest dialog while the update POST
        // is awaited.
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionDialog);
        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/lamp/update/7/12") != null);
    }

    @Test
    public void adjustsTheSensitivityAndResetsIt() {
        Activity details = openDetails();
        details.findViewById(R.id.ll_sensibility).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // The sensitivity screen is built from the very intent the details screen started, so
        // lampId 12 carries over.
        assertEquals(12, intent.getIntExtra("lampId", -1));
        Activity sensitivity = Robolectric.buildActivity(LampsSensitivityDeployActivity.class, intent).setup().get();
        final SeekBar angle = (SeekBar) sensitivity.findViewById(R.id.sb_angle);
        // 66 is the loaded angle, which the bar must show before the drag starts.
        TestServer.waitFor(() -> angle.getProgress() == 66);

        // The tracking callbacks are called by hand because setProgress from code does not call
        // onStartTrackingTouch or onStopTrackingTouch, and the request below is expected only
        // after the stop.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(angle).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(angle);
        angle.setProgress(40);
        drag.onStopTrackingTouch(angle);

        // Released at 40, the bar settles at 33 and level 1 is sent with alertTime1 5 and
        // alertTime2 120, so the dragged value is not kept as it is.
        assertEquals(33, angle.getProgress());
        TestServer.waitFor(() -> TestServer.find("PUT /kkServer20/lamp/7/12/config") != null);
        assertEquals(Map.of("level", "1", "alertTime1", "5", "alertTime2", "120"), form("PUT /kkServer20/lamp/7/12/config"));
        // Restoring the default brings the bar back to 66, followed by the success toast.
        sensitivity.findViewById(R.id.rl_right_view).performClick();
        TestServer.waitFor(() -> angle.getProgress() == 66);
        assertEquals("恢复默认值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindsTheLamp() {
        Activity details = openDetails();

        details.findViewById(R.id.ll_unbind_lamp).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Only the start of the message, with the lamp name in brackets, is checked.
        assertTrue(((TextView) confirm.findViewById(R.id.tv_message_unbind)).getText().toString()
                .startsWith("即将解绑台灯：【书桌灯】"));
        confirm.findViewById(R.id.rl_unbind).performClick();

        TestServer.waitFor(() -> shadowOf(details).peekNextStartedActivity() != null);
        // Unbinding sends user and lamp ids in the body, while the other requests here carry them
        // in the path.
        assertEquals(Map.of("uid", "7", "lampId", "12"), form("POST /kkServer20/user/lamp/unbindUserLamp"));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        next(details, MyDevicesWifiActivity.class);
    }

    @Test
    public void aRefusedUnbindKeepsTheLamp() {
        // Same data plus two extra strings that differ only in errorCode, 0 then 1; with them the
        // unbind is expected to fail.
        TestServer.use("/data/lamps/details.json", "unbindUserLamp\": {\"errorCode\": 0}", "unbindUserLamp\": {\"errorCode\": 1}");
        Activity details = openDetails();

        details.findViewById(R.id.ll_unbind_lamp).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_unbind).performClick();

        TestServer.waitFor(() -> "解绑失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure no screen is started and this one is not finishing.
        assertNull(shadowOf(details).peekNextStartedActivity());
        assertFalse(details.isFinishing());
    }

    /** The details screen once the lamp's details and settings arrived. */
    private Activity openDetails() {
        final Activity details = Robolectric.buildActivity(MyLampDetailsActivity.class).setup().get();
        TestServer.waitFor(() -> "书桌灯".equals(text(details, R.id.tv_lamp_name_details))
                && !text(details, R.id.tv_sensibility).isEmpty());
        // The QR code request must already have been made once loading shows.
        assertNotNull(TestServer.find("GET /kkServer20/user/lamp/qr/7/12"));
        return details;
    }
}
