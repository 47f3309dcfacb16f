/*
 * Drives the renew flow from the main screen's homework tab into RenewActivity and its pager of
 * product pages, where payments never complete. openRenew waits for the remaining-days text before
 * tapping renew. pageOf polls the fragment manager until a page of the asked type has a view, and
 * productsOf waits for that page's list to get an adapter; the tests call these three in that
 * order. Constants.PaySucceeFlag is static state shared with the app, so setUp clears it before
 * each test.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.fragment.OpenMonthFragment;
import com.kk.fragment.OpenSecFragment;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Constants;
import com.kk.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Renewing from the homework tab; the payment SDKs here end every payment unpaid. */
public class RenewActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/renew.json");
        signIn(42, 7);
        // The homework tab's two-step guide was seen before.
        Tools.setTagInt(RuntimeEnvironment.getApplication(), "view_flag", 1);
        // Cleared here so that a flag raised by another test cannot decide the final check of the
        // Alipay test.
        Constants.PaySucceeFlag = false;
    }

    private RenewActivity openRenew() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        final TextView days = main.findViewById(R.id.tv_vip_days);
        // The tab fills in from the server later; tapping renew earlier would pass no day count on
        // to RenewActivity, whose own view then shows just the number 20.
        TestServer.waitFor(() -> days.getText().toString().equals("剩余 20天"));
        main.findViewById(R.id.ll_vip_renew).performClick();
        Intent intent = next(main, RenewActivity.class);
        RenewActivity renew = Robolectric.buildActivity(RenewActivity.class, intent).setup().get();
        assertEquals("20", ((TextView) renew.findViewById(R.id.tv_renew_day_left)).getText().toString());
        return renew;
    }

    /** The pager's page of this type, once the pager has laid it out. */
    private static View pageOf(RenewActivity renew, Class<?> type) {
        // A one-element array lets the polling lambda store what it finds, since a captured local
        // must be effectively final.
        final View[] page = new View[1];
        TestServer.waitFor(() -> {
            // Every poll rescans all fragments, so a page whose view is created after an earlier
            // poll is still found; when several pages match, the last one with a view wins.
            for (Fragment fragment : renew.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private static ListView productsOf(View page) {
        final ListView list = page.findViewById(R.id.lv_sec);
        TestServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Counts product requests, split by whether the query contains uid=: true counts those with
     * it, false those without.
     */
    private static long productAsks(boolean withUser) {
        return TestServer.requests().stream().filter(r -> r.path.equals("/kkServer20/homework/products")
                && r.query.contains("uid=") == withUser).count();
    }

    @Test
    public void anEmptyProductListIsAskedForOnceMoreOnEachPage() {
        // The two extra strings rewrite the fixture text so that the products array it serves is
        // empty.
        TestServer.use("/data/service/renew.json", "{\"products\": [", "{\"products\": [], \"none\": [");
        RenewActivity renew = openRenew();
        renew.findViewById(R.id.ll_open_month).performClick();
        pageOf(renew, OpenMonthFragment.class);
        // Two requests with a uid and two without are awaited first: one each on first load and
        // one more after the empty answer.
        TestServer.waitFor(() -> productAsks(true) >= 2 && productAsks(false) >= 2);
        // A further 500 ms gives a third request time to arrive, so the exact counts below show
        // the product list is asked for again only once.
        long end = System.currentTimeMillis() + 500;
        TestServer.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, productAsks(true));
        assertEquals(2, productAsks(false));
    }

    @Test
    public void wechatOrderForTheChosenCouponPack() {
        RenewActivity renew = openRenew();
        View page = pageOf(renew, OpenSecFragment.class);
        ListView products = productsOf(page);
        View second = products.getAdapter().getView(1, null, products);
        assertEquals("批改券×30", ((TextView) second.findViewById(R.id.tv_open_item)).getText().toString());
        assertEquals("80", ((TextView) second.findViewById(R.id.real_price)).getText().toString());

        // Selecting position 1 is what moves the pay button to this product's price of ¥80.
        products.performItemClick(second, 1, 1);
        assertEquals("确认支付 ¥80", ((TextView) page.findViewById(R.id.pay_sure_money)).getText().toString());
        page.findViewById(R.id.ll_wechat).performClick();
        page.findViewById(R.id.pay_sure_money).performClick();
        // The awaited path carries uid 42 and then 12; the shorter prefix used below then finds
        // the same order and reads its query.
        TestServer.waitFor(() -> TestServer.find("GET /kkServer20/order/wechatpay/createOrder/42/12/") != null);
        assertEquals("app=k9", TestServer.find("GET /kkServer20/order/wechatpay/createOrder/").query);
    }

    @Test
    public void unpaidAlipayMonthlyCardMarksNothingBought() {
        RenewActivity renew = openRenew();
        renew.findViewById(R.id.ll_open_month).performClick();
        View page = pageOf(renew, OpenMonthFragment.class);
        ListView products = productsOf(page);
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("包月卡×30", ((TextView) first.findViewById(R.id.tv_open_item)).getText().toString());
        assertEquals("24", ((TextView) first.findViewById(R.id.real_price)).getText().toString());

        page.findViewById(R.id.ll_alipay).performClick();
        page.findViewById(R.id.pay_sure_money).performClick();
        // Count tickets are left (a card with byMonth 0): the warning comes first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestServer.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The general order prefix finds whichever order was made, and its full path shows the
        // Alipay endpoint with uid 42 and 11 rather than the WeChat one.
        assertEquals("/kkServer20/order/alipay/createOrder/42/11/", TestServer.find("GET /kkServer20/order/").path);
        // Only a paid order leaves for the main screen (finishing this one) and raises the flag.
        assertFalse(renew.isFinishing());
        assertFalse(Constants.PaySucceeFlag);
    }
}
