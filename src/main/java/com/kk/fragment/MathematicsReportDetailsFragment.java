/*
 * Shows one week's learning report for one subject inside LearnReportDetailsActivity. onCreateView
 * binds the widgets, fills them with placeholder values, shows a loading overlay and requests the
 * full report. The result comes back as a Message to uiHandler. Code 604 is parsed with Gson into
 * WeeklyReportFull and fans out to generateData (ring chart and counts), initLineChart (weekly
 * accuracy line), WeekGradeAdapter (daily grades), initChildViews (knowledge tags),
 * DifficultyAdapter (practice items) and the teacher summary. Codes 104 and 404 show the empty
 * state. year, month and week are read when the request is built, so they must be set before
 * onCreateView or a later onResume reload.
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

public class MathematicsReportDetailsFragment extends Fragment {
	/**
	 * 整个页面最大的层级
	 */
	private View mView;
	/**
	 * The hosting activity, used to build adapters and to read the stored user id.
	 */
	private Context mContext;
	/**
	 * Receives the report request's results; its callback reads the widgets that initView binds.
	 */
	private Handler uiHandler;
	/**
	 * Kept so initChildViews can inflate one tag view per knowledge point.
	 */
	private LayoutInflater mInflater;
	// 没有学情报告
	private LinearLayout ll_no_learn_report_details;
	// 有学情报告内容
	private ScrollView sl_learn_report_details;
	/**
	 * The host is cast directly, so this fragment can only be attached to
	 * LearnReportDetailsActivity; its indexFlag gates the reload in onResume and the correction
	 * update in the handler.
	 */
	private LearnReportDetailsActivity learnReportDetailsActivity;
	// 学情评价
	private ImageView iv_learn_evaluate;
	private TextView tv_accomplish_work_count, tv_accomplish_topic_count, tv_grade_icon, tv_percentage;
	private TextView tv_right_number, tv_wrong_number, tv_assignment_time, tv_sign;

	/**
	 * Indexed by evaluateIndex: 0 for 优, 1 for 良, 2 for 中, 3 for 较差 and 4 for any other score, so
	 * this order must match the branch chain in the handler.
	 */
	private int[] assingmentType = { R.drawable.learn_report_excellent, R.drawable.learn_report_well,
			R.drawable.learn_report_medium, R.drawable.learn_report_bad, R.drawable.learn_report_passed };
	private int userId;
	/**
	 * Subject sent with every report request.
	 */
	private int subjectId = 2;
	/**
	 * Keeps the last report's value and is also passed for the empty state, where generateData
	 * hides the icon anyway because tickRate is 0.
	 */
	private int evaluateIndex = 0;
	// 准确率
	private TextView tv_average_accuracy;
	private LineChart lineChart;
	/**
	 * Weekly accuracy values; initLineChart pads and clamps this list in place.
	 */
	private List<Integer> sevenWeeksTickRate;

	// 本周成绩
	private NoScrollGridView gv_week_grade_view;
	/**
	 * Daily grade letters; starts as seven empty strings so the grid shows seven "none" icons.
	 */
	private List<String> sevenDaysScore;
	private WeekGradeAdapter weekGradeAdapter;

	// 知识点
	private XCFlowLayout mFlowLayout;
	private ArrayList<KeyNotes> keyNotes;

	// 小试身手
	private NoScrollListView lv_difficulty;
	private DifficultyAdapter difficultyAdapter;
	/**
	 * The same instance is handed to DifficultyAdapter and later refilled with clear and addAll,
	 * so a reused adapter sees the new items.
	 */
	private ArrayList<ImgKeyParts> imgKeyParts;

	// 老师总评
	private CircularImage iv_teacher_portrait;
	private TextView tv_teacher_name, tv_assignment_summarize;

	// 创建数据的日期
	private String createDate;
	/**
	 * formatter1 parses the response's "yyyy-MM-dd" dates and formatter2 re-renders them as
	 * "MM-dd" for the report range label.
	 */
	private SimpleDateFormat formatter1;
	private SimpleDateFormat formatter2;
	// 加载数据页面
	private RelativeLayout rl_load_data_view;
	private PieChartView pie_chart_view;
	private PieChartData data;

	// 报告ID及查询的年、月、周
	public int reportId = 0, year, month, week;
	/**
	 * Passed unchanged to every DifficultyAdapter this fragment creates.
	 */
	private int activityType = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mContext = getActivity();
		learnReportDetailsActivity = (LearnReportDetailsActivity) getActivity();
		mView = new View(getActivity());
		mView.setLayoutParams(params);
		// Inflated without a parent; the fragment manager attaches the returned view to the
		// container.
		mView = inflater.inflate(R.layout.chinese_report_details_fragment, null);
		// 保存膨胀器
		mInflater = inflater;
		// The user id comes from the value stored under the "Uid" tag.
		userId = Tools.getTagInt(mContext, "Uid");
		sevenWeeksTickRate = new ArrayList<Integer>();
		formatter1 = new SimpleDateFormat("yyyy-MM-dd");
		formatter2 = new SimpleDateFormat("MM-dd");
		// Must run before the next line, because rl_load_data_view is bound here.
		initView();
		initHandler();
		rl_load_data_view.setVisibility(View.VISIBLE);
		// Asynchronous; the result arrives on uiHandler as what 604, 104 or 404, after the
		// placeholders are already drawn.
		HomeworkProtocolDoc.getUserReportFull(MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week,
				uiHandler);
		return mView;
	}

	// 初始化控件
	private void initView() {
		ll_no_learn_report_details = (LinearLayout) mView.findViewById(R.id.ll_no_learn_report_details);
		sl_learn_report_details = (ScrollView) mView.findViewById(R.id.sl_learn_report_details);
		pie_chart_view = (PieChartView) mView.findViewById(R.id.pie_chart_view);
		pie_chart_view.setOnValueTouchListener(new ValueTouchListener());

		iv_learn_evaluate = (ImageView) mView.findViewById(R.id.iv_learn_evaluate);
		tv_accomplish_work_count = (TextView) mView.findViewById(R.id.tv_accomplish_work_count);
		tv_accomplish_topic_count = (TextView) mView.findViewById(R.id.tv_accomplish_topic_count);
		tv_grade_icon = (TextView) mView.findViewById(R.id.tv_grade_icon);
		tv_percentage = (TextView) mView.findViewById(R.id.tv_percentage);
		tv_sign = (TextView) mView.findViewById(R.id.tv_sign);
		tv_right_number = (TextView) mView.findViewById(R.id.tv_right_number);
		tv_wrong_number = (TextView) mView.findViewById(R.id.tv_wrong_number);
		tv_assignment_time = (TextView) mView.findViewById(R.id.tv_assignment_time);
		// Placeholder ring: tickRate 0 takes the dash branch and draws 0 right against 1 wrong, a
		// single light ring. It needs the text views bound just above.
		generateData(0, 1, 0, evaluateIndex, "");

		tv_average_accuracy = (TextView) mView.findViewById(R.id.tv_average_accuracy);
		lineChart = (LineChart) mView.findViewById(R.id.line_chart);
		// An empty list makes initLineChart add seven zeros and show "--%"; tv_average_accuracy
		// must be bound first.
		initLineChart(sevenWeeksTickRate);

		gv_week_grade_view = (NoScrollGridView) mView.findViewById(R.id.gv_week_grade_view);
		sevenDaysScore = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			sevenDaysScore.add("");
		}
		weekGradeAdapter = new WeekGradeAdapter(mContext, sevenDaysScore);
		gv_week_grade_view.setAdapter(weekGradeAdapter);
		weekGradeAdapter.notifyDataSetChanged();

		mFlowLayout = (XCFlowLayout) mView.findViewById(R.id.flowlayout);
		keyNotes = new ArrayList<KeyNotes>();
		// With an empty keyNotes list this only clears the flow layout.
		initChildViews();

		lv_difficulty = (NoScrollListView) mView.findViewById(R.id.lv_difficulty);
		// The practice list gets its adapter only when the first report arrives.
		imgKeyParts = new ArrayList<ImgKeyParts>();

		iv_teacher_portrait = (CircularImage) mView.findViewById(R.id.iv_teacher_portrait);
		tv_teacher_name = (TextView) mView.findViewById(R.id.tv_teacher_name);
		tv_assignment_summarize = (TextView) mView.findViewById(R.id.tv_assignment_summarize);

		rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 订正后跳转到学情报告
		if (Constants.isPracticeDataFlag && learnReportDetailsActivity.indexFlag == 1) {
			HomeworkProtocolDoc.getUserReportFull(MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week,
					uiHandler);
		}
	}

	private void initHandler() {
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Results can arrive after the fragment detaches; without an activity the update
				// is skipped.
				if (getActivity() == null) {
					return;
				}
				// 隐藏加载数据页面
				rl_load_data_view.setVisibility(View.GONE);
				switch (msg.what) {

				// 查询学情报告成功
				case 604:
					String userReportFull = msg.getData().getString("userReportFull");
					WeeklyReportFull weeklyReport = new Gson().fromJson(userReportFull, WeeklyReportFull.class);
					// 当该周具有学情报告时
					if (weeklyReport.getErrorCode() == 0 && weeklyReport.getContent().getData() != null) {
						// 更新界面显示
						ll_no_learn_report_details.setVisibility(View.GONE);
						sl_learn_report_details.setVisibility(View.VISIBLE);
						WeeklyReportFull.Content.Data data = weeklyReport.getContent().getData();
						// 学情报告ID
						reportId = data.getId();
						// 完成作业次数
						tv_accomplish_work_count.setText("" + data.getOrderCount());
						// 完成题目数量
						tv_accomplish_topic_count.setText("" + data.getItemCount());
						// 赋值
						tv_grade_icon.setText("" + data.getScore());
						// 按评分 优 / 良 / 中 / 较差 选择评价图标
						if (data.getScore().equals("优")) {
							evaluateIndex = 0;
						} else if (data.getScore().equals("良")) {
							evaluateIndex = 1;
						} else if (data.getScore().equals("中")) {
							evaluateIndex = 2;
						} else if (data.getScore().equals("较差")) {
							evaluateIndex = 3;
						} else {
							// 没有学情突破按照 评定不及格显示
							evaluateIndex = 4;
						}
						// On a parse failure createDate keeps its previous value, which is null
						// before the first success.
						try {
							Date date = formatter1.parse(data.getStartDate());
							String startDate = formatter2.format(date);
							Date date1 = formatter1.parse(data.getEndDate());
							String endDate = formatter2.format(date1);
							createDate = startDate + " - " + endDate;
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// tickCount and crossCount become the blue and light slices; they are only
						// drawn when tickRate is above 0.
						generateData(data.getTickCount(), data.getCrossCount(), data.getTickRate(), evaluateIndex,
								createDate);
						// 准确率
						sevenWeeksTickRate.clear();
						// The field now points at the response's list, which initLineChart may pad
						// in place.
						sevenWeeksTickRate = data.getSevenWeeksTickRate();
						initLineChart(sevenWeeksTickRate);
						// 注意在更换星星的图标的时候需要重量adapter刚开始因为没有数据因此gridview没有内容，因此全是空字符串需要重置
						if (data.getSevenDaysScore() != null && data.getSevenDaysScore().size() > 0) {
							sevenDaysScore.clear();
							sevenDaysScore = data.getSevenDaysScore();
							if (weekGradeAdapter != null) {
								weekGradeAdapter = null;
							}
							weekGradeAdapter = new WeekGradeAdapter(mContext, sevenDaysScore);
							gv_week_grade_view.setAdapter(weekGradeAdapter);
							weekGradeAdapter.notifyDataSetChanged();
						}

						keyNotes.clear();
						keyNotes = data.getKeyNotes();
						// Rebuilds the knowledge tags from the response's list.
						initChildViews();
						// 小试身手
						ArrayList<ImgKeyParts> imgKeyPartsTemp = data.getImgKeyParts();
						// Cleared and refilled rather than reassigned, so the instance shared with
						// an existing adapter stays current.
						if (imgKeyParts != null && imgKeyParts.size() > 0) {
							imgKeyParts.clear();
						}
						imgKeyParts.addAll(imgKeyPartsTemp);
						// 重新绘制页面，点击完成后重新绘值！！！！
						if (Constants.isPracticeDataFlag && difficultyAdapter != null) {
							Constants.isPracticeDataFlag = false;
						} else {
							difficultyAdapter = new DifficultyAdapter(mContext, userId, "", activityType, imgKeyParts);
							lv_difficulty.setAdapter(difficultyAdapter);
						}

						// After a correction, the intent's rightCount replaces the isRefactorList
						// entry at indexPosition; -1 means the extra is absent and nothing
						// changes. Removing then inserting at the same index swaps one entry, e.g.
						// indexPosition 2 and rightCount 3 set entry 2 to 3 while the others keep
						// their places.
						if (Constants.isRefactorPracticeFlag && learnReportDetailsActivity.indexFlag == 1) {
							Constants.isRefactorPracticeFlag = false;
							int indexPosition = getActivity().getIntent().getIntExtra("indexPosition", -1);
							int rightCount = getActivity().getIntent().getIntExtra("rightCount", -1);
							if (indexPosition != -1 && rightCount != -1) {
								difficultyAdapter.isRefactorList.remove(indexPosition);
								difficultyAdapter.isRefactorList.add(indexPosition, rightCount);
							}
						}

						// Refreshes whichever adapter is now bound.
						difficultyAdapter.notifyDataSetChanged();
						// 老师总评
						WeeklyReportFull.Content.Data.Teacher teacher = data.getTeacher();
						// The avatar loads only for a non-empty address, with the head drawable as
						// placeholder and on error; Glide is given the application instance rather
						// than this fragment.
						if (!teacher.getAvatar().equals("")) {
							RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
							Glide.with(MyApplication.getInstance()).load(teacher.getAvatar()).apply(options).into(iv_teacher_portrait);
						}
						tv_teacher_name.setText(teacher.getName());
						tv_assignment_summarize.setText(data.getComment());

					} else {
						// 当作业本周没有进行过时
						ll_no_learn_report_details.setVisibility(View.VISIBLE);
						sl_learn_report_details.setVisibility(View.GONE);
						generateData(0, 1, 0, evaluateIndex, "");
						tv_accomplish_work_count.setText("--");
						tv_accomplish_topic_count.setText("--");
						tv_grade_icon.setText("--");
					}
					break;
				case 104:
					// Failure carries a message under "errorMessage", shown as a toast before the
					// empty state.
					String errorMessage = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
					ll_no_learn_report_details.setVisibility(View.VISIBLE);
					sl_learn_report_details.setVisibility(View.GONE);
					break;
				// Same empty state as 104, without a toast.
				case 404:
					ll_no_learn_report_details.setVisibility(View.VISIBLE);
					sl_learn_report_details.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued results for the three codes the handler acts on.
		if (uiHandler != null) {
			uiHandler.removeMessages(604);
			uiHandler.removeMessages(104);
			uiHandler.removeMessages(404);
		}
	}

	/**
	 * 创建饼图数据
	 */
	private void generateData(int right, int wrong, int tickRate, int index, String createDate) {
		// tickRate above 0 marks a real result. Otherwise the fields show dashes and right and
		// wrong are forced to 0 and 1, so the ring is one full light slice instead of two empty
		// ones.
		if (tickRate > 0) {
			iv_learn_evaluate.setVisibility(View.VISIBLE);
			iv_learn_evaluate.setImageResource(assingmentType[index]);
			tv_sign.setVisibility(View.VISIBLE);
			tv_percentage.setText("" + tickRate);
			tv_right_number.setText("" + right);
			tv_wrong_number.setText("" + wrong);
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
		// Each call builds new chart data, so for example right 8 and wrong 2 draw a blue arc over
		// 80% of the ring.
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
		data.setValues(values);
		data.setSlicesSpacing(0);
		// A center circle at 0.90 scale leaves a thin ring around the center text.
		data.setCenterCircleScale(0.90f);
		pie_chart_view.setPieChartData(data);
		pie_chart_view.setChartRotation(270, true);
		pie_chart_view.setChartRotationEnabled(true);
	}

	/**
	 * 制作折线图
	 * 
	 * @param sevenWeeksTickRate
	 */
	private void initLineChart(List<Integer> sevenWeeksTickRate) {
		// Normalizes the given list in place. An empty list gets seven zeros and "--%". Negative
		// values become 0 and are left out of the average; a shorter list is padded with zeros to
		// seven. For example [80, -1, 60] becomes [80, 0, 60, 0, 0, 0, 0] with average (80 + 60) /
		// 2 = 70, shown as "70%". Integer division truncates, and lists of seven or more are
		// averaged over all entries.
		if (sevenWeeksTickRate.size() <= 0) {
			int[] score = { 0, 0, 0, 0, 0, 0, 0 };
			for (int i = 0; i < score.length; i++) {
				sevenWeeksTickRate.add(score[i]);
			}
			tv_average_accuracy.setText("--%");
		} else {
			int countScore = 0;
			int count = 0;
			if (sevenWeeksTickRate.size() < 7) {
				for (int i = 0; i < 7; i++) {
					if (i < sevenWeeksTickRate.size()) {
						if (sevenWeeksTickRate.get(i) < 0) {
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
				for (int i = 0; i < sevenWeeksTickRate.size(); i++) {
					if (sevenWeeksTickRate.get(i) < 0) {
						sevenWeeksTickRate.set(i, 0);
					} else {
						countScore += sevenWeeksTickRate.get(i);
						count++;
					}
				}
			}
			// count stays 0 only when every value was negative.
			if (count == 0) {
				tv_average_accuracy.setText("--%");
			} else {
				int average = countScore / count;
				tv_average_accuracy.setText(average + "%");
			}
		}
		lineChart.setVisibility(View.VISIBLE);
		lineChart.setData(sevenWeeksTickRate);
	}

	/**
	 * 该周 知识点
	 */
	public void initChildViews() {
		// Rebuilds the tags from keyNotes, one inflated view per note with its index stored as the
		// view tag.
		if (mFlowLayout != null) {
			mFlowLayout.removeAllViews();
		}
		for (int i = 0; i < keyNotes.size(); i++) {
			// Inflated against the flow layout for its layout params but not attached; addView
			// below adds it.
			View view = mInflater.inflate(R.layout.week_knowledge_view, mFlowLayout, false);

			TextView tvView = (TextView) view.findViewById(R.id.tv_knowledge);
			String textValue = keyNotes.get(i).getName();
			tvView.setText(textValue);
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int childCount = mFlowLayout.getChildCount();
					int lastIndex = childCount - 1;
					for (int j = 0; j < childCount; j++) {
						if (mFlowLayout.getChildAt(j) == v) {
						}
					}
				}
			});
			mFlowLayout.addView(view);
		}

		mFlowLayout.invalidate();
		mFlowLayout.postInvalidate();
	}

	// 展示本周成绩
	private class WeekGradeAdapter extends BaseAdapter {
		/**
		 * Position 0 is labelled 六 and position 6 is 五, so scores are read in that day order.
		 */
		private String[] weekTime = { "六", "日", "一", "二", "三", "四", "五" };
		private int[] weekGradeIcon = { R.drawable.week_grade_a, R.drawable.week_grade_b, R.drawable.week_grade_c,
				R.drawable.week_grade_none };
		private LayoutInflater mInflater;
		private List<String> sevenDaysScore;

		public WeekGradeAdapter(Context context, List<String> sevenDaysScore) {
			mInflater = LayoutInflater.from(context);
			this.sevenDaysScore = sevenDaysScore;
		}

		@Override
		public int getCount() {
			// A null list shows no cells.
			return sevenDaysScore == null ? 0 : sevenDaysScore.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.week_grade_item, null);
			TextView tv_week_time = (TextView) view.findViewById(R.id.tv_week_time);
			ImageView iv_week_grade = (ImageView) view.findViewById(R.id.iv_week_grade);
			tv_week_time.setText(weekTime[position]);
			// "A", "B" and "C" pick the matching icons; any other value, including the empty
			// placeholder, shows week_grade_none.
			if (sevenDaysScore.get(position).equals("A")) {
				iv_week_grade.setImageResource(weekGradeIcon[0]);
			} else if (sevenDaysScore.get(position).equals("B")) {
				iv_week_grade.setImageResource(weekGradeIcon[1]);
			} else if (sevenDaysScore.get(position).equals("C")) {
				iv_week_grade.setImageResource(weekGradeIcon[2]);
			} else {
				iv_week_grade.setImageResource(weekGradeIcon[3]);
			} 
			return view;
		}
	}

	// 创建图形监听事件
	private class ValueTouchListener implements PieChartOnValueSelectListener {
		/**
		 * Registered on the pie chart in initView; selecting or deselecting a slice does nothing.
		 */
		@Override
		public void onValueSelected(int arcIndex, SliceValue value) {
		}

		@Override
		public void onValueDeselected() {

		}
	}
}
