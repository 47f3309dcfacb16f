/*
 * Loads a paged list of homework orders for subject 2 and shows it in a pull-to-refresh list, or a
 * placeholder when the list is empty. onCreateView builds the views, listener and handler, then
 * sends the first request; refresh, load-more and onResume send the same request with different
 * offsets. Every reply arrives on uiHandler, which parses the JSON, replaces or extends listOrders
 * and recomputes localCount, the offset for the next page. isRefreshFlag, set before each request,
 * tells the handler whether to clear the list first and which list animation to stop.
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

public class MathematicsFragment extends Fragment
{
	private Context mContext;
	private View mView;
	private XListView xListView;// 上拉加载更多View
	private MyAssignmentAdapter myAssignmentAdapter;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, never reassigned,
	 * so the adapter keeps showing this same instance.
	 */
	private List<Orders> listOrders;
	private List<Orders> listOrdersTemp;
	private int subjectId = 2;
	/**
	 * Offset sent with each request; after each reply it is reset to listOrders.size(), so two
	 * full pages leave it at 20.
	 */
	private int localCount = 0;
	private int requestCount = 10;
	private int wrongTitle = 0;
	private RelativeLayout rl_load_data_view;// 正在加载数据ui
	private LinearLayout ll_no_assignment;
	/**
	 * True for the first load, onResume and pull-to-refresh, false for load-more; the handler uses
	 * it to decide whether to clear the list before adding results.
	 */
	private boolean isRefreshFlag = true;
	private int userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		mContext = getActivity();
		mView = new View(getActivity());
		mView.setLayoutParams(params);
		mView = inflater.inflate(R.layout.chinese_fragment_page, null);
		listOrders = new ArrayList<Orders>();
		localCount = 0;
		isRefreshFlag = true;
		userId = Tools.getTagInt(mContext, "Uid");
		// initView must run before initListener, which configures xListView, and initHandler must
		// run before the request below, which is handed uiHandler.
		initView();
		initListener();
		initHandler();
		rl_load_data_view.setVisibility(View.VISIBLE);
		HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle, uiHandler);
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Refetches from offset 0 only when the shared flag has been set to 12; resetting it to 0
		// first makes each setting trigger one refetch.
		if(Constants.isRequestDataFalg == 12){
			Constants.isRequestDataFalg = 0;
			isRefreshFlag = true;
			localCount = 0;
			requestCount = 10;
			HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId, localCount, requestCount, wrongTitle, uiHandler);
		}
	}

	private void initView()
	{
		xListView = (XListView) mView.findViewById(R.id.lv_xlistview);
		ll_no_assignment = (LinearLayout) mView.findViewById(R.id.ll_no_assignment);
		ll_no_assignment.setVisibility(View.GONE);
		myAssignmentAdapter = new MyAssignmentAdapter(mContext, listOrders);
		xListView.setAdapter(myAssignmentAdapter);
		rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);
	}

	private void initListener()
	{
		xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺";
		xListView.setPullRefreshEnable(true);
		// Load-more stays off until a reply brings the list above 9 items.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener()
		{
			@Override
			public void onRefresh()
			{
				isRefreshFlag = true;
				localCount = 0;
				requestCount = 10;
				HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId, subjectId,localCount, requestCount, wrongTitle, uiHandler);
			}

			@Override
			public void onLoadMore()
			{
				isRefreshFlag = false;
				// Another page is requested only when the offset is a non-zero multiple of 10,
				// meaning every page so far was full; 20 items requests offset 20, while 17 means
				// the last page was short, so nothing more is fetched.
				if (localCount != 0 && localCount % 10 == 0)
				{
					requestCount = 10;
					HomeworkProtocolDoc.getUserHomeworksBySubjectFull(MyAsyncHttpClient.getInstance(), userId,subjectId, localCount, requestCount, wrongTitle, uiHandler);
				} else
				{
					xListView.stopLoadMore();
					ToolToast.showShort("暂无更多数据...");
				}
			}
		});
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// position - 1 skips the list's header row at position 0.
				Orders orders = listOrders.get(position - 1);
				switch (orders.getReviewStatus())
				{
					case 0:
						ToolToast.showShort("等待老师批改，请稍后..");
						break;
					case 1:
						ToolToast.showShort("正在批改，请稍后..");
						break;
					// Statuses 2 and 3 open the details screen with the order attached; the flag
					// value 2 does not match the 12 that onResume checks, so returning here does
					// not refetch.
					case 2:
					case 3:
						Constants.isRequestDataFalg = 2;
						Intent detailsIntent = new Intent(mContext, AssignmentDetailsActivity.class);
						detailsIntent.putExtra("Orders", orders);
						startActivity(detailsIntent);
						((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					default:
						break;
				}

			}
		});
	}

	private Handler uiHandler;

	private void initHandler()
	{
		uiHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				// Every message hides the loading overlay first, whatever its code.
				rl_load_data_view.setVisibility(View.GONE);
				switch (msg.what)
				{
					case 504:

						if (isRefreshFlag)
						{
							try
							{
								Thread.sleep(500);
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							xListView.stopRefresh();
						} else
						{
							xListView.stopLoadMore();
						}

						String userHomeworksBySubjectFull = msg.getData().getString("userHomeworksBySubjectFull");
						MyHomework userHomeworksFull = new Gson().fromJson(userHomeworksBySubjectFull, MyHomework.class);
						// A non-zero error code skips the list update but still falls through to
						// the visibility check below.
						if (userHomeworksFull.getErrorCode() == 0)
						{
							listOrdersTemp = userHomeworksFull.getContent().getOrders();
							if (listOrdersTemp != null && listOrdersTemp.size() > 0)
							{
								if (isRefreshFlag)
								{
									listOrders.clear();
								}
								listOrders.addAll(listOrdersTemp);
								localCount = listOrders.size();

								// More than 9 items means at least one full page arrived, so
								// load-more is enabled; nothing here disables it again.
								if (listOrders.size() > 9)
								{
									xListView.setPullLoadEnable(true);
								}
								listOrdersTemp.clear();
								myAssignmentAdapter.notifyDataSetChanged();
							} else
							{
								// An empty page on load-more only shows a toast and keeps the
								// list; an empty refresh clears it.
								if (!isRefreshFlag)
									ToolToast.showShort("暂无更多数据...");
								else
								{
									listOrders.clear();
									myAssignmentAdapter.notifyDataSetChanged();
								}
							}
						} 
						// Recomputed on every 504 reply, including one with an error code, so the
						// next load-more offset matches what is shown.
						localCount = listOrders.size();
						if(listOrders.size() <= 0){
							xListView.setVisibility(View.GONE);
							ll_no_assignment.setVisibility(View.VISIBLE);
						}else{
							ll_no_assignment.setVisibility(View.GONE);
							xListView.setVisibility(View.VISIBLE);
						}
						break;
					// Message 104 carries an error text to show; the list is kept, and the
					// placeholder appears only if nothing had been loaded.
					case 104:
						xListView.stopRefresh();
						xListView.stopLoadMore();
						String errorMsg = msg.getData().getString("errorMessage");
						ToolToast.showShort(errorMsg);
						localCount = listOrders.size();
						if(listOrders.size() <= 0){
							xListView.setVisibility(View.GONE);
							ll_no_assignment.setVisibility(View.VISIBLE);
						}
						
						break;
					// Handled like 104 but without a message.
					case 404:
						localCount = listOrders.size();
						xListView.stopRefresh();
						xListView.stopLoadMore();
						if(listOrders.size() <= 0){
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
	public void onDestroy()
	{
		super.onDestroy();
		// Removes reply messages still queued for the three codes the handler reads.
		if (uiHandler != null)
		{
			uiHandler.removeMessages(504);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
			
	}

	

}
