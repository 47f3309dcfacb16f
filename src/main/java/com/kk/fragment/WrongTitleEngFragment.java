/*
 * Loads a pull-to-refresh, pageable list of Orders for the stored user id with subjectId 3, and
 * opens WrongTitleDetailsActivity for a tapped row. onCreateView builds the views, listeners and
 * uiHandler, then sends the first request at offset 0. getUserHomeworksBySubjectFull answers by
 * posting a message to uiHandler, and its what code (504, 104 or 404) decides how the list, the
 * spinner and the empty view change. listOrders is one list shared by the adapter, the click
 * listener and the handler, and localCount follows its size to give the next page offset.
 * isRefreshFlag tells the handler whether to replace or append rows.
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

public class WrongTitleEngFragment extends Fragment {
    private Context mContext;
    private View mView;

    private WrongTitleAdapter wrongTitleAdapter;
    private int userId;      //用户id
    /**
     * listOrders is the adapter's backing list, so it is cleared and filled in place and never
     * replaced; listOrdersTemp holds only the rows of the latest 504 reply.
     */
    private List<Orders> listOrders, listOrdersTemp;      //数据源

    private XListView xListView;
    private RelativeLayout rl_load_data_view;
    private LinearLayout ll_no_assignment;
    private Handler uiHandler;
    /**
     * True for the first load and for pull-down refreshes, false for load-more; the 504 branch
     * reads it to choose replace or append and which spinner to stop.
     */
    private boolean isRefreshFlag = true;
    /**
     * localCount is both the number of held rows and the offset of the next page; requestCount is
     * the page size sent with each request.
     */
    private int subjectId = 3, localCount = 0, requestCount = 10, wrongTitle = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(layoutParams);

        mView = inflater.inflate(R.layout.wrong_title_fragment_page, null);

        // The list must exist before initView, because the adapter is built around this instance;
        // the count and flag are reset so a recreated view starts again from offset 0 as a
        // refresh.
        listOrders = new ArrayList<>();
        localCount = 0;
        isRefreshFlag = true;
        userId = Tools.getTagInt(mContext, "Uid");
        // Order matters: initView finds xListView and rl_load_data_view, which the listeners and
        // handler use, and initHandler must run before the request below so uiHandler is not null
        // when it is passed.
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
        // Load-more stays off until a reply leaves at least 10 rows, so a short first page never
        // offers paging.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                isRefreshFlag = true;   //下拉刷新标记
                requestCount = 10;
                HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId,
                        0, requestCount, wrongTitle, uiHandler);
            }

            @Override
            public void onLoadMore() {
                isRefreshFlag = false;     //上拉加载标记
                // Only a non-zero multiple of 10 shows that every earlier page came back full:
                // with 20 rows the next request asks for offset 20, count 10; with 25 rows the
                // last page was short and no request is sent.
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
                // The pull-refresh header takes position 0, so the row at position 1 maps to index
                // 0 of listOrders.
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
                // The spinner is hidden for every message, even one whose code matches no case.
                rl_load_data_view.setVisibility(View.GONE);         //加载数据结束
                switch (msg.what) {
                    // 104 carries an errorMessage to show; the empty view appears only when no
                    // rows are held, so earlier rows stay after a failed refresh or load-more.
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
                    // Nothing is read from a 404 message; it only ends both spinners and shows the
                    // empty view if the list is empty.
                    case 404:
                        xListView.stopRefresh();
                        xListView.stopLoadMore();
                        if (listOrders.size() <= 0) {
                            xListView.setVisibility(View.GONE);
                            ll_no_assignment.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 504:
                        // A refresh stops the header after sleeping 500 ms on this thread; a
                        // load-more stops the footer at once.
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
                        // The reply is MyHomework JSON, and its rows are used only when its error
                        // code is 0.
                        String userHomeworksBySubjectFull = msg.getData().getString("userHomeworksBySubjectFull");
                        Gson gson = new Gson();
                        MyHomework myHomework = gson.fromJson(userHomeworksBySubjectFull, MyHomework.class);
                        if (myHomework.getErrorCode() == 0) {
                            listOrdersTemp = myHomework.getContent().getOrders();
                            // A reply with no orders leaves the held rows untouched, even on a
                            // refresh, so an empty refresh never wipes the list.
                            if (listOrdersTemp != null && listOrdersTemp.size() > 0) {
                                if (isRefreshFlag) {  //如果是下拉刷新,就移除列表中的数据
                                    listOrders.clear();
                                }
                                listOrders.addAll(listOrdersTemp);             //添加集合中的数据
                                // Example: a refresh returning 10 rows sets localCount to 10 and
                                // enables load-more; a next page of 4 rows makes it 14, which
                                // stops further requests in onLoadMore.
                                localCount = listOrders.size();
                                if (listOrders.size() > 9) {
                                    xListView.setPullLoadEnable(true);
                                }
                                // The rows are already copied into listOrders, so clearing the
                                // reply's list leaves what the adapter shows unchanged.
                                listOrdersTemp.clear();
                                wrongTitleAdapter.notifyDataSetChanged();
                            } else {
                                if (!isRefreshFlag) {
                                    ToolToast.showShort("暂无更多数据...");
                                }
                            }
                        }
                        // Visibility is settled from the held rows whatever the reply held: the
                        // empty view when there are none, otherwise the list.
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
        // Pending messages with the three handled codes are dropped so handleMessage does not
        // touch this fragment's views after it is destroyed.
        if (uiHandler != null) {
            uiHandler.removeMessages(504);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(404);
        }
    }
}
