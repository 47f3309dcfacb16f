/*
 * Lists the user's homework orders for subject 1, with wrongTitle set to 1, in a pull-to-refresh
 * XListView that loads ten at a time. onCreateView builds the views, listeners and handler, shows
 * a loading overlay and requests the first page. Replies arrive on uiHandler, which hides the
 * overlay and uses isRefreshFlag to decide whether to replace listOrders or append to it. It then
 * switches between the list and the empty-state layout. Tapping a row opens
 * WrongTitleDetailsActivity with that Orders object.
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

public class WrongTitleCHFragment extends Fragment {

	private Context mContext;
	private WrongTitleAdapter wrongTitleAdapter;
	private List<Orders> listOrders;
	private List<Orders> listOrdersTemp;
	private View mView;
	private XListView xListView;
	/**
	 * Set by the listener that starts a request and read by the handler to pick stopRefresh or
	 * stopLoadMore, and to replace the list instead of appending.
	 */
	private boolean isRefreshFlag = true;// 刷新标识
	/**
	 * subjectId and wrongTitle never change, so every request asks for the same subject and flag.
	 */
	private int subjectId = 1;
	private int localCount = 0;
	private int requestCount = 10;
	private Handler uiHandler;
	private RelativeLayout rl_load_data_view;//加载数据界面
    private int userId;//用户ID
	private int wrongTitle=1;
	private LinearLayout ll_no_assignment;//没有作业显示界面
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		 FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		mContext=getActivity();
		mView = new View(getActivity());
		mView.setLayoutParams(params);
		mView=inflater.inflate(R.layout.wrong_title_fragment_page, null);
		listOrders=new ArrayList<Orders>();
		// Resetting these fields makes a recreated view start again with a first-page refresh.
		localCount = 0;
		isRefreshFlag = true;
		userId=Tools.getTagInt(mContext, "Uid");
		// initView must run first because initListener uses xListView and the handler uses the
		// views it finds.
		initView();
		initListener();
		initHandler();
		// The overlay is hidden by the first message of any kind that reaches the handler.
		rl_load_data_view.setVisibility(View.VISIBLE);
		HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle, uiHandler);
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}
	private void initView() {
		// 获取xListView
		xListView = (XListView) mView.findViewById(R.id.lv_xlistview);
		ll_no_assignment=(LinearLayout)mView.findViewById(R.id.ll_no_assignment);
		 ll_no_assignment.setVisibility(View.GONE);
		// The adapter holds listOrders itself, so the handler changes that list in place.
		wrongTitleAdapter = new WrongTitleAdapter(mContext, listOrders);
		xListView.setAdapter(wrongTitleAdapter);
		rl_load_data_view = (RelativeLayout)mView.findViewById(R.id.rl_load_data_view);
	}
	private void initListener() {

		xListView.mHeaderView.headerText="志于道，据于德，依于仁，游于艺";
		// 设置下拉刷新功能可用
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(false);// 只有本地数据存在的时候可以允许加载
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh does not clear the list here. The handler replaces the rows only if the
				// new page has items, so an empty reply keeps the old rows.
				isRefreshFlag = true;
				localCount = 0;
				requestCount = 10;
				HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount,wrongTitle,uiHandler);
			}

			@Override
			public void onLoadMore() {
				isRefreshFlag = false;
				// The offset comes from the current size. For example, 20 orders requests 10 more
				// from offset 20, while 15 orders shows "no more data".
				localCount = listOrders.size();
				if (listOrders != null && localCount % 10 == 0) {
					requestCount = 10;
					HomeworkProtocolDoc.getUserHomeworksBySubjectFull(
							MyAsyncHttpClient.getInstance(), userId, subjectId,
							localCount, requestCount,wrongTitle,uiHandler);
				} else {
					xListView.stopLoadMore();
					ToolToast.showShort("暂无更多数据...");
				}
			}
		});

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the list header, so the index into listOrders is one lower.
				final Orders orders = listOrders.get(position-1);
				Intent detailsIntent = new Intent(mContext,WrongTitleDetailsActivity.class);
				// Passing the order as an extra requires Orders to be Serializable or Parcelable.
				detailsIntent.putExtra("Orders", orders);
				startActivity(detailsIntent);
				((Activity)mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}

		});
	}
	
	/** Handler获取网络数据，并根据数据对应用控件赋值 */
	private void initHandler() {
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 关闭进度条
				rl_load_data_view.setVisibility(View.GONE);
				switch (msg.what) {
				case 504:// 获取作业列表数据
					
					// On a refresh the thread waits 500 ms before the refresh indicator is
					// stopped.
					if (isRefreshFlag) {
						try {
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
					
					Gson gUserHomeworksBySubjectFull = new Gson();
					
					MyHomework userHomeworksFull = gUserHomeworksBySubjectFull
							.fromJson(userHomeworksBySubjectFull, MyHomework.class);
					
					if (userHomeworksFull.getErrorCode() == 0) {
						listOrdersTemp=userHomeworksFull.getContent().getOrders();
						if (listOrdersTemp!=null&&listOrdersTemp.size()>0) {
							// Old rows are dropped only when a refresh brings back at least one
							// order.
							if (isRefreshFlag) {
								listOrders.clear();
							}
							listOrders.addAll(listOrdersTemp);
							localCount = listOrders.size();
							// Load-more is switched on once at least ten orders are shown.
							if (listOrders.size()>9) {
								xListView.setPullLoadEnable(true);
							}
							listOrdersTemp.clear();
							wrongTitleAdapter.notifyDataSetChanged();
						}else {
							// An empty page shows a toast only during load-more; an empty refresh
							// stays silent.
							if (!isRefreshFlag) {
								ToolToast.showShort("暂无更多数据...");
							}
						}
						
					}
					// This check runs even when errorCode is nonzero, so an empty list always
					// shows the empty-state layout.
					if (listOrders.size()<=0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}else {
						ll_no_assignment.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
					}
					break;

				// Shows the errorMessage string from the bundle as a toast, and shows the
				// empty-state layout only if nothing is loaded.
				case 104:// 获取数据错误
					xListView.stopRefresh();
					xListView.stopLoadMore();
					String errorMsg = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMsg);
					if (listOrders.size()<=0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}
					break;
				// Stops both indicators but shows no toast.
				case 404:
					xListView.stopRefresh();
					xListView.stopLoadMore();
					if (listOrders.size()<=0) {
						xListView.setVisibility(View.GONE);
						ll_no_assignment.setVisibility(View.VISIBLE);
					}
					break;
				}
			}

		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending replies are removed so that none reach the views after the fragment is
		// destroyed.
		if(uiHandler!=null){
			uiHandler.removeMessages(504);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
	}

}
