/*
 * Follows the invite path from the vouchers screen to ShareActivity. There, the web page's invite
 * link asks the server for a share image and then opens a panel of platforms. Picking the first
 * platform fails on a phone without WeChat. The test checks that a failure toast is shown and no
 * share is recorded on the server, then returns to the vouchers screen through the back button.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Inviting friends from the vouchers screen, with the share image the server makes. */
public class ShareActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/share.json");
        signIn(42, 7);
    }

    @Test
    public void shareImageGoesToTheSharePanel() {
        GiftVoucherActivity gifts = Robolectric.buildActivity(GiftVoucherActivity.class).setup().get();
        gifts.findViewById(R.id.ll_open_month).performClick();
        gifts.findViewById(R.id.iv_gift_new).performClick();
        Intent intent = next(gifts, ShareActivity.class);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        WebView web = share.findViewById(R.id.share_web);
        assertEquals(TestServer.url() + "/m/share.html", shadowOf(web).getLastLoadedUrl());
        // The page's invite button.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "modmodojs://{\"a\":7}"));
        // The panel appears only after the share-image request answers, so waiting for it also
        // puts the query check after that request.
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("uid=42", TestServer.find("GET /mms/api/mhwCreatShareImgThree.php").query);

        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        ListView platforms = panel.getListView();
        // The panel lists three platforms; row 0 is the one the failure toast then names.
        assertEquals(3, platforms.getCount());
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        // No WeChat on this phone: the share fails and nothing is reported as shared.
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // After a failed share, no share record may reach the server for user 42.
        assertNull(TestServer.find("POST /kkServer20/api2/user/42/recmd/share/rec"));

        share.findViewById(R.id.iv_back_fragment).performClick();
        next(share, GiftVoucherActivity.class);
    }
}
