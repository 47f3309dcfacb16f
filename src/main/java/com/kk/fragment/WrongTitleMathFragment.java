/*
 * Shows a pageable, pull-to-refresh list of Orders for the stored user id with subjectId 2, and
 * taps open WrongTitleDetailsActivity with the chosen row. onCreateView wires views, listeners and
 * uiHandler, then asks getUserHomeworksBySubjectFull for the first page at offset 0. Each reply
 * comes back as a message to uiHandler whose what code (504, 104 or 404) decides how the list,
 * spinner and empty view change. listOrders is the single list read by the adapter, the click
 * listener and the handler, while localCount tracks its size as the next page offset.
 * isRefreshFlag records whether the latest request was a refresh or a load-more.
 */
package com.kk.fragment;

import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.kk.adapter.WrongTitleAdapter;
import com.kk.bean.MyHomework;
import com.kk.bean.Orders;
import com.kk.chart.WrongTitleDetailsActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.views.swipe.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WrongTitleMathFragment extends Fragment {
    private Context mContext;
    private View mView;

    private WrongTitleAdapter wrongTitleAdapter;
    private int userId;
    /**
     * The adapter keeps a reference to listOrders, so it is only ever cleared and appended to;
     * listOrdersTemp is just the order list of the last 504 reply.
     */
    private List<Orders> listOrders, listOrdersTemp;      //数据源

    private XListView xListView;
    private RelativeLayout rl_load_data_view;
    private LinearLayout ll_no_assignment;
    private Handler uiHandler;
    /**
     * Set true for the first load and for refreshes and false for load-more; the 504 branch uses
     * it to replace or append and to pick which spinner to stop.
     */
    private boolean isRefreshFlag = true;
    /**
     * localCount is the held row count and also the offset sent for the next page; requestCount is
     * the page size of each request.
     */
    private int subjectId = 2, localCount = 0, requestCount = 10, wrongTitle = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(layoutParams);

        mView = inflater.inflate(R.layout.wrong_title_fragment_page, null);

        // The list is created before initView, which hands this instance to the adapter; the count
        // and flag are reset so each new view begins at offset 0 as a refresh.
        listOrders = new ArrayList<>();
        localCount = 0;
        isRefreshFlag = true;
        userId = Tools.getTagInt(mContext, "Uid");
        // initView must come first because the listeners and handler use the views it finds, and
        // initHandler must come before the request below so uiHandler is set.
        initView();
        initListener();
        initHandler();

        rl_load_data_view.setVisibility(View.VISIBLE);  //加载数据状态
        HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId,
                localCount, requestCount, wrongTitle, uiHandler);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        xListView = (XListView) mView.findViewById(R.id.lv_xlistview);
        ll_no_assignment = (LinearLayout) mView.findViewById(R.id.ll_no_assignment);
        ll_no_assignment.setVisibility(View.GONE);

        wrongTitleAdapter = new WrongTitleAdapter(mContext, listOrders);
        xListView.setAdapter(wrongTitleAdapter);
        rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);
    }

    private void initListener() {
        xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺";
        xListView.setPullRefreshEnable(true);
        // Paging is off until a reply leaves at least 10 rows, so a first page shorter than that
        // never offers load-more.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefreshFlag = true;   //下拉刷新标记
                // Offset 0 is requested so the reply replaces the current rows; localCount keeps
                // the held row count until a reply with rows arrives.
                requestCount = 10;
                HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId,
                        0, requestCount, wrongTitle, uiHandler);
            }

            @Override
            public void onLoadMore() {
                isRefreshFlag = false;     //上拉加载标记
                // A non-zero multiple of 10 means each earlier page was full: 10 rows request
                // offset 10, count 10, while 13 rows show the toast and send nothing.
                if (localCount != 0 && (localCount % 10 == 0)) {
                    requestCount = 10;
                    HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId,
                            localCount, requestCount, wrongTitle, uiHandler);
                } else {
                    xListView.stopLoadMore();
                    ToolToast.showShort("暂无更多数据...");
                }
            }
        });

        //点击列表
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-refresh header takes position 0, so position minus 1 is the index in
                // listOrders.
                Orders orders = listOrders.get(position - 1);
                Intent detailsIntent = new Intent(mContext, WrongTitleDetailsActivity.class);
                detailsIntent.putExtra("Orders", orders);
                startActivity(detailsIntent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Hidden for every message, including codes no case handles.
                rl_load_data_view.setVisibility(View.GONE);         //加载数据结束
                switch (msg.what) {
                    // 104 brings an errorMessage to show; the empty view replaces the list only if
                    // no rows are held, so rows from earlier replies survive a failed request.
                    case 104:
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);
                        if (listOrders.size() <= 0) {
                            xListView.setVisibility(View.GONE);
                            ll_no_assignment.setVisibility(View.VISIBLE);
                        }
                        break;
                    // A 404 message carries no data read here; it ends both spinners and shows the
                    // empty view when nothing is held.
                    case 404:
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        if (listOrders.size() <= 0) {
                            xListView.setVisibility(View.GONE);
                            ll_no_assignment.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 504:
                        // On a refresh this thread sleeps 500 ms before the header is stopped; on
                        // load-more the footer stops immediately.
                        if (isRefreshFlag) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            xListView.stopRefresh();
                        } else {
                            xListView.stopLoadMore();
                        }
                        // The reply is JSON for MyHomework; its orders are used only when the
                        // error code is 0.
                        String userHomeworksBySubjectFull = msg.getData().getString("userHomeworksBySubjectFull");
                        Gson gson = new Gson();
                        MyHomework myHomework = gson.fromJson(userHomeworksBySubjectFull, MyHomework.class);
                        if (myHomework.getErrorCode() == 0) {
                            listOrdersTemp = myHomework.getContent().getOrders();
                            // With no orders in the reply, the held rows are kept even on a
                            // refresh, so an empty refresh does not clear the list.
                            if (listOrdersTemp != null && listOrdersTemp.size() > 0) {
                                if (isRefreshFlag) {  //如果是下拉刷新,就移除列表中的数据
                                    listOrders.clear();
                                }
                                listOrders.addAll(listOrdersTemp);             //添加集合中的数据
                                // Example: a refresh with 10 rows sets localCount to 10 and turns
                                // load-more on; a next page of 10 gives 20, and one of 3 gives 13,
                                // which ends paging in onLoadMore.
                                localCount = listOrders.size();
                                if (listOrders.size() > 9) {
                                    xListView.setPullLoadEnable(true);
                                }
                                // listOrders already holds copies of these references, so clearing
                                // the reply's list does not change what the adapter shows.
                                listOrdersTemp.clear();
                                wrongTitleAdapter.notifyDataSetChanged();
                            } else {
                                if (!isRefreshFlag) {
                                    ToolToast.showShort("暂无更多数据...");
                                }
                            }
                        }
                        // The final visibility depends only on the held rows: the empty view if
                        // there are none, otherwise the list.
                        if (listOrders.size() <= 0) {
                            xListView.setVisibility(View.GONE);
                            ll_no_assignment.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_assignment.setVisibility(View.GONE);
                            xListView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Fragment 被销毁的时候调用
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages with the three handled codes are removed so that a late reply does not
        // reach handleMessage and this fragment's views after destruction.
        if (uiHandler != null) {
            uiHandler.removeMessages(504);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(404);
        }
    }
}
