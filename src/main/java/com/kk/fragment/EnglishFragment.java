/*
 * Shows a paged, pull-to-refresh list of the user's homework orders for subject id 3.
 * onCreateView, onResume, onRefresh and onLoadMore each call getUserHomeworksBySubjectFull with
 * offset localCount and page size requestCount. Results come back to uiHandler, keyed by msg.what.
 * Before each request, isRefreshFlag is set; the handler reads it to decide whether to replace or
 * append items and which list spinner to stop. The static Constants.isRequestDataFalg is shared
 * with other screens: the value 13 triggers a reload on resume, and tapping a reviewed item sets
 * it to 3.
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
import com.kk.adapter.MyAssignmentAdapter;
import com.kk.bean.MyHomework;
import com.kk.bean.Orders;
import com.kk.chart.AssignmentDetailsActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.views.swipe.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** 英语页面 */
public class EnglishFragment extends Fragment {

    private View mView;
    private boolean isRefreshFlag = true;// 下拉刷新标记 true:刷新 false:上拉加载
    private XListView xListView;
    private MyAssignmentAdapter myAssignmentAdapter;// 作业列表适配器
    private List<Orders> listOrders;
    private List<Orders> listOrdersTemp;
    private Context mContext;
    private int subjectId = 3;// 科目ID,3:英语
    private int localCount = 0;// 当前作业本地条数
    private int requestCount = 10;// 每次申请多少条，每次上拉加载多少条
    private int wrongTitle = 0;// 题目类型
    private LinearLayout ll_no_assignment;// 无作业
    private RelativeLayout rl_load_data_view;// 加载数据动画
    private int userId; // 用戶ID
    private Handler uiHandler;// 处理请求结果

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        mView = new View(getActivity());// 暂占位置
        mView.setLayoutParams(params);
        mView = inflater.inflate(R.layout.chinese_fragment_page, null);

        // Fields live as long as the fragment instance, so they are reset each time the view is
        // created; a recreated view then starts at offset 0 in refresh mode.
        listOrders = new ArrayList<Orders>();
        localCount = 0;
        isRefreshFlag = true;
        userId = Tools.getTagInt(mContext, "Uid");
        // Order matters: initView creates xListView, which initListener configures, and
        // initHandler must run before the request below so that a non-null uiHandler is passed.
        initView();
        initListener();
        initHandler();

        // The loading overlay is hidden again by the first message the handler receives, whatever
        // its code.
        rl_load_data_view.setVisibility(View.VISIBLE);
        // 获取作业
        HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle,
                uiHandler);

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 需要重新请求数据时刷新列表
        if (Constants.isRequestDataFalg == 13) {
            // Reset to 0 so that one signal causes exactly one reload, not a reload on every later
            // resume.
            Constants.isRequestDataFalg = 0;
            isRefreshFlag = true;
            localCount = 0;
            requestCount = 10;
            HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle,
                    uiHandler);
        }
    }

    /** 初始化控件 */
    private void initView() {
        xListView = (XListView) mView.findViewById(R.id.lv_xlistview);
        ll_no_assignment = (LinearLayout) mView.findViewById(R.id.ll_no_assignment);
        ll_no_assignment.setVisibility(View.GONE);
        myAssignmentAdapter = new MyAssignmentAdapter(mContext, listOrders);
        xListView.setAdapter(myAssignmentAdapter);
        rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);
    }

    /** 初始化监听事件 */
    private void initListener() {

        // The header text is assigned directly to a public field of the header view.
        xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺";
        // 使用刷新控件
        xListView.setPullRefreshEnable(true);
        // Load-more starts disabled and is enabled by the handler once more than 9 items are held.
        xListView.setPullLoadEnable(false);

        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefreshFlag = true;
                localCount = 0;
                requestCount = 10;
                HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle,
                        uiHandler);
            }

            @Override
            public void onLoadMore() {
                isRefreshFlag = false;
                // The offset for the next page is the number of items already held.
                localCount = listOrders.size();

                // Pages hold 10 items, so a count that is a non-zero multiple of 10 may have more
                // behind it. With 20 items, offset 20 is requested; with 13, the last page was
                // short, so no request is made; with 0, nothing is requested.
                if (localCount != 0 && localCount % 10 == 0) {

                    requestCount = 10;
                    HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount,
                            wrongTitle, uiHandler);
                } else {
                    xListView.stopLoadMore();
                    ToolToast.showShort("暂无更多数据...");
                }
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts 1 because row 0 of the list is the header view, so row 1 maps to
                // listOrders.get(0).
                Orders orders = listOrders.get(position - 1);

                // Status 0 and 1 only show a toast, 2 and 3 open the details screen, and any other
                // value is ignored.
                switch (orders.getReviewStatus()) {
                case 0:// 等待批改
                    ToolToast.showShort("等待老师批改，请稍后..");
                    break;

                case 1:// 正在批改
                    ToolToast.showShort("正在批改，请稍后..");
                    break;

                case 2:
                case 3:// 打开作业详情

                    // Set before launching; onResume reloads only on 13, so this value alone does
                    // not trigger a reload.
                    Constants.isRequestDataFalg = 3;
                    Intent intent = new Intent(mContext, AssignmentDetailsActivity.class);
                    intent.putExtra("Orders", orders);
                    startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                default:
                    break;
                }
            }
        });
    }

    /** 初始化Handler */
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                rl_load_data_view.setVisibility(View.GONE);
                switch (msg.what) {
                // Codes handled: 504 success, 404 with no payload read, and 104 with an error
                // message in the bundle.
                case 504:
                    // 成功
                    if (isRefreshFlag) {
                        try {
                            // Sleeps 500 ms on the handler's thread before closing the refresh
                            // header; this applies only in refresh mode.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        xListView.stopRefresh();
                    } else {
                        xListView.stopLoadMore();
                    }

                    String userHomeworksBySubjectFull = msg.getData().getString("userHomeworksBySubjectFull");
                    Gson gson = new Gson();
                    // The response arrives as a JSON string under the key
                    // userHomeworksBySubjectFull and is parsed by Gson into MyHomework.
                    MyHomework userHomeworksFull = gson.fromJson(userHomeworksBySubjectFull, MyHomework.class);

                    // 获取作业成功
                    if (userHomeworksFull.getErrorCode() == 0) {
                        listOrdersTemp = userHomeworksFull.getContent().getOrders();
                        if (null != listOrdersTemp && listOrdersTemp.size() > 0) {
                            // In refresh mode, page one replaces the old items; in load-more mode,
                            // the new page is appended.
                            if (isRefreshFlag) {
                                listOrders.clear();
                            }
                            listOrders.addAll(listOrdersTemp);
                            localCount = listOrders.size();

                            // Load-more is switched on at 10 items and is never switched off here,
                            // even after a short page.
                            if (listOrders.size() > 9) {
                                xListView.setPullLoadEnable(true);
                            }

                            // addAll copied the element references into listOrders, so clearing
                            // the temporary list does not empty the shown one.
                            listOrdersTemp.clear();
                            myAssignmentAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page in load-more mode only shows a toast. In refresh mode
                            // it clears the list, so stale items disappear.
                            if (!isRefreshFlag) {
                                ToolToast.showShort("暂无更多数据...");
                            } else {
                                listOrders.clear();
                                localCount = 0;
                                myAssignmentAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Switches between the list and the no-homework view, based on how many items
                    // are held after merging.
                    if (listOrders.size() <= 0) {
                        xListView.setVisibility(View.GONE);
                        ll_no_assignment.setVisibility(View.VISIBLE);
                    } else {
                        ll_no_assignment.setVisibility(View.GONE);
                        xListView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Stops both spinners and keeps any items already shown; the empty view appears
                // only when nothing is held.
                case 404:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    if (listOrders.size() <= 0) {
                        xListView.setVisibility(View.GONE);
                        ll_no_assignment.setVisibility(View.VISIBLE);
                    }
                    break;
                case 104:
                    xListView.stopRefresh();
                    xListView.stopLoadMore();
                    // The text shown comes from the bundle key errorMessage.
                    String errorMsg = msg.getData().getString("errorMessage");
                    ToolToast.showShort(errorMsg);

                    if (listOrders.size() <= 0) {
                        xListView.setVisibility(View.GONE);
                        ll_no_assignment.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {// 退出时，如果还有没处理的消息，立即移除
            // Only the three codes the handler acts on are removed from the queue.
            uiHandler.removeMessages(504);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(404);
        }
    }
}
