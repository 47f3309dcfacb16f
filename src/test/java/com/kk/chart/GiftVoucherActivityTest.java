/*
 * Robolectric tests of the gift screens, run against gift.json after signing in with view_flag
 * stored. The loaded helper waits until a list's adapter holds at least a given number of rows,
 * because every list fills from a server reply. One test goes from the main screen to the active
 * cards, then into the expired cards. The other uses a voucher through its confirm dialog and
 * checks the success dialog and the bonus request. It then serves gift-expired.json before opening
 * the used-voucher list.
 */
package com.kk.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.testing.ServerTest;
import com.kk.testing.TestServer;
import com.kk.utils.Tools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The correction cards (and the expired ones), and using a voucher, and the used ones. */
public class GiftVoucherActivityTest extends ServerTest {

    @Before
    public void setUp() {
        TestServer.use("/data/service/gift.json");
        signIn(42, 7);
        Tools.setTagInt(RuntimeEnvironment.getApplication(), "view_flag", 1);
    }

    /**
     * The check is at least, not exactly, because some lists also count header and footer rows.
     */
    private static ListView loaded(Activity root, int id, final int rows) {
        final ListView list = root.findViewById(id);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    @Test
    public void cardsWithTheirDatesAndTheExpiredOnes() {
        NMainActivity main = Robolectric.buildActivity(NMainActivity.class).setup().get();
        main.findViewById(R.id.tab_2).performClick();
        final View open = main.findViewById(R.id.ll_server_open);
        // The gift entry is clicked only after the service panel is shown, since that panel
        // appears once the service data has arrived.
        TestServer.waitFor(() -> open.isShown());
        main.findViewById(R.id.ll_kk_gift).performClick();
        Intent intent = next(main, GiftVoucherActivity.class);
        GiftVoucherActivity gifts = Robolectric.buildActivity(GiftVoucherActivity.class, intent).setup().get();

        ListView cards = loaded(gifts, R.id.lv_card, 2);
        // Row 0 is the month card and row 1 the correction tickets; both rows are built fresh from
        // the adapter.
        View month = cards.getAdapter().getView(0, null, cards);
        assertEquals("包月卡 ×1", text(month, R.id.tv_card_count));
        assertEquals("剩余 25 天", text(month, R.id.tv_card_left));
        assertEquals("有效期至 2025-07-01", text(month, R.id.tv_card_end));
        View tickets = cards.getAdapter().getView(1, null, cards);
        assertEquals("批改券 ×10", text(tickets, R.id.tv_card_count));
        assertEquals("剩余 4 张", text(tickets, R.id.tv_card_left));

        gifts.findViewById(R.id.ll_out_card).performClick();
        intent = shadowOf(gifts).getNextStartedActivity();
        OutCardActivity out = Robolectric.buildActivity(OutCardActivity.class, intent).setup().get();
        ListView expired = loaded(out, R.id.lv_out_card, 1);
        View row = expired.getAdapter().getView(0, null, expired);
        assertEquals("批改券 ×30", text(row, R.id.tv_card_count));
        assertEquals("有效期至 2024-12-01", text(row, R.id.tv_card_end));
    }

    @Test
    public void voucherIsUsedAndTheUsedOnesListed() {
        // The screen is built without an intent, which is enough to list the vouchers.
        GiftVoucherActivity gifts = Robolectric.buildActivity(GiftVoucherActivity.class).setup().get();
        gifts.findViewById(R.id.ll_open_month).performClick();
        ListView vouchers = loaded(gifts, R.id.lv_voucher, 4); // header, one voucher, two footers
        // Position 1 skips the header row, so this is the only voucher.
        View row = vouchers.getAdapter().getView(1, null, vouchers);
        assertEquals("服务时间增加30天", text(row, R.id.tv_tickets_add_day));
        assertEquals("2025-05-01领取", text(row, R.id.tv_tickets_add_date));

        // The position and id both follow the header offset; the click opens the confirm dialog
        // asking about the voucher's 30 days.
        vouchers.performItemClick(row, 1, 1);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否使用此礼品券兑换30天\n服务时间?", ((TextView) ask.findViewById(R.id.tv_gift_days)).getText().toString());
        ask.findViewById(R.id.tv_gift_exchange).performClick();
        // The success dialog replaces the confirm dialog only after the exchange reply, so the
        // test waits for the latest dialog to change.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals("使用成功，请查看服务时间",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_exchange_back)).getText().toString());
        // The exchange is a POST to the bonus path.
        assertTrue(TestServer.find("POST /kkServer20/homework/user/42/bonus/5") != null);

        // Requests from here on are answered from the expired data, so the used list below reads
        // it.
        TestServer.use("/data/service/gift-expired.json");
        gifts.findViewById(R.id.ll_voucher_foot).performClick();
        Intent intent = shadowOf(gifts).getNextStartedActivity();
        OutVoucherActivity used = Robolectric.buildActivity(OutVoucherActivity.class, intent).setup().get();
        // Three rows with a header, so position 1 is the first used voucher.
        ListView list = loaded(used, R.id.gift_list, 3);
        View usedRow = list.getAdapter().getView(1, null, list);
        assertEquals("服务时间增加7天", text(usedRow, R.id.tv_tickets_use_day));
        assertEquals("2024-11-20使用", text(usedRow, R.id.tv_tickets_use_date));
        // The greedy regex keeps only the expired=value pair. If the parameter were missing, the
        // whole query would remain and the assertion would print it.
        assertEquals("expired=true", TestServer.find("GET /kkServer20/homework/bonuses/user/42").query.replaceAll(".*(expired=\\w+).*", "$1"));
    }
}
