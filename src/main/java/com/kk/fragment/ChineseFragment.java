/*
 * Shows one subject's homework orders (subjectId 1) in a paged `XListView` with pull-to-refresh
 * and load-more. Each request sends the offset `localCount` and page size `requestCount`.
 * `isRefreshFlag` tells the Handler whether the reply replaces the list or is appended to it. The
 * Handler parses a 504 reply into `MyHomework`, merges its orders and switches between the list
 * and the empty view; 104 and 404 only stop the animations. `onResume` reloads from offset 0 when
 * `Constants.isRequestDataFalg` is 11, and an item click sets that flag to 1 before opening the
 * details.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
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

public class ChineseFragment extends Fragment {
	private View mView;
	private Context mContext;
	private XListView xListView;
	private int userId;
	private MyAssignmentAdapter myAssignmentAdapter;
	private Handler uiHandler;
	private LinearLayout ll_no_assignment;
	private RelativeLayout rl_load_data_view;//加载数据提示
	
	/**
	 * xlistview刷新标识
	 */
	private boolean isRefreshFlag = true;
	
	private List<Orders> listOrders;
	private List<Orders> listOrdersTemp;
	/**
	 * subjectId, wrongTitle and the page size of 10 are sent unchanged with every request;
	 * localCount is the offset into the server's list.
	 */
	private int subjectId = 1;
	private int localCount = 0;
	private int requestCount = 10;
	private int wrongTitle = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContext = getActivity();
		
		mView = new View(getActivity());
		mView.setLayoutParams(params);
		mView = inflater.inflate(R.layout.chinese_fragment_page, null);
		// The list must exist before `initView`, because the adapter wraps this same instance;
		// later code changes it in place so the adapter sees the updates.
		listOrders = new ArrayList<Orders>();
		localCount = 0;
		isRefreshFlag = true;
		userId = Tools.getTagInt(mContext, "Uid");
		
		initView();
		initListener();
		initHandler();
		// `initView` and `initHandler` must already have run: this line uses `rl_load_data_view`,
		// and the request needs `uiHandler`.
		rl_load_data_view.setVisibility(View.VISIBLE);
		HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle, uiHandler);
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 11 forces a reload from the first page; resetting the flag to 0 makes it happen once per
		// request.
		if (Constants.isRequestDataFalg == 11) {
			rl_load_data_view.setVisibility(View.VISIBLE);
			Constants.isRequestDataFalg = 0;
			isRefreshFlag = true;
			localCount = 0;
			requestCount = 10;
			HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle, uiHandler);
		}
	}

	// 初始化view
	private void initView() {
		xListView = (XListView) mView.findViewById(R.id.lv_xlistview);
		ll_no_assignment = (LinearLayout) mView.findViewById(R.id.ll_no_assignment);
		ll_no_assignment.setVisibility(View.GONE);
		myAssignmentAdapter = new MyAssignmentAdapter(mContext, listOrders);
		xListView.setAdapter(myAssignmentAdapter);
		rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);
	}

	// 初始化监听
	private void initListener() {
		xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺";
		xListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply leaves more than 9 orders in the list.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				isRefreshFlag = true;
				localCount = 0;
				requestCount = 10;
				HomeworkProtocolDoc.getUserHomeworksBySubjectFull(
						MyAsyncHttpClient.getInstance(),
						userId, subjectId, localCount, requestCount, wrongTitle,
						uiHandler);
			}

			@Override
			public void onLoadMore() {
				isRefreshFlag = false;
				// The offset is the current list size. With 20 orders, 20 % 10 is 0, so offset 20
				// is requested; with 23 the last page was short, so loading stops.
				localCount = listOrders.size();
				if (listOrders != null && localCount % 10 == 0) {
					requestCount = 10;
					HomeworkProtocolDoc.getUserHomeworksBySubjectFull(
							MyAsyncHttpClient
									.getInstance(),
							userId, subjectId, localCount, requestCount, wrongTitle,
							uiHandler);
				} else {
					xListView.stopLoadMore();
					ToolToast.showShort("暂无更多数据...");
				}
			}
		});
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Position 0 is the XListView header, so list rows are shifted by one.
					Orders orders = listOrders.get(position - 1);
					Intent intent = null;
					
					// Statuses 0 and 1 only show a toast; 2 and 3 open the details; any other
					// status does nothing.
					switch (orders.getReviewStatus()) {
					case 0:
						ToolToast.showShort("等待老师批改，请稍后..");
						break;
					case 1:
						ToolToast.showShort("正在批改，请稍后..");
						break;
					case 2:
					case 3:
						// Setting the flag to 1 does not trigger this fragment's reload on return,
						// which reacts only to 11.
						Constants.isRequestDataFalg = 1;
						intent = new Intent(mContext,AssignmentDetailsActivity.class);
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

	@SuppressLint("HandlerLeak") private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading overlay is hidden for every message, including errors.
				rl_load_data_view.setVisibility(View.GONE);
				switch (msg.what) {
				case 104:
					xListView.stopRefresh();
					xListView.stopLoadMore();
					String errorMsg = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMsg);
					// With no orders loaded, an error swaps the list for the empty-state view.
					if (listOrders.size() <= 0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}
					break;
				case 404:
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (listOrders.size() <= 0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}
					break;
				case 504:
					if (isRefreshFlag) {
						try {
							// This sleeps for 500 ms on the Handler's thread before the refresh
							// header is closed.
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						xListView.stopRefresh();
					} else {
						xListView.stopLoadMore();
					}
					String userHomeworksBySubjectFull = msg.getData().getString(
							"userHomeworksBySubjectFull");
					MyHomework userHomeworksFull = new Gson().fromJson(
							userHomeworksBySubjectFull, MyHomework.class);
					// A non-zero errorCode leaves the list unchanged, and only the visibility
					// check below runs.
					if (userHomeworksFull.getErrorCode() == 0) {
						listOrdersTemp = userHomeworksFull.getContent().getOrders();
						if (listOrdersTemp != null && listOrdersTemp.size() > 0) {
							if (isRefreshFlag) {
								listOrders.clear();
							}
							// `addAll` copies the references, so clearing `listOrdersTemp`
							// afterwards does not empty `listOrders`.
							listOrders.addAll(listOrdersTemp);
							localCount = listOrders.size();
							// More than 9 orders means at least one full page arrived, so
							// load-more is switched on.
							if (listOrders.size() > 9) {
								xListView.setPullLoadEnable(true);
							}
							listOrdersTemp.clear();
							myAssignmentAdapter.notifyDataSetChanged();
						}else if(!isRefreshFlag){
							ToolToast.showShort("暂无更多数据...");
						}else{
							listOrders.clear();
							localCount = 0;
							myAssignmentAdapter.notifyDataSetChanged();
						}
					}
					if (listOrders.size() <= 0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}else{
						ll_no_assignment.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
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
		if (uiHandler != null) {
			// Pending replies are removed so none reach the Handler after the fragment is
			// destroyed.
			uiHandler.removeMessages(504);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
	}

}
