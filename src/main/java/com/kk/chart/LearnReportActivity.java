/*
 * Shows the logged-in user's monthly study reports in a pull-to-refresh list. Each month row holds
 * a non-scrolling list of that month's weeks, and tapping a week opens LearnReportDetailsActivity.
 * The first load, pull-down refresh and load-more all call
 * HomeworkProtocolDoc.getMonthlyReportFull with an offset, a page size and uiHandler. The handler
 * parses the JSON reply with Gson and either replaces or extends listMonthlyReport, which the
 * outer adapter reads by reference. isRefreshFlag, set before each request, tells the handler
 * which of the two to do.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.MonthlyReport;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.LearnReportDialog;
import com.kk.view.NoScrollListView;
import com.views.swipe.view.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearnReportActivity extends Activity implements OnClickListener {
	private Context mContext;
	private ImageView iv_left_goback;
	private TextView tvTltleText;// 标题栏
	private RelativeLayout rl_right_image_view;//学情报告介绍
	private LinearLayout ll_no_learn_report;//没有数据
	private LinearLayout ll_learn_report;//有数据
	private RelativeLayout rl_load_data_view;//加载数据
	private XListView xListView;
	private LearnPreportAllAdapter learnPreporAdapter;
	private LearnReportDialog learnReportDialog;
	
	/**
	 * True for the first load and pull-down refresh, false for load-more. The handler reads it to
	 * choose between clearing or appending, and to pick which XListView indicator to stop; one
	 * flag serves all requests, so the most recently started kind decides.
	 */
	private boolean isRefreshFlag = true;
	/**
	 * Offset of the next page sent to the server; after a successful page it equals the number of
	 * rows held.
	 */
	private int localCount = 0;
	/**
	 * Page size; every request asks for 10 rows.
	 */
	private int requestCount = 10;
	/**
	 * The same list instance is handed to LearnPreportAllAdapter, so it must be mutated in place
	 * rather than reassigned, or the adapter keeps showing the old list.
	 */
	private List<MonthlyReport.Content.Data> listMonthlyReport;
	/**
	 * Holds only the page just received; it is cleared once its rows are copied into
	 * listMonthlyReport.
	 */
	private List<MonthlyReport.Content.Data> listMonthlyReportTemp;//提示刷新加载产的新数据
	private int userId;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_report_activity);
		mContext = this;
		// The stored "Uid" value is sent with every report request.
		userId = Tools.getTagInt(mContext, "Uid");
		listMonthlyReport = new ArrayList<MonthlyReport.Content.Data>();
		// initView must run before initListener, which dereferences the views it finds, and
		// initHandler must run before the request, which receives uiHandler.
		initView();
		initListener();
		initHandler();
		//初始化数据
		HomeworkProtocolDoc.getMonthlyReportFull(MyAsyncHttpClient.getInstance(), userId, localCount, requestCount, uiHandler);
	}

	private Handler uiHandler;
	private void initHandler() {
		// Every handled message hides the loading overlay and detaches its click listener before
		// doing anything else.
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 104://请求失败
					rl_load_data_view.setVisibility(View.GONE);
					rl_load_data_view.setOnClickListener(null);
					// After a failure the rows already shown stay visible; only an empty list
					// switches to the no-data layout.
					if (listMonthlyReport.size() <= 0) {
						ll_learn_report.setVisibility(View.GONE);
						ll_no_learn_report.setVisibility(View.VISIBLE);
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					// The failure text comes from the bundle key "errorMessage" and is shown as a
					// toast.
					String errorMsg = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMsg);
					break;
				// Handled like 104, except that no toast is shown.
				case 404:
					rl_load_data_view.setVisibility(View.GONE);
					rl_load_data_view.setOnClickListener(null);
					if (listMonthlyReport.size() <= 0) {
						ll_learn_report.setVisibility(View.GONE);
						ll_no_learn_report.setVisibility(View.VISIBLE);
					}
					xListView.stopRefresh();
					xListView.stopLoadMore();
					break;
				case 603://请求成功
					rl_load_data_view.setVisibility(View.GONE);
					rl_load_data_view.setOnClickListener(null);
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
					String studentInfoAll = msg.getData().getString("monthlyReportFull");
					Gson gson = new Gson();
					// The reply JSON arrives under "monthlyReportFull". Only errorCode 0 takes
					// rows; any other code leaves the list as it was, though visibility is still
					// recomputed below.
					MonthlyReport monthlyReport = gson.fromJson(studentInfoAll, MonthlyReport.class);
					if (monthlyReport.getErrorCode() == 0) {
						listMonthlyReportTemp = monthlyReport.getContent().getData();
						// An empty page on load-more shows "no more data". On refresh the old rows
						// are kept, because the clear below only runs for a non-empty page.
						if (listMonthlyReportTemp == null || listMonthlyReportTemp.size() <= 0) {
							if (!isRefreshFlag) {
								ToolToast.showShort("暂无更多数据...");//下拉加载刷新，上拉说没有更多数据了
							}
						} else {
							if (isRefreshFlag) {
								listMonthlyReport.clear();
							}
							listMonthlyReport.addAll(listMonthlyReportTemp);
							// The offset becomes the new row count, e.g. 10 held + 10 received =
							// 20.
							localCount = listMonthlyReport.size();
							// Load-more turns on once at least 10 rows are held, meaning the first
							// page was full; nothing here turns it off again.
							if (listMonthlyReport.size() > 9) {
								xListView.setPullLoadEnable(true);
							}
							// addAll has already copied the elements, so clearing the temp list
							// leaves listMonthlyReport intact.
							listMonthlyReportTemp.clear();
							learnPreporAdapter.notifyDataSetChanged();
						}
					}
					if (listMonthlyReport.size() <= 0) {
						ll_learn_report.setVisibility(View.GONE);
						ll_no_learn_report.setVisibility(View.VISIBLE);
					} else {
						ll_no_learn_report.setVisibility(View.GONE);
						ll_learn_report.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops result messages already queued, so none of them is handled after the activity is
		// destroyed.
		if (uiHandler != null) {
			uiHandler.removeMessages(404);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(603);
		}
	}
	
	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("学情报告");
		rl_right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
		rl_right_image_view.setVisibility(View.VISIBLE);
		ll_no_learn_report = (LinearLayout) findViewById(R.id.ll_no_learn_report);//没有数据
		ll_learn_report = (LinearLayout) findViewById(R.id.ll_learn_report);//有数据
		ll_no_learn_report.setVisibility(View.GONE);
		ll_learn_report.setVisibility(View.VISIBLE);
		xListView = (XListView) findViewById(R.id.lv_xlistview);
		// The adapter shares listMonthlyReport, which is still empty at this point.
		learnPreporAdapter = new LearnPreportAllAdapter(mContext, listMonthlyReport);
		xListView.setAdapter(learnPreporAdapter);
		learnPreporAdapter.notifyDataSetChanged();
		rl_load_data_view = (RelativeLayout) findViewById(R.id.rl_load_data_view);
	}

	private void initListener() {
		// The loading overlay stays up until the first handler message. Setting a listener makes
		// it clickable even though this class's onClick does nothing.
		rl_load_data_view.setVisibility(View.VISIBLE);
		rl_load_data_view.setOnClickListener(this);
		iv_left_goback.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		rl_right_image_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created on first tap and then reused.
				if (learnReportDialog == null) {
					learnReportDialog = new LearnReportDialog(mContext);
				}
				learnReportDialog.show();
			}
		});
		xListView.mHeaderView.headerText = "志于道，据于德，依于仁，游于艺"; 
		xListView.setPullRefreshEnable(true);
		// Load-more stays disabled until the handler sees a full first page.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts from offset 0; the handler clears the old rows only when the
				// new page is non-empty.
				isRefreshFlag = true;
				localCount = 0;
				requestCount = 10;
				HomeworkProtocolDoc.getMonthlyReportFull(MyAsyncHttpClient.getInstance(), userId, localCount, requestCount, uiHandler);
			}

			@Override
			public void onLoadMore() {
				isRefreshFlag = false;
				// A request is sent only if the row count is a multiple of 10. For example, 20
				// rows requests offset 20 and count 10, while 23 rows means the last page was
				// short, so the footer stops and "no more data" is shown. A count of 0 also passes
				// and requests from offset 0.
				if (listMonthlyReport != null && listMonthlyReport.size() % 10 == 0) {
					localCount = listMonthlyReport.size();
					requestCount = 10;
					HomeworkProtocolDoc.getMonthlyReportFull(MyAsyncHttpClient.getInstance(), userId, localCount, requestCount, uiHandler);
				} else {
					xListView.stopLoadMore();
					ToolToast.showShort("暂无更多数据...");
				}
			}
		});
	}

	/**
	 * A back key-down goes through goBack and is consumed; every other key gets the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	/*
	 * 返回
	 */
	private void goBack() {
		// Back navigation always starts NMainActivity, then finishes this screen with a
		// slide-right animation.
		Intent intent = new Intent(mContext, NMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	/**
	 * Listener for the loading overlay; it intentionally does nothing.
	 */
	public void onClick(View v) {
	}
	
	/**
	 * 所有的Adapter
	 */
	class LearnPreportAllAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<MonthlyReport.Content.Data> listMonthlyReport;
		/**
		 * Scratch field overwritten on each getView call; the click listener re-reads its row
		 * instead of using it.
		 */
		private MonthlyReport.Content.Data data;
		private LearnPreportMonthAdapter monthAdapter;
		
		public LearnPreportAllAdapter(Context mContext, List<MonthlyReport.Content.Data> listMonthlyReport) {
			this.mContext = mContext;
			this.listMonthlyReport = listMonthlyReport;
			inflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return listMonthlyReport == null ? 0 : listMonthlyReport.size();
		}

		/**
		 * Returns the position rather than the report; nothing here calls getItem.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the ViewHolder tag to reuse recycled rows. Each call builds a fresh week adapter
		 * from the month's weekly list and sets a new click listener on the inner list.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_learn_report_data_view, null);
				holder = new ViewHolder();
				holder.list_month_report_data = (NoScrollListView) convertView.findViewById(R.id.list_month_report_data);
				holder.tv_learn_report_time = (TextView) convertView.findViewById(R.id.tv_learn_report_time);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			data = listMonthlyReport.get(position);
			
			holder.tv_learn_report_time.setText(data.getYear()+"年 "+data.getMonth()+"月");
			monthAdapter = new LearnPreportMonthAdapter(mContext, data.getWeekly());
			holder.list_month_report_data.setAdapter(monthAdapter);
			monthAdapter.notifyDataSetChanged();
			
			holder.list_month_report_data.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,int positions, long id) {
					// The month is looked up by the captured outer position when the tap happens,
					// and positions indexes that month's weekly list.
					MonthlyReport.Content.Data data = listMonthlyReport.get(position);
					int year = data.getYear();
					int month = data.getMonth();
					int week = data.getWeekly().get(positions).getWeek();
					// The detail screen receives year, month and week as int extras.
					Intent IntentFull = new Intent(mContext, LearnReportDetailsActivity.class);
					IntentFull.putExtra("year", year);
					IntentFull.putExtra("month", month);
					IntentFull.putExtra("week", week);
					mContext.startActivity(IntentFull);
					((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			
			return convertView;
		}

		class ViewHolder {
			TextView tv_learn_report_time;//年月
			NoScrollListView list_month_report_data;
		}
	}
	
	/**
	 * 每月各周的Adapter
	 */
	class LearnPreportMonthAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private List<MonthlyReport.Content.Data.Weekly> listWeeklylyReport;
		private MonthlyReport.Content.Data.Weekly weekly;
		private SimpleDateFormat formatter1;
		private SimpleDateFormat formatter2;
		/**
		 * Grade images in order: indexes 0–3 for the four named grades, and index 4 for any other
		 * score text.
		 */
		private int[] assingmentType = {R.drawable.learn_report_excellent,
				R.drawable.learn_report_well,
				R.drawable.learn_report_medium,
				R.drawable.learn_report_bad,
				R.drawable.learn_report_passed };
		
		/**
		 * Week images indexed by week number minus one.
		 */
		private int[] week = {
				R.drawable.week_1,
				R.drawable.week_2,
				R.drawable.week_3,
				R.drawable.week_4,
				R.drawable.week_5 };
		
		public LearnPreportMonthAdapter(Context mContext, List<MonthlyReport.Content.Data.Weekly> listWeeklylyReport) {
			this.mContext = mContext;
			this.listWeeklylyReport = listWeeklylyReport;
			inflater = LayoutInflater.from(mContext);
		}
		
		public int getCount() {
			return listWeeklylyReport == null ? 0 : listWeeklylyReport.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		class ViewHolder {
			ImageView tv_assignment_grade;//作业等级
			TextView tv_assignment_time;//期限
			TextView tv_assignment_number;//作业数
			ImageView iv_week;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_learn_report_month_data_view, null);
				holder = new ViewHolder();
				holder.iv_week = (ImageView) convertView.findViewById(R.id.iv_week);
				holder.tv_assignment_grade = (ImageView) convertView.findViewById(R.id.tv_assignment_grade);
				holder.tv_assignment_time = (TextView) convertView.findViewById(R.id.tv_assignment_time);
				holder.tv_assignment_number = (TextView) convertView.findViewById(R.id.tv_assignment_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A week number above 5 uses the fifth image; otherwise, for example, week 3 maps to
			// week[2].
			weekly = listWeeklylyReport.get(position);
			// Both formatters are created again for every row and use the default locale.
			formatter1 = new SimpleDateFormat("yyyy-MM-dd");
			formatter2 = new SimpleDateFormat("dd日");
			//第几周
			if (weekly.getWeek() > 5) {
				holder.iv_week.setImageResource(week[4]);
			} else {
				holder.iv_week.setImageResource(week[weekly.getWeek() - 1]);
			}
			//作业数
			holder.tv_assignment_number.setText(weekly.getOrderCountAll()+"份作业");
			try {
				// Start and end dates are parsed as yyyy-MM-dd and shown as day numbers with 日,
				// e.g. days 03 and 09 give "03日-09日，". If parsing fails, the text is not set, so a
				// recycled row keeps its previous range.
				Date date = formatter1.parse(weekly.getStartDate());
				String startDate = formatter2.format(date);
				Date date1 = formatter1.parse(weekly.getEndDate());
				String endDate = formatter2.format(date1);
				holder.tv_assignment_time.setText(startDate+"-"+endDate+"，");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			//作业等级
			if (weekly.getScore().equals("优")) {
				// The score text picks the grade image by exact match: 优, 良, 中 and 较差 map to
				// indexes 0–3.
				holder.tv_assignment_grade.setImageResource(assingmentType[0]);
			} else if (weekly.getScore().equals("良")) {
				holder.tv_assignment_grade.setImageResource(assingmentType[1]);
			} else if (weekly.getScore().equals("中")) {
				holder.tv_assignment_grade.setImageResource(assingmentType[2]);
			} else if (weekly.getScore().equals("较差")) {
				holder.tv_assignment_grade.setImageResource(assingmentType[3]);
			} else {
				holder.tv_assignment_grade.setImageResource(assingmentType[4]);
			}
			return convertView;
		}
	}
	
}
