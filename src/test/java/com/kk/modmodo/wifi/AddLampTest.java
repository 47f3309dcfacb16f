/*
 * Covers adding a lamp for user 7 against add.json. A way is chosen on
 * SelectAddDevicesWayActivity, a lamp is found on the local network through StandInLamp, or a QR
 * code drawn into a camera preview frame is scanned. The found lamp is then bound, including a
 * retry after a connection failure. The scanner's other caller, the exchange-code screen, is also
 * followed as it gets the scanned text back. chooseWay, frame and openFoundLamp build each test's
 * starting screen and input, so each test begins at the step it checks.
 */
package com.kk.modmodo.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.kk.chart.UseExchangeActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.utils.Tools;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInLamp;

/**
 * Choosing how to add a lamp, finding it, scanning its QR code, binding it; and the
 * scanner's other caller, the exchange-code screen.
 */
public class AddLampTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/lamps/add.json");
        // The 7 matches the user id in the bind request path and in the userID7 tag checked after
        // binding.
        signIn(7, 0);
    }

    @Test
    public void findsTheLampsOnTheNetworkAndOpensOne() throws IOException {
        SeekWifiDevicesActivity seek;
        // The property points the app's lamp search at this lamp's port. It is cleared in finally
        // so it does not carry over to later tests.
        try (StandInLamp lamp = new StandInLamp(0, 0, "18:fe:34:00:00:0c", "127.0.0.1", "KK0012")) {
            System.setProperty("kk.lampsearch.port", "" + lamp.getSearchPort());
            seek = (SeekWifiDevicesActivity) chooseWay(R.id.rl_select_add_way_view2, SeekWifiDevicesActivity.class);
            // Waiting inside the try keeps the lamp open until it has answered at least one
            // search.
            TestServer.waitFor(() -> lamp.searchesAnswered() > 0);
        } finally {
            System.clearProperty("kk.lampsearch.port");
        }
        // The lamps' answers are looked up at the third one-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        final ListView list = (ListView) seek.findViewById(R.id.lv_seek_content_view);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        // The server lookup sends each answering lamp's id and address, URL-encoded, as replyMsg.
        assertEquals("replyMsg=KK0012%20127.0.0.1", TestServer.find("GET /kkServer20/user/lamp/local/lamps").query);

        // populateItems lays out the rows, so getChildAt(0) returns a real first row.
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals("书桌灯", text(row, R.id.tv_lamps_name));
        assertEquals("未激活（0人使用）", text(row, R.id.tv_lamps_state));
        list.performItemClick(row, 0, 0);
        Intent add = next(seek, AccountAddDeviceActivity.class);
        // Lamp id 12 comes from the server's reply for KK0012 and is passed on in the intent.
        assertEquals(12, add.getIntExtra("lampId", -1));

        seek.findViewById(R.id.rl_right_image_view).performClick();
        // The right-hand icon opens the help page, which loads a bundled asset.
        Intent help = shadowOf(seek).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(SeekWifiDevicesHelpActivity.class, help).setup().get();
        assertEquals("file:///android_asset/help.html",
                shadowOf((WebView) page.findViewById(R.id.wv_seek_help)).getLastLoadedUrl());
    }

    @Test
    public void scansTheLampsQrCodeIntoItsId() {
        MipcaActivityCapture scanner = (MipcaActivityCapture) chooseWay(R.id.rl_select_add_way_view3,
                MipcaActivityCapture.class);

        // Robolectric's camera supplies the preview size that frame draws into.
        Camera camera = Camera.open();
        // Calling onPreviewFrame directly hands the scanner a frame as the camera would.
        scanner.onPreviewFrame(frame("12", camera), camera);

        Intent add = next(scanner, AccountAddDeviceActivity.class);
        assertEquals(12, add.getIntExtra("lampId", -1));
        // RQCodeFlag marks that the add screen was reached by scanning.
        assertTrue(add.getBooleanExtra("RQCodeFlag", false));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aQrCodeOfNoLampKeepsTheScannerOpen() {
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();

        Camera camera = Camera.open();
        // A URL decodes as a QR code but is not a lamp's, so the scanner shows a toast and stays
        // open.
        scanner.onPreviewFrame(frame("https://example.com/", camera), camera);

        assertEquals("不是台灯的二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void scansAnExchangeCodeBackIntoTheExchangeScreen() {
        Activity exchange = Robolectric.buildActivity(UseExchangeActivity.class).setup().get();
        exchange.findViewById(R.id.rl_right_image_view).performClick();
        Intent scan = shadowOf(exchange).getNextStartedActivity();
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();

        Camera camera = Camera.open();
        scanner.onPreviewFrame(frame("AB12CD34EF", camera), camera);

        // The scanner starts UseExchangeActivity with the text. The rebuilt screen shows it in the
        // exchange number field.
        Intent back = shadowOf(scanner).getNextStartedActivity();
        Activity filled = Robolectric.buildActivity(UseExchangeActivity.class, back).setup().get();
        assertEquals("AB12CD34EF", text(filled.getWindow().getDecorView(), R.id.et_exchange_number));
    }

    @Test
    public void bindsTheLampAndGoesOnToSetItUp() {
        AccountAddDeviceActivity add = openFoundLamp();

        add.findViewById(R.id.rl_next_steps).performClick();

        // Binding waits on the server, so the test polls for any started activity before asserting
        // which one.
        TestServer.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        Intent deploy = next(add, DeployLampsInfoActivity.class);
        assertEquals(12, deploy.getIntExtra("lampId", -1));
        assertNotNull(TestServer.find("POST /kkServer20/user/lamp/bindUserLamp/7/12"));
        // After binding, the userID7 tag holds lamp id 12.
        assertEquals(12, Tools.getTagInt(RuntimeEnvironment.getApplication(), "userID7"));
    }

    @Test
    public void aNetworkErrorLeavesTheLampToBeBoundAgain() throws IOException {
        AccountAddDeviceActivity add = openFoundLamp();
        // The bind URL is a static field, so it is saved here and restored in finally for later
        // tests.
        String bind = Constants.BINGD_USER_LAMP;
        // Opening and closing a server socket leaves a local port with nothing listening, so the
        // bind request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            Constants.BINGD_USER_LAMP = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            add.findViewById(R.id.rl_next_steps).performClick();
            TestServer.waitFor(() -> "网络无法连接..".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Constants.BINGD_USER_LAMP = bind;
        }

        // This second tap uses the restored URL. The recorded POST shows that the failure left
        // binding possible.
        add.findViewById(R.id.rl_next_steps).performClick();

        TestServer.waitFor(() -> TestServer.find("POST /kkServer20/user/lamp/bindUserLamp/7/12") != null);
    }

    /** The lamp as the search list hands it on, once its details and babies are shown. */
    private AccountAddDeviceActivity openFoundLamp() {
        // Extras as the search list passes them on for lamp 12.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountAddDeviceActivity.class)
                .putExtra("lampId", 12).putExtra("lampsDevicesName", "书桌灯")
                .putExtra("lampsDevicesId", "KK0012").putExtra("lampIndex", 2).putExtra("lampFirmVer", "1.0.3");
        final AccountAddDeviceActivity add = Robolectric.buildActivity(AccountAddDeviceActivity.class, intent)
                .setup().get();
        // Waits for both the lamp's details and the first baby icon, which depend on server
        // replies.
        TestServer.waitFor(() -> "KK0012".equals(text(add.getWindow().getDecorView(), R.id.tv_devices_id1))
                && add.findViewById(R.id.rl_baby_icon1_view).getVisibility() == View.VISIBLE);
        assertEquals("书桌灯", text(add.getWindow().getDecorView(), R.id.tv_devices_id));
        return add;
    }

    /** Taps one way on the add-a-lamp screen and shows the screen it opens. */
    private static Activity chooseWay(int way, Class<? extends Activity> expected) {
        Activity select = Robolectric.buildActivity(SelectAddDevicesWayActivity.class).setup().get();
        select.findViewById(way).performClick();
        Intent intent = shadowOf(select).getNextStartedActivity();
        // The started intent names its component, so the class names are compared before that
        // screen is built.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A camera preview frame (NV21) of a QR code holding the text, black on white. */
    private static byte[] frame(String text, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter size,
        // hence width * height * 3 / 2 bytes. A 640 by 480 preview gives 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma 0xff makes the whole picture white.
        Arrays.fill(frame, 0, size.width * size.height, (byte) 0xff);
        // Chroma 0x80 is neutral, so the picture has no colour.
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // Three quarters of the shorter side leaves a white border around the code inside the
        // frame.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            // An encoding failure fails the test at once.
            throw new AssertionError(e);
        }
        // Centres the code in the frame.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module sets the luma of its pixel to 0, black.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
