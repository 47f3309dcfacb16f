/*
 * Shows one student's weekly English report. onCreateView finds the views, builds the UI handler
 * and sends the report request. The JSON reply comes back through that handler, which fills the
 * pie chart, the seven-week line chart, the seven-day grade grid, the knowledge-point flow layout,
 * the hardest-points list and the teacher block. initView has to run before initHandler and the
 * request, because the handler writes to the views found there. The public year, month and week
 * fields are read when each request is sent, so they must be set before the view is created or
 * resumed. The destroyed flag, set in onDestroy and checked first in the handler, keeps late
 * replies away from the views.
 */
package com.kk.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.adapter.DifficultyAdapter;
import com.kk.bean.ImgKeyParts;
import com.kk.bean.KeyNotes;
import com.kk.bean.WeeklyReportFull;
import com.kk.chart.LearnReportDetailsActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.LineChart;
import com.kk.view.NoScrollGridView;
import com.kk.view.NoScrollListView;
import com.kk.view.XCFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class EnglishReportDetailsFragment extends Fragment {

	private View mView;
	private Context mContext;
	private LayoutInflater mInflater;
	
	private LinearLayout ll_no_learn_report_details;
	private ScrollView sl_learn_report_details;
	private TextView tv_accomplish_work_count;		// 完成作业数
	private TextView tv_accomplish_topic_count;		// 完成题目数
	private TextView tv_grade_icon;					// 完成等级
	private TextView tv_teacher_name;				// 教师名字
	private TextView tv_assignment_summarize;		// 作业总结
	
	private TextView tv_percentage;			// 百分比
	private TextView tv_sign;				// 百分号标志
	private TextView tv_right_number;		// 正确题目
	private TextView tv_wrong_number;		// 错误题目
	private TextView tv_assignment_time;	// 做作业日期
	private TextView tv_average_accuracy;	// 七周平均正确率
	private NoScrollListView lv_difficulty;			// 最难知识点
	private NoScrollGridView gv_week_grade_view;	// 最近7天评级
	
	private ImageView iv_learn_evaluate;	// 中间评级图片
	private XCFlowLayout mFlowLayout;		// 流式布局
	private LineChart lineChart;
	private DifficultyAdapter difficultyAdapter;
	
	private RelativeLayout rl_load_data_view;
	private PieChartView pie_chart_view;
	private PieChartData data;
	
	private CircularImage iv_teacher_portrait;
	
	private LearnReportDetailsActivity learnReportDetailsActivity;
	private WeekGradeAdapter weekGradeAdapter;
	
	private SimpleDateFormat formatter1;
	private SimpleDateFormat formatter2;
	private String createDate;
	private int userId;
	/**
	 * Subject id sent with every report request from onCreateView and onResume; it is fixed at 3
	 * here.
	 */
	private int subjectId = 3;
	
	private ArrayList<KeyNotes> keyNotes;
	private ArrayList<ImgKeyParts> imgKeyParts;
	
	/**
	 * Replaced by the reply's list on each successful load; initLineChart then pads and clamps it
	 * in place, so it must be a mutable list.
	 */
	private List<Integer> sevenWeeksTickRate;
	/**
	 * Starts as seven empty strings in initView, so the grid first shows seven "none" icons.
	 */
	private List<String> sevenDaysScore;
	
	private Handler uiHandler;
	/**
	 * Set in onDestroy and checked at the top of handleMessage, so a reply arriving after
	 * destruction changes nothing.
	 */
	private boolean destroyed = false;
	/**
	 * Index into assingmentType chosen from the reply's score, in the range 0 to 4.
	 */
	private int evaluateIndex = 0;
	/**
	 * Images for the pie centre; the order matches the evaluateIndex values the handler assigns: 0
	 * excellent, 1 well, 2 medium, 3 bad, 4 for any other score.
	 */
	private int[] assingmentType = {R.drawable.learn_report_excellent, R.drawable.learn_report_well,
			R.drawable.learn_report_medium, R.drawable.learn_report_bad, R.drawable.learn_report_passed};
	/**
	 * year, month and week are passed to getUserReportFull on creation and on resume, so changing
	 * them only takes effect on the next request.
	 */
	public int year;
	public int month;
	public int week;
	/**
	 * Holds the id from the last successful reply, and stays 0 until one arrives.
	 */
	public int reportId=0;
	/**
	 * Passed to each DifficultyAdapter created in the handler.
	 */
	private int activityType = 2;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContext = getActivity();
		learnReportDetailsActivity = (LearnReportDetailsActivity)getActivity();//获取父Activity
		mView = new View(getActivity());
		mView.setLayoutParams(params);
		mView = inflater.inflate(R.layout.chinese_report_details_fragment, null );
		mInflater = inflater;
		// Reads the user id stored under the tag "Uid"; it is sent with every report request.
		userId = Tools.getTagInt(mContext, "Uid");
		sevenWeeksTickRate = new ArrayList<Integer>();
		// formatter1 parses the reply's full year-month-day dates and formatter2 re-prints them as
		// month-day for the pie caption.
		formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		formatter2 = new SimpleDateFormat("MM-dd");
		// initView must come first: the handler built next, and the loading view shown below, both
		// use views it looks up.
		initView();
		initHandler();
		
		// The loading overlay is hidden again by the handler on the first message it gets,
		// whatever the outcome.
		rl_load_data_view.setVisibility(View.VISIBLE);
		HomeworkProtocolDoc.getUserReportFull(MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week, uiHandler);
		
		return mView;
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		// The lookups must stay ahead of their first use: generateData needs the pie and its text
		// views, and initLineChart needs tv_average_accuracy.
		ll_no_learn_report_details = (LinearLayout)mView.findViewById(R.id.ll_no_learn_report_details);
		sl_learn_report_details = (ScrollView)mView.findViewById(R.id.sl_learn_report_details);
		pie_chart_view = (PieChartView)mView.findViewById(R.id.pie_chart_view);
		pie_chart_view.setOnValueTouchListener(new ValueTouchListener());
		iv_learn_evaluate = (ImageView)mView.findViewById(R.id.iv_learn_evaluate);
		tv_accomplish_work_count = (TextView)mView.findViewById(R.id.tv_accomplish_work_count);
		tv_accomplish_topic_count = (TextView)mView.findViewById(R.id.tv_accomplish_topic_count);
		tv_grade_icon = (TextView)mView.findViewById(R.id.tv_grade_icon);
		tv_percentage = (TextView)mView.findViewById(R.id.tv_percentage);
		tv_sign = (TextView)mView.findViewById(R.id.tv_sign);
		tv_right_number = (TextView)mView.findViewById(R.id.tv_right_number);
		tv_wrong_number = (TextView)mView.findViewById(R.id.tv_wrong_number);
		tv_assignment_time = (TextView)mView.findViewById(R.id.tv_assignment_time);
		// Placeholder state: tickRate 0 takes the empty branch, which shows dashes and a full grey
		// ring.
		generateData(0, 1, 0, evaluateIndex, "");		// 中间是正确率和错误率圆饼图
		tv_average_accuracy = (TextView)mView.findViewById(R.id.tv_average_accuracy);
		lineChart = (LineChart)mView.findViewById(R.id.line_chart);
		// The list is still empty here, so initLineChart fills it with seven zeros and shows
		// "--%".
		initLineChart(sevenWeeksTickRate);
		gv_week_grade_view = (NoScrollGridView)mView.findViewById(R.id.gv_week_grade_view);
		sevenDaysScore = new ArrayList<String>();
		for(int i=0; i<7; i++) {
			sevenDaysScore.add("");
		}
		weekGradeAdapter = new WeekGradeAdapter(mContext, sevenDaysScore);
		gv_week_grade_view.setAdapter(weekGradeAdapter);
		weekGradeAdapter.notifyDataSetChanged();
		mFlowLayout = (XCFlowLayout)mView.findViewById(R.id.flowlayout);
		keyNotes = new ArrayList<KeyNotes>();
		// keyNotes is empty at this point, so this just clears the flow layout.
		initChildViews();
		lv_difficulty = (NoScrollListView)mView.findViewById(R.id.lv_difficulty);
		imgKeyParts = new ArrayList<ImgKeyParts>();
		iv_teacher_portrait = (CircularImage)mView.findViewById(R.id.iv_teacher_portrait);
		tv_teacher_name = (TextView)mView.findViewById(R.id.tv_teacher_name);
		tv_assignment_summarize = (TextView)mView.findViewById(R.id.tv_assignment_summarize);
		// Found last; onCreateView makes it visible right after initView returns.
		rl_load_data_view = (RelativeLayout)mView.findViewById(R.id.rl_load_data_view);
	}
	
	/**
	 * 点击就记作练习做完后，返回本页面进行数据刷新
	 */
	public void onResume() {
		super.onResume();
		Logger.info("learnReportDetailsActivity.indexFlag  ccc  "+learnReportDetailsActivity.indexFlag);
		// Requests the report again only when the practice flag is set and the parent activity's
		// indexFlag is 2; the handler later clears the flag.
		if (Constants.isPracticeDataFlag && learnReportDetailsActivity.indexFlag == 2) {
			HomeworkProtocolDoc.getUserReportFull(MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week, uiHandler);
		}
	};
	
	/**
	 * 初始化Handler
	 */
	private void initHandler() {
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any message that arrives after onDestroy, or while the fragment is detached, is
				// dropped before a view is touched.
				if(destroyed || getActivity() == null) {
					return;
				}
				rl_load_data_view.setVisibility(View.GONE);
				switch (msg.what) {
				// 获取指定学生一周报告成功
				case 604:
					// The raw JSON is read from the message bundle under the key "userReportFull"
					// and mapped onto WeeklyReportFull.
					String userReportFull = msg.getData().getString("userReportFull");
					Gson gson = new Gson();
					WeeklyReportFull weeklyReport = gson.fromJson(userReportFull, WeeklyReportFull.class);
					// 请求成功且有报告数据
					if( (weeklyReport.getErrorCode() == 0) && (weeklyReport.getContent().getData() != null) ) {
						// A reply counts as having data when errorCode is 0 and content.data is
						// not null; otherwise the empty view is shown.
						ll_no_learn_report_details.setVisibility(View.GONE);
						sl_learn_report_details.setVisibility(View.VISIBLE);
						WeeklyReportFull.Content.Data data = weeklyReport.getContent().getData();
						reportId = data.getId();
						tv_accomplish_work_count.setText(data.getOrderCount() + "");
						tv_accomplish_topic_count.setText(data.getItemCount() + "");
						tv_grade_icon.setText(data.getScore() + "");
						// 英语评级为“优”、“良”、“中”、“较差”，其余归为最后一档
						if(data.getScore().equals("优")) {
							evaluateIndex = 0;
						} else if(data.getScore().equals("良")) {
							evaluateIndex = 1;
						} else if(data.getScore().equals("中")) {
							evaluateIndex = 2;
						} else if(data.getScore().equals("较差")) {
							evaluateIndex = 3;
						} else {
							evaluateIndex = 4;
						}
						// Both dates are shortened to month-day and joined with " - ". If parsing
						// fails, createDate keeps its previous value, which is null before the
						// first success.
						try {
							// 04-09
							Date date1 = formatter1.parse(data.getStartDate());
							String setDate1 = formatter2.format(date1);
							Date date2 = formatter1.parse(data.getEndDate());
							String setDate2 = formatter2.format(date2);
							createDate = setDate1 + " - " + setDate2;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// tickCount and crossCount size the blue and grey slices, and tickRate
						// decides whether real values or placeholders are shown.
						generateData(data.getTickCount(), data.getCrossCount(), data.getTickRate(), evaluateIndex, createDate);		
						// 初始化LineChart曲线图
						sevenWeeksTickRate.clear();
						// The field now refers to the reply's list, which initLineChart pads to
						// seven entries in place.
						sevenWeeksTickRate = data.getSevenWeeksTickRate();
						initLineChart(sevenWeeksTickRate);
						// 七天评级
						if(data.getSevenDaysScore() != null && data.getSevenDaysScore().size() > 0) {
							sevenDaysScore.clear();
							sevenDaysScore = data.getSevenDaysScore();
							if(weekGradeAdapter != null) {
								weekGradeAdapter = null;
							}
							weekGradeAdapter = new WeekGradeAdapter(mContext, sevenDaysScore);
							gv_week_grade_view.setAdapter(weekGradeAdapter);
							weekGradeAdapter.notifyDataSetChanged();
						}
						// 知识点
						keyNotes.clear();
						// The flow layout is rebuilt from the reply's key notes on every
						// successful load.
						keyNotes = data.getKeyNotes();
						initChildViews();
						// 最难知识点
						ArrayList<ImgKeyParts> imgKeyPartsTemp = data.getImgKeyParts();
						// The imgKeyParts field stays the same list object and is refilled in
						// place, which is why a reused adapter can just be notified at the end.
						if(imgKeyParts != null && imgKeyParts.size() > 0 ) {
							imgKeyParts.clear();
						}
						imgKeyParts.addAll(imgKeyPartsTemp);
						// When coming back from practice with an adapter already present, the
						// adapter is kept and the flag is reset; otherwise a new adapter is bound
						// to the list.
						if(Constants.isPracticeDataFlag && difficultyAdapter != null) {
							Constants.isPracticeDataFlag = false;
						} else {
							difficultyAdapter = new DifficultyAdapter(mContext, userId, "", activityType, imgKeyParts);
							lv_difficulty.setAdapter(difficultyAdapter);
						}
						if (Constants.isRefactorPracticeFlag && learnReportDetailsActivity.indexFlag == 2) {
							Constants.isRefactorPracticeFlag = false;
							// indexPosition and rightCount come from the activity's intent, and -1
							// means the extra is absent.
							int indexPosition = getActivity().getIntent().getIntExtra("indexPosition", -1);
							int rightCount = getActivity().getIntent().getIntExtra("rightCount", -1);
							// 界面直接进行数据刷新，不去进行网络访问
							if(indexPosition != -1 && rightCount != -1) {
								// Replaces one entry without changing the list size; for example
								// indexPosition 2 and rightCount 3 removes element 2 and inserts 3
								// at position 2.
								difficultyAdapter.isRefactorList.remove(indexPosition);		// 删除原有值
								difficultyAdapter.isRefactorList.add(indexPosition, rightCount);		//　增加新值
							}
							
						}
						
						// Redraws the list in both the reused-adapter and new-adapter cases.
						difficultyAdapter.notifyDataSetChanged();
						// 老师信息
						WeeklyReportFull.Content.Data.Teacher teacher = data.getTeacher();
						// The avatar is loaded only when its URL is non-empty, with the head
						// drawable as placeholder and as error image.
						if(!teacher.getAvatar().equals("")) {
							RequestOptions options = new RequestOptions()
									.placeholder(R.drawable.head)//加载成功之前占位图
									.error(R.drawable.head);//加载错误之后的错误图
							// Glide is tied to the application instance rather than this fragment,
							// so the load request is not bound to the fragment's lifecycle.
							Glide.with(MyApplication.getInstance())
							.load(teacher.getAvatar())
							.apply(options)
							.into(iv_teacher_portrait);
						}
						tv_teacher_name.setText(teacher.getName());
						tv_assignment_summarize.setText(data.getComment());
					} else {
						// Success code without report data: shows the empty view and resets the
						// pie and counters to dashes.
						ll_no_learn_report_details.setVisibility(View.VISIBLE);
						sl_learn_report_details.setVisibility(View.GONE);
						generateData(0, 1, 0, evaluateIndex, "");		// 中间是正确率和错误率圆饼图
						tv_accomplish_work_count.setText("--");
						tv_accomplish_topic_count.setText("--");
						tv_grade_icon.setText("--");
					}
					break;
				// 获取指定学生一周报告返回错误信息
				case 104:
					// Server-side error: shows the empty view and toasts the text stored under
					// "errorMessage".
					ll_no_learn_report_details.setVisibility(View.VISIBLE);
					sl_learn_report_details.setVisibility(View.GONE);
					Bundle bundle = msg.getData();
					String errorMsg = bundle.getString("errorMessage");
					ToolToast.showShort(errorMsg);
					break;
				case 404:
					// Shows the empty view without any message.
					ll_no_learn_report_details.setVisibility(View.VISIBLE);
					sl_learn_report_details.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			};
		};
	}
	
	/**
	 * 释放Handler资源
	 */
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		// Drops queued replies, and later replies are ignored, so handleMessage does not touch
		// views after the fragment is destroyed.
		if(uiHandler != null) {
			uiHandler.removeMessages(604);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
	}
	
	/**
	 * Redraws the centre pie. When tickRate is above 0, the slices are right and wrong; for
	 * example right 8 and wrong 2 paint 80% blue. Otherwise the slices become 0 and 1, a full grey
	 * ring.
	 */
	private void generateData(int right, int wrong, int tickRate, int evaluateIndex, String createDate) {
		if(tickRate > 0) {
			iv_learn_evaluate.setVisibility(View.VISIBLE);
			// evaluateIndex must be between 0 and 4 to index assingmentType.
			iv_learn_evaluate.setImageResource(assingmentType[evaluateIndex]);
			tv_sign.setVisibility(View.VISIBLE);
			tv_percentage.setText(tickRate + "");
			tv_right_number.setText(right + "");
			tv_wrong_number.setText(wrong + "");
			tv_assignment_time.setText(createDate);
		} else {
			iv_learn_evaluate.setVisibility(View.GONE);
			tv_sign.setVisibility(View.GONE);
			tv_percentage.setText("---");
			tv_right_number.setText("--");
			tv_wrong_number.setText("--");
			tv_assignment_time.setText("---   ---");
			right = 0;
			wrong = 1;
		}
		// 对数据进行重置
		pie_chart_view.resetViewports();
		List<SliceValue> values = new ArrayList<SliceValue>();
		SliceValue sliceValue = new SliceValue(right, Color.parseColor("#6198fc"));
		values.add(sliceValue);
		SliceValue sliceValue1 = new SliceValue(wrong, Color.parseColor("#F1F4F9"));
		values.add(sliceValue1);
		
		data = new PieChartData();
		data.setHasLabels(false);
		data.setHasLabelsOnlyForSelected(false);
		data.setHasLabelsOutside(false);
		data.setHasCenterCircle(true);
		data.setValues(values );
		data.setSlicesSpacing(0); 		//设置饼图内部各个扇形之间的间距
		data.setCenterCircleScale(0.9f); 	// 设置饼图中部圆的比例
		pie_chart_view.setPieChartData(data);
		// 设置饼图旋转270度
		pie_chart_view.setChartRotation(270, true);
		// 设置饼图是否可以旋转。
		pie_chart_view.setChartRotationEnabled(true);
	}
	
	// 七周的曲线图正确率
	private void initLineChart(List<Integer> sevenWeeksTickRate) {
		// Clamps negative rates to 0, leaves them out of the average, and pads lists shorter than
		// seven with zeros. For example [80, -1, 90] becomes [80, 0, 90, 0, 0, 0, 0] with an
		// average of 170 / 2 = 85%.
		if(sevenWeeksTickRate.size() <= 0) {
			int[] score = {0, 0, 0, 0, 0, 0, 0};
			for(int i=0; i<score.length; i++) {
				sevenWeeksTickRate.add(score[i]);
			}
			tv_average_accuracy.setText("--%");
		} else {
			int countScore = 0;
			int count = 0;
			// Lists of seven or more are kept whole, with every entry clamped and averaged.
			if(sevenWeeksTickRate.size() < 7) {
				for(int i=0; i<7; i++) {
					if(i < sevenWeeksTickRate.size()) {
						if(sevenWeeksTickRate.get(i) < 0) {
							sevenWeeksTickRate.set(i, 0);
						} else {
							countScore += sevenWeeksTickRate.get(i);
							count++;
						}
					} else {
						sevenWeeksTickRate.add(0);
					}
				}
			} else {
				for(int i=0; i<sevenWeeksTickRate.size(); i++) {
					if(sevenWeeksTickRate.get(i) < 0) {
						sevenWeeksTickRate.set(i, 0);
					} else {
						countScore += sevenWeeksTickRate.get(i);
						count++;
					}
				}
			}
			// All entries negative means no valid week, so "--%" is shown instead of dividing by
			// zero.
			if(count == 0) {
				tv_average_accuracy.setText("--%");
			} else {
				// Integer division, so the average is truncated; for example 170 / 3 shows 56%.
				int average = countScore / count;
				tv_average_accuracy.setText(average + "%");
			}
		}
		lineChart.setVisibility(View.VISIBLE);
		lineChart.setData(sevenWeeksTickRate);
	}
	
	/**
	 * 初始化流式布局中的子类
	 */
	public void initChildViews() {
		// Clears the old chips before adding one per key note, so repeated loads do not pile up.
		if(mFlowLayout != null) {
			mFlowLayout.removeAllViews();
		}
		for (int i = 0; i < keyNotes.size(); i++) {
			// Inflated against the flow layout for its layout params but not attached; addView
			// below attaches it.
			final View view = mInflater.inflate(R.layout.week_knowledge_view, mFlowLayout, false);
			TextView tvView = (TextView) view.findViewById(R.id.tv_knowledge);
			
			String textValue = keyNotes.get(i).getName();
			tvView.setText(textValue);
			// Each chip is tagged with its index in keyNotes.
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					int count = mFlowLayout.getChildCount();
					for (int i = count - 1; i >= 0; i--) {
						if (mFlowLayout.getChildAt(i) == v) {
						}
					}
				}
			});
			mFlowLayout.addView(view);
		}
		mFlowLayout.invalidate();
		mFlowLayout.postInvalidate();
	}
	
	// 获取周六，周日，周一到周五
	private class WeekGradeAdapter extends BaseAdapter {
		private String[] weekTime = {"六", "日", "一", "二", "三", "四", "五"};
		private int[] weekGradeIcon = {R.drawable.week_grade_a, R.drawable.week_grade_b, R.drawable.week_grade_c, R.drawable.week_grade_none};
		private LayoutInflater mInflater;
		private List<String> sevenDaysScore;
		
		public WeekGradeAdapter(Context context, List<String> sevenDaysScore) {
			mInflater = LayoutInflater.from(context);
			this.sevenDaysScore = sevenDaysScore;
		}
		
		// 返回列表项的个数
		public int getCount() {
			// The count follows the list size, so the grid shows one cell per day score.
			return sevenDaysScore == null ? 0 : sevenDaysScore.size();
		}
		
		// 返回列表项
		public Object getItem(int position) {
			return position;
		}

		// 返回列表项的Id
		public long getItemId(int position) {
			return position;
		}

		// 返回列表项的视图
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated for every position.
			View view = mInflater.inflate(R.layout.week_grade_item, null);
			TextView tv_week_time = (TextView) view.findViewById(R.id.tv_week_time);
			ImageView iv_week_grade = (ImageView) view.findViewById(R.id.iv_week_grade);
			tv_week_time.setText(weekTime[position]);
			
			if(sevenDaysScore.get(position).equals("A")) {
				iv_week_grade.setImageResource(weekGradeIcon[0]);
			} else if(sevenDaysScore.get(position).equals("B")) {
				iv_week_grade.setImageResource(weekGradeIcon[1]);
			} else if(sevenDaysScore.get(position).equals("C")) {
				iv_week_grade.setImageResource(weekGradeIcon[2]);
			} else {
				iv_week_grade.setImageResource(weekGradeIcon[3]);
			}
			
			return view;
		}
	}
	
	/** Choosing slice by touching it */  
    private class ValueTouchListener implements PieChartOnValueSelectListener {  
              
        public ValueTouchListener() {  
               
        }  
        /** Notifies listener that value has been selected. */  
        public void onValueSelected(int arcIndex, SliceValue value) {  
               
        }  
  
        /** Notifies listener that chart's value has been deselected. */  
        public void onValueDeselected() {  
       
        }
	}  
}
