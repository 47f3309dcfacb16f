/*
 * Redeems exchange codes in UseExchangeActivity, reached from the service page's right header
 * button, against the exchange fixture. redeemTyped types a code, redeems it, and returns the
 * activity started next. The scan test instead builds the screen from an intent like the one the
 * scanner sends. Redeeming leaves Constants.PaySucceeFlag set, so setUp and tearDown both clear
 * it. The last test follows the main screen that redeeming opens to its student-info prompt.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MipcaActivityCapture;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Redeeming an exchange code, typed or scanned, from the service page, and what follows. */
public class UseExchangeActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/exchange.json");
        signIn(42, 7);
        Constants.PaySucceeFlag = false;
    }

    @After
    public void tearDown() {
        // A redeemed code leaves the flag for the main screen; other tests start without it.
        Constants.PaySucceeFlag = false;
    }

    private UseExchangeActivity openExchange() {
        OpenServerActivity open = Robolectric.buildActivity(OpenServerActivity.class).setup().get();
        open.findViewById(R.id.rl_right_view).performClick();
        Intent intent = next(open, UseExchangeActivity.class);
        return Robolectric.buildActivity(UseExchangeActivity.class, intent).setup().get();
    }

    /** Types the code, redeems it and returns the screen the app goes on to. */
    private Intent redeemTyped(String code) {
        UseExchangeActivity exchange = openExchange();
        ((EditText) exchange.findViewById(R.id.et_exchange_number)).setText(code);
        // The screen spreads the code over single-character cells; tv_9 holds the tenth character,
        // index 9, which for AB12CD34E7 is 7.
        assertEquals("7", ((TextView) exchange.findViewById(R.id.tv_9)).getText().toString());
        exchange.findViewById(R.id.ll_exchange).performClick();
        TestServer.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Read after the success toast, so the intent is the one started by the redemption.
        return shadowOf(exchange).getNextStartedActivity();
    }

    @Test
    public void typedCodeIsRedeemed() {
        Intent next = redeemTyped("AB12CD34E7");
        assertTrue(TestServer.find("POST /kkServer20/homework/coupon").body.contains("couponId=AB12CD34E7"));
        assertTrue(TestServer.find("POST /kkServer20/homework/coupon").body.contains("uid=42"));
        // A redeemed code leads back to the main screen.
        assertEquals(NMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scannedCodeIsRedeemed() {
        UseExchangeActivity exchange = openExchange();
        exchange.findViewById(R.id.rl_right_image_view).performClick();
        Intent scan = next(exchange, MipcaActivityCapture.class);
        assertTrue(scan.getBooleanExtra("exchangeFlag", false));

        // The scanner hands the code it read to a new exchange screen.
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), UseExchangeActivity.class)
                .putExtra("exchangeNumber", "QR98765432");
        exchange = Robolectric.buildActivity(UseExchangeActivity.class, scanned).setup().get();
        // tv_0 holds the first character, the Q of QR98765432, showing the extra filled the cells.
        assertEquals("Q", ((TextView) exchange.findViewById(R.id.tv_0)).getText().toString());
        exchange.findViewById(R.id.ll_exchange).performClick();
        TestServer.waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TestServer.find("POST /kkServer20/homework/coupon").body.contains("couponId=QR98765432"));
    }

    @Test
    public void emptyCodeIsNotSent() {
        UseExchangeActivity exchange = openExchange();
        // Nothing was typed, so the empty check answers at once with a toast and no request, and
        // no wait is needed.
        exchange.findViewById(R.id.ll_exchange).performClick();
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(TestServer.find("POST /kkServer20/homework/coupon"));
    }

    @Test
    public void afterRedeemingTheStudentInfoIsAskedFor() {
        Intent next = redeemTyped("AB12CD34E7");
        // Built from the intent the redemption started, so the main screen sees what the exchange
        // screen sent.
        Robolectric.buildActivity(NMainActivity.class, next).setup();
        // The main screen may put up its own prompts too; the bought-service dialog is the one asking.
        final View[] ask = new View[1];
        // All shown dialogs are searched on each poll, because newer dialogs may be on top of the
        // one that asks.
        TestServer.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.findViewById(R.id.tv_student_info) != null) {
                    ask[0] = dialog.findViewById(R.id.tv_student_info);
                }
            }
            return ask[0] != null;
        });
        ask[0].performClick();
        // TwoFragment starts the student info screen from the main screen.
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started screen must be the student info screen.
        assertEquals(UpdateStudentInfoActivity.class.getName(), info.getComponent().getClassName());
    }
}
