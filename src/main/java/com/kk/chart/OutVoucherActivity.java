/*
 * Shows a paged list of the user's tickets, fetched from the server with pull-to-refresh and
 * load-more. Each request passes the user id, an offset (localCount) and a page size
 * (requestCount) to HomeworkProtocolDoc.getUserBonuses along with uiHandler. The handler's 704
 * case parses the JSON in "UserBonuses" with Gson and appends the page to tTickets. tTickets is
 * the same list the inner adapter renders, so notifying the adapter redraws the rows. localCount
 * tracks how many tickets are loaded, and the next page and the end-of-data check are both derived
 * from it.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonTickets;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.views.swipe.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OutVoucherActivity extends Activity {

    private Context mContext;
    private XListView xListView;
    private LinearLayout ll_no_gift;

    private GiftAlreadyUseAdapter notUseAdapter;

    private AsyncHttpClient client;
    private int uid;
    /**
     * Offset for the next request; after each non-empty page it equals tTickets.size().
     */
    private int localCount;
    /**
     * Page size; every request asks for 10 tickets.
     */
    private int requestCount = 10;

    private Handler uiHandler;
    /**
     * Shared with notUseAdapter, so changes must be followed by notifyDataSetChanged.
     */
    private List<PersonTickets.ContentBean.TicketsBean> tTickets;
    private List<PersonTickets.ContentBean.TicketsBean> tTicketsTemp;
    private ImageView iv_open_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.gift_already_use_fragment);

        initView();
        initListener();
        initHandler();

        initData();
    }

    private void initData() {

        client = new AsyncHttpClient();
        uid = Tools.getTagInt(mContext, "Uid");

        // The adapter and tTickets are created below. The 704 handler appends to them, so they
        // must exist by the time that message is handled.
        HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, true,
                uiHandler);

        tTickets = new ArrayList<>();

        notUseAdapter = new GiftAlreadyUseAdapter(mContext, tTickets);
        xListView.setAdapter(notUseAdapter);
    }

    private void initView() {
        xListView = (XListView) findViewById(R.id.gift_list);
        ll_no_gift = (LinearLayout) findViewById(R.id.ll_no_gift);
        iv_open_back = ((ImageView) findViewById(R.id.iv_open_back));
    }

    private void initListener() {

        xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺";
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from offset 0 and empties the shown list before asking for the
                // first page again.
                localCount = 0;
                tTickets.clear();
                notUseAdapter.notifyDataSetChanged();
                HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount,
                        true, uiHandler);
                // The refresh header is stopped right away, not when the response arrives.
                xListView.stopRefresh();
                xListView.setFooterText("");
            }

            @Override
            public void onLoadMore() {
                xListView.setFooterText("加载更多");
                // A full last page leaves localCount at a multiple of 10, so more may exist. For
                // example, 20 loaded requests from offset 20, while 23 loaded means the last page
                // was short, so the code shows "no more data" instead. An offset of 0 also passes
                // this check.
                if (tTickets != null && localCount % 10 == 0) {
                    requestCount = 10;

                    HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, true,
                            uiHandler);
                } else {
                    xListView.stopLoadMore();
                    xListView.setFooterText("");
                    ToolToast.showShort("暂无更多数据...");
                    return;
                }
            }
        });

        iv_open_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Response to getUserBonuses, carrying its JSON under the "UserBonuses" key.
                    case 704:
                        xListView.stopLoadMore();

                        String UserBonuses = msg.getData().getString("UserBonuses");

                        PersonTickets tickets = new Gson().fromJson(UserBonuses,
                                PersonTickets.class);
                        // A non-zero errorCode leaves the list, the offset and the visibility
                        // unchanged.
                        if (tickets.getErrorCode() == 0) {

                            tTicketsTemp = tickets.getContent().getTickets();
                            if (tTicketsTemp != null && tTicketsTemp.size() > 0) {
                                tTickets.addAll(tTicketsTemp);
                                localCount = tTickets.size();
                                // Load-more turns on once 10 or more tickets are loaded. An empty
                                // page turns it off again.
                                if (tTickets.size() > 9) {
                                    xListView.setPullLoadEnable(true);
                                }
                                // Clears only the parsed page list; its items were already added
                                // to tTickets.
                                tTicketsTemp.clear();
                                notUseAdapter.notifyDataSetChanged();
                            } else {
                                // An empty page disables load-more.
                                xListView.setPullLoadEnable(false);
                            }
                            // Visibility follows the total loaded, not the latest page, so an
                            // empty later page keeps the list shown.
                            if (tTickets.size() > 0) {
                                xListView.setVisibility(View.VISIBLE);
                                ll_no_gift.setVisibility(View.GONE);
                            } else {
                                xListView.setVisibility(View.GONE);
                                ll_no_gift.setVisibility(View.VISIBLE);
                            }

                        }

                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * Renders one list_gift_not_use row per ticket, reading from the list given to the
     * constructor.
     */
    public class GiftAlreadyUseAdapter extends BaseAdapter {


        private Context mContext;
        private List<PersonTickets.ContentBean.TicketsBean> tickets;
        private LayoutInflater inflater;

        public GiftAlreadyUseAdapter(Context mContext, List<PersonTickets.ContentBean.TicketsBean> tickets) {

            this.mContext = mContext;
            this.tickets = tickets;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            return tickets.size();
        }

        @Override
        public Object getItem(int i) {

            // Returns the position, not the ticket.
            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates a row only when no recycled view is given; recycled rows reuse the two
            // TextViews stored in their tag.
            ViewHolder holder = null;
            if (view == null) {
                view = inflater.inflate(R.layout.list_gift_not_use, null);
                holder = new ViewHolder();

                holder.add_date = (TextView) view.findViewById(R.id.tv_tickets_use_date);
                holder.add_day = (TextView) view.findViewById(R.id.tv_tickets_use_day);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The added days come from the ticket's product effeDays.
            holder.add_day.setText("服务时间增加" + tickets.get(i).getProduct().getEffeDays() + "天");

            // Shows the first 10 characters, so a non-empty addTime shorter than 10 throws
            // StringIndexOutOfBoundsException. A null or empty value clears the date text.
            String add_date = tickets.get(i).getAddTime();
            if (add_date != null && !add_date.isEmpty()) {
                holder.add_date.setText(add_date.substring(0, 10) + "使用");
            } else {
                holder.add_date.setText("");
            }
            return view;
        }
        class ViewHolder {
            TextView add_date, add_day;
        }

    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Opens GiftVoucherActivity and then finishes this screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, GiftVoucherActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
