/*
 * Shows the signed-in user's vouchers in a pull-to-refresh list that loads ten at a time, and lets
 * the user redeem one. onCreateView inflates the views, wires the listeners, builds uiHandler and
 * then sends the first request. Each server reply reaches uiHandler as a Message. The handler
 * appends the parsed tickets to tTickets, which is the same list object that GiftUseAdapter reads.
 * localCount and requestCount are the offset and page size for every request. Tapping a ticket
 * opens GiftUseDialog with the shared client and handler, and a successful 705 reply clears the
 * list and reloads it from offset 0.
 */
package com.kk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.CommonAdapter;
import com.kk.bean.HomeworkProductsFull;
import com.kk.bean.PersonTickets;
import com.kk.chart.OutVoucherActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.personal.GiftUseBackDialog;
import com.kk.personal.GiftUseDialog;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;
import com.views.swipe.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherFragment extends Fragment implements View.OnClickListener{


    private Context mContext;
    private View mView;
    private int uid;
    private AsyncHttpClient client;
    private Handler uiHandler;
    private XListView xListView;
    private GiftUseAdapter useAdapter;
    /**
     * Created once in initData and passed to GiftUseAdapter, so it is changed in place with addAll
     * and clear; assigning a new list here would leave the adapter showing the old one.
     */
    private List<PersonTickets.ContentBean.TicketsBean> tTickets;//优惠券列表数据
    /**
     * Holds only the most recent page, and is emptied after its items are copied into tTickets.
     */
    private List<PersonTickets.ContentBean.TicketsBean> tTicketsTemp;
    /**
     * Offset sent with each request: it becomes tTickets.size() after a page arrives and is reset
     * to 0 on refresh or after a successful redemption.
     */
    private int localCount;//记录当前列表的数据个数
    private int requestCount = 10;//默认请求数是10
    private View footView;
    private LinearLayout ll_voucher_foot;
    private CommonAdapter<HomeworkProductsFull.Content.Products> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContext=getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(params);
        mView = inflater.inflate(R.layout.voucher_fragment, null);
        footView = inflater.inflate(R.layout.use_voucher_foot, null);
        // Order matters: the views must exist before initData sets the adapter on xListView, and
        // initHandler must run before initData so that uiHandler is not null when it is passed to
        // the request.
        initViewAndListener();
        initHandler();
        initData();
        return mView;
    }

    /**
     * 获取数据
     * */
    private void initData() {
        client=new AsyncHttpClient();
        uid=Tools.getTagInt(mContext, "Uid");

        // The reply comes back through uiHandler's message queue rather than inside this call,
        // which is what lets tTickets and the adapter be created after the request is sent.
        HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, false, uiHandler);

        tTickets=new ArrayList<>();
        useAdapter=new GiftUseAdapter(mContext,tTickets);
        xListView.setAdapter(useAdapter);
    }

    /**
     * Handler获取网络数据并处理
     * */
    private void initHandler() {
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 704:// 获取优惠券列表
                        // Stops the load-more indicator before parsing, so it ends even when the
                        // reply holds no tickets.
                        xListView.stopLoadMore();
                        String UserBonuses = msg.getData().getString("UserBonuses");
                        Gson gUserBonuses=new Gson();
                        PersonTickets mTickets=gUserBonuses.fromJson(UserBonuses, PersonTickets.class);
                        // A nonzero errorCode leaves the list and the load-more state unchanged.
                        if (mTickets.getErrorCode()==0) {

                            tTicketsTemp=mTickets.getContent().getTickets();
                            if (tTicketsTemp!=null&&tTicketsTemp.size()>0) {
                                tTickets.addAll(tTicketsTemp);
                                localCount=tTickets.size();
                                // For example, a first page of 10 tickets makes the size 10, which
                                // is above 9, so load-more is switched on; a first page of 7
                                // leaves it off.
                                if (tTickets.size()>9) {//判断本地数据是否超过9条,超过显示加载更多
                                    xListView.setPullLoadEnable(true);
                                }
                                // Safe to clear because addAll has already copied the elements
                                // into tTickets.
                                tTicketsTemp.clear();
                                useAdapter.notifyDataSetChanged();
                            }
                        }
                        break;
                    case 705:
                        // Parses the useBonus JSON. When errorCode is 0 the dialog is shown with 2
                        // or 0 depending on content.status, and then the list is emptied and page
                        // one is requested again.
                        String useBonus = msg.getData().getString("useBonus");
                        GiftUseBackDialog useBackDialog=new GiftUseBackDialog(mContext);
                        try {
                            JSONObject jBonus=new JSONObject(useBonus);
                            if (jBonus.optInt("errorCode")==0) {
                                JSONObject jContent=jBonus.optJSONObject("content");
                                if (jContent.optInt("status")==2) {
                                    useBackDialog.show(2);
                                }else {
                                    useBackDialog.show(0);
                                }
                                localCount=0;
                                tTickets.clear();
                                useAdapter.notifyDataSetChanged();
                                HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, false, uiHandler);
                            }else {//优惠券兑换失敗
                                useBackDialog.show(1);
                            }
                        } catch (JSONException e) {
                            // A JSONException is only logged, and the dialog built above is never
                            // shown.
                            e.printStackTrace();
                        }
                        break;
                    // Codes 104 and 404 share this branch: the spinner stops and the errorText
                    // string is shown as a toast.
                    case 104:// 网络出错
                    case 404:// 请求错误
                        xListView.stopLoadMore();
                        String errorText = msg.getData().getString("errorText");
                        ToolToast.showShort(errorText);
                        break;
                }
            }

        };
    }

    /**
     * 初始化控件和监听
     * */
    private void initViewAndListener() {
        // 获取xListView
        xListView =  (XListView) mView.findViewById(R.id.lv_voucher);

        ll_voucher_foot=(LinearLayout) footView.findViewById(R.id.ll_voucher_foot);
        // A tap on the footer is routed to onClick, which opens OutVoucherActivity.
        ll_voucher_foot.setOnClickListener(this);

        xListView.addFooterView(footView);
        xListView.mHeaderView.headerText="志于道，据于德，依于仁，游于艺";

        // 设置下拉刷新功能可用
        xListView.setPullRefreshEnable(true);
        // handleMessage turns this on once the list holds more than nine tickets.
        xListView.setPullLoadEnable(false);// 只有本地数据存在的时候可以允许加载
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The offset is reset and the list emptied before the request, so the reply
                // appends to an empty list and refills page one.
                localCount=0;
                tTickets.clear();
                useAdapter.notifyDataSetChanged();
                HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, false, uiHandler);
                // The refresh indicator stops at once instead of waiting for the reply.
                xListView.stopRefresh();
                xListView.setFooterText("");
            }
            @Override
            public void onLoadMore() {
                xListView.setFooterText("加载更多");
                // A count that is a multiple of 10 means the last page may have been full. For
                // example, 20 tickets requests 10 more from offset 20, while 23 tickets shows "no
                // more data".
                if (tTickets!=null&&localCount%10==0) {
                    requestCount = 10;
                    HomeworkProtocolDoc.getUserBonuses(client, uid, localCount, requestCount, false, uiHandler);
                } else {
                    xListView.stopLoadMore();
                    xListView.setFooterText("");
                    ToolToast.showShort("暂无更多数据...");
                }
            }
        });


        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The list header holds position 0, so the clicked position is shifted down by one
                // to index tTickets.
                int ticketsId = tTickets.get(position-1).getId();
                int effeDays = tTickets.get(position - 1).getProduct().getEffeDays();
                // The dialog gets the shared client and uiHandler, so its result arrives in
                // handleMessage under code 705.
                GiftUseDialog GiftUseDialog=new GiftUseDialog(mContext, uid, ticketsId, effeDays, client, uiHandler);
                GiftUseDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the footer view registers this fragment as its listener.
        switch (v.getId()) {
            case R.id.ll_voucher_foot:
                outVer();
                break;
            default:
                break;
        }

    }

    /**
     * 到兑换礼品码界面
     * */
    private void outVer() {
        Intent intent = new Intent(mContext, OutVoucherActivity.class);
        startActivity(intent);
        // Replaces the default activity transition with a slide animation.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Renders each ticket as a row showing the days of service it adds and the date it was
     * received, and reads the fragment's live tTickets list.
     */
    public class GiftUseAdapter extends BaseAdapter{

        private Context mContext;
        private List<PersonTickets.ContentBean.TicketsBean> tickets;
        private LayoutInflater inflater;

        public GiftUseAdapter(Context mContext,List<PersonTickets.ContentBean.TicketsBean> tickets) {
            this.mContext=mContext;
            this.tickets=tickets;
            inflater=LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Counts only the tickets; the header and footer of XListView are not included.
            return tickets.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ticket, and the item click listener reads
            // tTickets directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and keeps the looked-up
            // TextViews in a ViewHolder tag so later binds skip findViewById.
            if (convertView==null) {
                convertView=inflater.inflate(R.layout.list_gift_use,null);
                holder=new ViewHolder();
                holder.add_date=(TextView) convertView.findViewById(R.id.tv_tickets_add_date);
                holder.add_day=(TextView) convertView.findViewById(R.id.tv_tickets_add_day);
                convertView.setTag(holder);
            }else {
                holder=(ViewHolder) convertView.getTag();
            }
            // Reads the product's effeDays, so every ticket must have a non-null product.
            holder.add_day.setText("服务时间增加"+tickets.get(position).getProduct().getEffeDays()+"天");
            String add_date=tickets.get(position).getAddTime();
            // Keeps the first ten characters of addTime, so addTime must be at least ten
            // characters long or substring throws.
            holder.add_date.setText(add_date.substring(0,10)+"领取");
            return convertView;
        }

        class ViewHolder{
            TextView add_date;
            TextView add_day;
        }

    }

}
