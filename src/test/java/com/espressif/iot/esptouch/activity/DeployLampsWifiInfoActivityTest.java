/*
 * Robolectric tests that walk the add-a-lamp and change-Wi-Fi screens and check what the lamp
 * object receives. setUp loads a JSON fixture into TestServer, signs in, and sets kk.esptouch.*
 * system properties that point the sending at the lamp's port with a short timeout. tearDown
 * closes the lamp and clears those properties so they don't carry into later tests. Each test
 * fakes the phone's network, either with joinWifi or with a null active network, drives the
 * screens by clicking views, and follows each started activity with openNext. The two sending
 * tests share provision, which returns only after the dialog shows success.
 */
package com.espressif.iot.esptouch.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyLampDetailsActivity;
import com.kk.modmodo.wifi.SeekWifiDevicesActivity;
import com.kk.modmodo.wifi.SelectAddDevicesWayActivity;
import com.kk.modmodo.wifi.WifiAddNewDevicesActivity;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.view.DeployLampsWifiDialog;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInLamp;

/** The phone's Wi-Fi details reach the lamp (the stand-in lamp) through Esptouch. */
public class DeployLampsWifiInfoActivityTest extends ServerTest {

    private StandInLamp lamp;

    @Before
    public void setUp() throws Exception {
        TestServer.use("/data/lamps/wifi.json");
        signIn(7, 12);
        // The flag is static, so it is reset before each test; otherwise a value left by an
        // earlier test would carry over.
        Constants.MyLampDetailsFlag = false;
        lamp = new StandInLamp(0, 0, "18:fe:34:00:00:0c", "127.0.0.1", "KK0012");
        System.setProperty("kk.esptouch.port", "" + lamp.getPort());
        System.setProperty("kk.esptouch.replyPort", "0");
        System.setProperty("kk.esptouch.timeout", "5000");
    }

    @After
    public void tearDown() {
        lamp.close();
        for (String key : new String[] {"port", "replyPort", "timeout"}) {
            System.clearProperty("kk.esptouch." + key);
        }
    }

    @Test
    public void sendsTheWifiToTheLampAndGoesOnToFindIt() {
        // The SSID and BSSID given here are the ones the lamp is later expected to receive.
        joinWifi("HomeNet", "aa:bb:cc:dd:ee:01");
        Activity way = Robolectric.buildActivity(SelectAddDevicesWayActivity.class).setup().get();
        way.findViewById(R.id.rl_select_add_way_view1).performClick();
        Activity intro = openNext(way, WifiAddNewDevicesActivity.class);
        intro.findViewById(R.id.rl_next_step).performClick();
        DeployLampsWifiInfoActivity deploy = (DeployLampsWifiInfoActivity) openNext(intro, DeployLampsWifiInfoActivity.class);
        // The label shows the name from joinWifi, which confirms that the screen read the faked
        // connection info.
        assertEquals("手机已连接wifi：HomeNet", text(deploy, R.id.tv_wifi_ssid));

        DeployLampsWifiDialog dialog = provision(deploy, "secret-pw");

        // received() holds one map per message the lamp got. Entry 0 is the first message and must
        // carry the SSID and BSSID from joinWifi and the password typed in provision.
        Map<String, String> sent = lamp.received().get(0);
        assertEquals("HomeNet", sent.get("ssid"));
        assertEquals("aa:bb:cc:dd:ee:01", sent.get("bssid"));
        assertEquals("secret-pw", sent.get("password"));
        dialog.rlConfirm.performClick();
        // Confirming after a new lamp has been set up leads to SeekWifiDevicesActivity, with the
        // isAddFalg extra set to true.
        assertTrue(openNext(deploy, SeekWifiDevicesActivity.class).getIntent().getBooleanExtra("isAddFalg", false));
    }

    @Test
    public void movesALampToAnotherWifiAndBackToItsDetails() {
        joinWifi("Office", "aa:bb:cc:dd:ee:02");
        Activity details = Robolectric.buildActivity(MyLampDetailsActivity.class).setup().get();
        details.findViewById(R.id.rl_config_wifi).performClick();
        Activity intro = openNext(details, WifiAddNewDevicesActivity.class);
        intro.findViewById(R.id.rl_next_step).performClick();
        DeployLampsWifiInfoActivity deploy = (DeployLampsWifiInfoActivity) openNext(intro, DeployLampsWifiInfoActivity.class);

        // Started from MyLampDetailsActivity, the flow runs through the same intro and set-up
        // screens as in the first test.
        provision(deploy, "office-pw").rlConfirm.performClick();

        assertEquals("Office", lamp.received().get(0).get("ssid"));
        // The check here is that confirming returns to MyLampDetailsActivity instead of going to
        // the search screen of the first test.
        openNext(deploy, MyLampDetailsActivity.class);
    }

    @Test
    public void withoutWifiNothingIsSent() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection at all, so the screen shows its
        // manual-entry prompt instead of an SSID.
        shadowOf(cm).setActiveNetworkInfo(null);
        DeployLampsWifiInfoActivity deploy = Robolectric.buildActivity(DeployLampsWifiInfoActivity.class).setup().get();
        assertEquals("请输入可用wifi网络信息", text(deploy, R.id.tv_wifi_ssid));

        ((EditText) deploy.findViewById(R.id.et_wifi_name)).setText("HomeNet");
        // A network name is typed so that the click reaches the connection check instead of
        // stopping at an empty field.
        deploy.findViewById(R.id.rl_next_step).performClick();

        assertEquals("wifi断开，请连接至wifi状态", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog and nothing at the lamp: the click ends at the toast.
        assertTrue(lamp.received().isEmpty());
    }

    /** Types the password, starts the set-up and waits for the lamp's answer in the dialog. */
    private DeployLampsWifiDialog provision(DeployLampsWifiInfoActivity deploy, String password) {
        ((EditText) deploy.findViewById(R.id.et_wifi_pwd)).setText(password);
        deploy.findViewById(R.id.rl_next_step).performClick();
        final DeployLampsWifiDialog dialog = (DeployLampsWifiDialog) ShadowDialog.getLatestDialog();
        // The set-up runs asynchronously, so the test polls until the success view shows instead
        // of asserting right after the click.
        TestServer.waitFor(() -> dialog.rl_content_succeed.getVisibility() == View.VISIBLE);
        // With the deploy view gone and the confirm label set, the dialog has switched fully to
        // its success state.
        assertEquals(View.GONE, dialog.rl_content_deploy_view.getVisibility());
        assertEquals("确   定", dialog.tv_confirm_text.getText().toString());
        return dialog;
    }

    /** Puts the phone on a saved Wi-Fi network with this name and access point. */
    private static void joinWifi(String ssid, String bssid) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the connectivity state and the Wi-Fi info are faked, so code that checks either one
        // sees the phone on this network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
        WifiConfiguration saved = new WifiConfiguration();
        // WifiConfiguration keeps saved SSIDs wrapped in double quotes, unlike the bare name set
        // on WifiInfo above.
        saved.SSID = "\"" + ssid + "\"";
        wifi.addNetwork(saved);
    }
}
