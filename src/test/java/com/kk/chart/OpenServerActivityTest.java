/*
 * Walks a signed-in user from the main screen's homework tab through the service pages to the list
 * of products to buy, using the fixture served by TestServer. Each step clicks a view, takes the
 * intent that next returns for the expected activity, and builds that activity from it. Each
 * screen therefore starts only from what the previous one sent. The last screen is checked for the
 * first product's name and discounted price, and for the grade sent with the product request.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.TemplateAlertWebActivity;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** From the homework tab, the service page, its page about opening, and the products to buy. */
public class OpenServerActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/open.json");
        signIn(42, 7);
    }

    @Test
    public void openServicePageLeadsToTheProducts() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        final View closed = main.findViewById(R.id.ll_server_colse);
        // The tab click starts loading from the test server, and the closed-service view is shown
        // only after that answer. Clicking open-now earlier could find the view not yet shown.
        TestServer.waitFor(() -> closed.isShown());
        main.findViewById(R.id.ll_open_now).performClick();

        Intent intent = next(main, OpenServerActivity.class);
        OpenServerActivity open = Robolectric.buildActivity(OpenServerActivity.class, intent).setup().get();
        open.findViewById(R.id.ll_open_server_dialog).performClick();

        intent = next(open, TemplateAlertWebActivity.class);
        TemplateAlertWebActivity page = Robolectric.buildActivity(TemplateAlertWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.wv_template);
        // The service page's web view must load the page from the test server's own base URL.
        assertEquals(TestServer.url() + "/m/open.html", shadowOf(web).getLastLoadedUrl());
        // The page's "open now" link, in the app's link scheme.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "modmodojs://{\"a\":1}"));

        intent = next(page, OpenNewActivity.class);
        OpenNewActivity buy = Robolectric.buildActivity(OpenNewActivity.class, intent).setup().get();
        final ListView products = buy.findViewById(R.id.lv_sec);
        // The adapter is set only once the product request answers; reading row 0 before that
        // would hit a null adapter.
        TestServer.waitFor(() -> products.getAdapter() != null);
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("批改券×10", ((TextView) first.findViewById(R.id.tv_open_item)).getText().toString());
        // ¥68 at 0.8, rounded to fen.
        assertEquals("54.4", ((TextView) first.findViewById(R.id.real_price)).getText().toString());
        assertEquals("确认支付 ¥54.4", ((TextView) buy.findViewById(R.id.pay_sure_money)).getText().toString());
        // replaceAll keeps only the grade=N pair wherever it sits in the query, so
        // "uid=42&grade=3&x=1" becomes "grade=3" and other parameters or their order don't matter.
        assertEquals("grade=3", TestServer.find("GET /kkServer20/homework/products").query.replaceAll(".*(grade=\\d+).*", "$1"));
    }
}
