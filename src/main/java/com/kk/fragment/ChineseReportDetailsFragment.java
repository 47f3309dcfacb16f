/*
 * Shows a weekly report for one subject inside LearnReportDetailsActivity. onCreateView finds the
 * views and draws empty placeholders, then asks HomeworkProtocolDoc for either a sample template
 * report or the user's report for the year, month and week in the public fields, with uiHandler as
 * the callback. handleMessage turns the JSON reply into a WeeklyReportFull, and setReportData
 * fills each section from it: the header counts, the right/wrong pie via generateData, the
 * multi-week accuracy line via initLineChart, the seven-day grade grid, the key-note tags and the
 * list of difficult questions. isTemplateFlag picks which request is made, which teacher block is
 * shown and which adapter lists the questions. Static flags in Constants, shared with other
 * screens, trigger a reload on resume and restore one corrected result into the question list.
 */
package com.kk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.kk.bean.Pages;
import com.kk.bean.WeeklyReportFull;
import com.kk.chart.AssignmentDetailsFullActivity;
import com.kk.chart.LearnReportDetailsActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.ImageLayout;
import com.kk.view.LineChart;
import com.kk.view.NoScrollGridView;
import com.kk.view.NoScrollListView;
import com.kk.view.XCFlowLayout;
import com.kk.view.banner.DisplayUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * <p>
 * 语文周报
 */
public class ChineseReportDetailsFragment extends Fragment {
    private Context mContext;
    private View mView;
    /**
     * Host activity. Its indexFlag decides whether onResume reloads and whether a corrected result
     * is restored, and the cast in onCreateView requires the fragment to be hosted by
     * LearnReportDetailsActivity.
     */
    private LearnReportDetailsActivity learnReportDetailsActivity;
    private LinearLayout ll_teacher_view, ll_template_teacher_view, ll_no_learn_report_details, ll_template_summarize;
    private ScrollView sl_learn_report_details;
    private PieChartView pie_chart_view;
    private PieChartData data;
    private TextView tv_accomplish_work_count, tv_accomplish_topic_count, tv_grade_icon, tv_percentage, tv_sign,
            tv_right_number, tv_wrong_number, tv_assignment_time, tv_summarize_title, tv_summarize;
    private ImageView iv_learn_evaluate;
    private NoScrollGridView gv_week_grade_view;
    /**
     * Grades for the seven-day grid. initView fills it with seven empty strings, each shown with
     * the no-grade icon, and setReportData replaces it only with a non-empty list from the report.
     */
    private List<String> sevenDaysScore;
    private WeekGradeAdapter weekGradeAdapter;
    private XCFlowLayout mFlowLayout;
    /**
     * Tags drawn by initChildViews. setReportData replaces it with the report's list, which must
     * be non-null when initChildViews runs.
     */
    private ArrayList<KeyNotes> keyNotes;
    private LayoutInflater mInflater;
    private NoScrollListView lv_difficulty;
    private DifficultyAdapter difficultyAdapter;
    private DifficultyAdapterTemp difficultyAdapterTemp;
    /**
     * One list object kept for the fragment's lifetime. setReportData clears and refills it, and
     * both question adapters are given this same reference.
     */
    private ArrayList<ImgKeyParts> imgKeyParts;
    private CircularImage iv_teacher_portrait, template_teacher_icon;
    private TextView tv_teacher_name, tv_assignment_summarize, tv_average_accuracy, tv_template_teacher_name, template_user_name;
    private RelativeLayout rl_load_data_view;
    private int userId;
    private Handler uiHandler;
    /**
     * Sent with every user-report request; the template request passes a literal 1 instead.
     */
    private int subjectId = 1;
    /**
     * Index into assingmentType, derived from the report's score text in setReportData; it is 0
     * until a report arrives.
     */
    private int evaluateIndex = 0;
    /**
     * Badge drawables in the order of evaluateIndex: 0 to 3 for the four score texts checked in
     * setReportData, and 4 for any other text.
     */
    private int[] assingmentType = new int[]{ R.drawable.learn_report_excellent,
            R.drawable.learn_report_well, R.drawable.learn_report_medium,
            R.drawable.learn_report_bad, R.drawable.learn_report_passed};
    /**
     * Week of the report to fetch. The host must set these before onCreateView, because they are
     * read there and again in onResume.
     */
    public int year, month, week;
    /**
     * The host sets this before the view is created. When true, the sample template report is
     * loaded and the template teacher block and summary replace the normal teacher view.
     */
    public boolean isTemplateFlag = false;
    /**
     * Id of the last report shown; it is also copied to Constants.reportId.
     */
    public int reportId = 0;
    private LineChart lineChart;
    /**
     * Accuracy per week for the line chart. It starts empty, so initView draws seven zeros; later
     * it is replaced by the report's list, which initLineChart pads and edits in place.
     */
    private List<Integer> sevenWeeksTickRate;
    /**
     * Passed to DifficultyAdapter each time one is built.
     */
    private int activityType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mContext = getActivity();
        learnReportDetailsActivity = (LearnReportDetailsActivity) getActivity();
        mView = new View(getActivity());
        mView.setLayoutParams(params);
        mView = inflater.inflate(R.layout.chinese_report_details_fragment,
                null);
        mInflater = inflater;

        // The Uid stored through Tools identifies whose report is requested.
        userId = Tools.getTagInt(mContext, "Uid");

        sevenWeeksTickRate = new ArrayList<>();
        // The formatters must exist before any reply reaches setReportData, which parses the
        // report's start and end dates with formatter1 and prints them with formatter2.
        formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        formatter2 = new SimpleDateFormat("MM-dd");
        // initView must run before initHandler and the request, because handleMessage and the
        // lines below use the views it finds, such as rl_load_data_view.
        initView();
        initHandler();

        // Loading overlay; handleMessage hides it for any reply code before handling the reply.
        rl_load_data_view.setVisibility(View.VISIBLE);
        // The reply is handled in handleMessage, which reads JSON from bundle key userReportFull
        // for code 604 or homeworkReportTemplate for code 707.
        if (isTemplateFlag) {
            HomeworkProtocolDoc.getHomeworkReportTemplate(
                    MyAsyncHttpClient.getInstance(), 1, uiHandler);
        } else {
            HomeworkProtocolDoc.getUserReportFull(
                    MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week, uiHandler);
        }

        return mView;
    }

    //渲染View
    private void initView() {
        ll_teacher_view = (LinearLayout) mView.findViewById(R.id.ll_teacher_view);
        ll_template_teacher_view = (LinearLayout) mView.findViewById(R.id.ll_template_teacher_view);
        ll_template_summarize = (LinearLayout) mView.findViewById(R.id.ll_template_summarize);
        // Template mode swaps the normal teacher block for the template teacher block plus a
        // summary section. The template-only views are looked up only in this branch, so they stay
        // null when isTemplateFlag is false and are used only in the template branch of
        // setReportData.
        if (isTemplateFlag) {
            ll_teacher_view.setVisibility(View.GONE);
            ll_template_teacher_view.setVisibility(View.VISIBLE);
            ll_template_summarize.setVisibility(View.VISIBLE);

            tv_summarize_title = (TextView) mView.findViewById(R.id.tv_summarize_title);
            tv_summarize = (TextView) mView.findViewById(R.id.tv_summarize);
            template_teacher_icon = (CircularImage) mView.findViewById(R.id.template_teacher_icon);
            tv_template_teacher_name = (TextView) mView.findViewById(R.id.tv_template_teacher_name);
            template_user_name = (TextView) mView.findViewById(R.id.template_user_name);
        } else {
            ll_teacher_view.setVisibility(View.VISIBLE);
            ll_template_teacher_view.setVisibility(View.GONE);
            ll_template_summarize.setVisibility(View.GONE);
        }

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
        // Draws the empty pie before any report arrives, as one pale full slice. Every view
        // generateData touches has been found above this call.
        generateData(0, 1, 0, evaluateIndex, "");
        // Looked up before initLineChart because initLineChart writes the average into this view.
        tv_average_accuracy = (TextView) mView.findViewById(R.id.tv_average_accuracy);
        //渲染折线图
        lineChart = (LineChart) mView.findViewById(R.id.line_chart);
        // sevenWeeksTickRate is still empty here, so this fills it with seven zeros and shows
        // "--%".
        initLineChart(sevenWeeksTickRate);

        gv_week_grade_view = (NoScrollGridView) mView.findViewById(R.id.gv_week_grade_view);
        sevenDaysScore = new ArrayList<>();
        // Seven placeholders, one per label in WeekGradeAdapter.weekTime; an empty string maps to
        // the no-grade icon.
        for (int i = 0; i < 7; i++) {
            sevenDaysScore.add("");
        }
        weekGradeAdapter = new WeekGradeAdapter(mContext, sevenDaysScore);
        gv_week_grade_view.setAdapter(weekGradeAdapter);
        weekGradeAdapter.notifyDataSetChanged();

        mFlowLayout = (XCFlowLayout) mView.findViewById(R.id.flowlayout);
        keyNotes = new ArrayList<>();
        // keyNotes is empty here, so this only clears the flow layout.
        initChildViews();

        lv_difficulty = (NoScrollListView) mView.findViewById(R.id.lv_difficulty);
        // Created empty here so setReportData can clear and refill the same list.
        imgKeyParts = new ArrayList<>();

        iv_teacher_portrait = (CircularImage) mView.findViewById(R.id.iv_teacher_portrait);
        tv_teacher_name = (TextView) mView.findViewById(R.id.tv_teacher_name);
        tv_assignment_summarize = (TextView) mView.findViewById(R.id.tv_assignment_summarize);

        rl_load_data_view = (RelativeLayout) mView.findViewById(R.id.rl_load_data_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the user report when Constants.isPracticeDataFlag is raised and the host's
        // indexFlag is 0. In non-template mode, setReportData lowers the flag again once it keeps
        // the existing DifficultyAdapter. The template request is not repeated here.
        if (Constants.isPracticeDataFlag && learnReportDetailsActivity.indexFlag == 0) {
            HomeworkProtocolDoc.getUserReportFull(
                    MyAsyncHttpClient.getInstance(), userId, subjectId, year, month, week, uiHandler);
        }
    }

    //handler
    private void initHandler() {
        // The Handler is created on the main thread during onCreateView, so replies posted to it
        // run on the UI thread, where the views may be changed.
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // getActivity() is null once the fragment is detached; the reply is then ignored
                // and no view is touched.
                if (getActivity() == null) {
                    return;
                }
                rl_load_data_view.setVisibility(View.GONE);
                switch (msg.what) {
                    case 604:

                        String userReportFull = msg.getData().getString("userReportFull");
                        // Both success codes parse into WeeklyReportFull. setReportData checks the
                        // error code and the data inside, so a reply carrying an error still
                        // reaches it.
                        WeeklyReportFull weeklyReport = new Gson().fromJson(userReportFull, WeeklyReportFull.class);
                        setReportData(weeklyReport, isTemplateFlag);

                        break;
                    case 707:
                        String homeworkReportTemplate = msg.getData().getString("homeworkReportTemplate");
                        WeeklyReportFull weeklyReports = new Gson().fromJson(homeworkReportTemplate, WeeklyReportFull.class);
                        setReportData(weeklyReports, isTemplateFlag);
                        break;

                    // Code 404 shows the empty-report view. Code 104 does the same and also toasts
                    // the errorMessage from the bundle.
                    case 404:
                        ll_no_learn_report_details.setVisibility(View.VISIBLE);
                        sl_learn_report_details.setVisibility(View.GONE);
                        break;

                    case 104:
                        ll_no_learn_report_details.setVisibility(View.VISIBLE);
                        sl_learn_report_details.setVisibility(View.GONE);

                        String errorMsg = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMsg);
                        break;

                }
            }
        };
    }

    /**
     * Shared by setReportData and the finish-time fallback: formatter1 reads year-month-day
     * strings and formatter2 prints month-day.
     */
    private SimpleDateFormat formatter1;
    private SimpleDateFormat formatter2;
    /**
     * Date-range label on the pie card, as start " - " end in month-day form. On a parse failure
     * it keeps its previous value, which is null before the first successful parse.
     */
    private String createDate;

    /**
     * Fills every section from one report. The success path needs errorCode 0 and non-null content
     * data; otherwise the empty view and placeholder figures are shown. The isTemplateFlag
     * parameter shadows the field of the same name and picks the question adapter and the teacher
     * block.
     */
    private void setReportData(WeeklyReportFull weeklyReport, boolean isTemplateFlag) {
        if (weeklyReport.getErrorCode() == 0 && weeklyReport.getContent().getData() != null) {
            ll_no_learn_report_details.setVisibility(View.GONE);
            sl_learn_report_details.setVisibility(View.VISIBLE);

            WeeklyReportFull.Content.Data data = weeklyReport.getContent().getData();

            Constants.reportId = data.getId(); //取得周报Id
            reportId = data.getId();
            tv_accomplish_work_count.setText(data.getOrderCount() + "");
            tv_accomplish_topic_count.setText(data.getItemCount() + "");
            tv_grade_icon.setText(data.getScore() + "");
            // Maps the score text to a badge: "优" gives 0, "良" 1, "中" 2, "较差" 3, and anything else
            // 4. For example, a score of "良" shows assingmentType[1]. getScore must be non-null,
            // since equals is called on it.
            if (data.getScore().equals("优")) {
                evaluateIndex = 0;
            } else if (data.getScore().equals("良")) {
                evaluateIndex = 1;
            } else if (data.getScore().equals("中")) {
                evaluateIndex = 2;
            } else if (data.getScore().equals("较差")) {
                evaluateIndex = 3;
            } else {
                evaluateIndex = 4;
            }


            // Turns the two year-month-day strings into one month-day range label for the pie
            // card.
            try {
                Date date = formatter1.parse(data.getStartDate());
                String startDate = formatter2.format(date);
                Date date1 = formatter1.parse(data.getEndDate());
                String endDate = formatter2.format(date1);
                createDate = startDate + " - " + endDate;
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The tick and cross counts become the slice sizes; generateData shows them only when
            // tickRate is above 0.
            generateData(data.getTickCount(), data.getCrossCount(), data.getTickRate(), evaluateIndex, createDate);

            // Clears the list held until now (on the first report, the seven placeholder zeros),
            // then points the field at the report's own list, which initLineChart pads and edits
            // in place.
            sevenWeeksTickRate.clear();
            sevenWeeksTickRate = data.getSevenWeeksTickRate();

            initLineChart(sevenWeeksTickRate);

            // An empty or missing list leaves the previous grid, so the seven placeholders stay
            // until a report brings grades. Otherwise a new adapter is bound to the new list.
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

            // Same clear-then-replace as for the weekly rates; initChildViews then rebuilds the
            // tags from the report's list.
            keyNotes.clear();
            keyNotes = data.getKeyNotes();
            initChildViews();

            // The long-lived imgKeyParts list is cleared and refilled rather than replaced, so an
            // adapter kept from an earlier report still sees the current parts. The report's list
            // must be non-null for addAll.
            ArrayList<ImgKeyParts> imgKeyPartsTemp = data.getImgKeyParts();
            if (imgKeyParts != null && imgKeyParts.size() > 0) {
                imgKeyParts.clear();
            }

            imgKeyParts.addAll(imgKeyPartsTemp);

            // Template mode always builds a fresh DifficultyAdapterTemp, which also resets every
            // row's eye toggle to on.
            if (isTemplateFlag) {
                difficultyAdapterTemp = new DifficultyAdapterTemp(mContext, imgKeyParts);
                lv_difficulty.setAdapter(difficultyAdapterTemp);
                difficultyAdapterTemp.notifyDataSetChanged();
            } else {

                // After a reload triggered by onResume, the existing adapter is kept with its
                // per-row state and the flag is lowered. In every other case a new adapter is
                // built over the refilled list.
                if (Constants.isPracticeDataFlag && difficultyAdapter != null) {  //进入页面刷新数据后不要重新加数据
                    Constants.isPracticeDataFlag = false;
                } else {
                    difficultyAdapter = new DifficultyAdapter(mContext, userId, "", activityType, imgKeyParts);
                    lv_difficulty.setAdapter(difficultyAdapter);
                }

                // Restores one corrected result. indexPosition and rightCount come from the intent
                // that started the host activity, with -1 meaning absent. With indexPosition 2 and
                // rightCount 3, entry 2 of isRefactorList becomes 3 and the list keeps its size.
                // The flag is lowered first, so this runs once per raise.
                if (Constants.isRefactorPracticeFlag && learnReportDetailsActivity.indexFlag == 0) {  //恢复第一页题目的订正结果
                    Constants.isRefactorPracticeFlag = false;

                    int indexPosition = getActivity().getIntent().getIntExtra("indexPosition", -1);
                    int rightCount = getActivity().getIntent().getIntExtra("rightCount", -1);
                    if (indexPosition != -1 && rightCount != -1) {
                        difficultyAdapter.isRefactorList.remove(indexPosition);
                        difficultyAdapter.isRefactorList.add(indexPosition, rightCount);
                    }
                }

                // Needed on both paths above, so the adapter redraws from the refilled list and
                // any restored entry.
                difficultyAdapter.notifyDataSetChanged();
            }


            WeeklyReportFull.Content.Data.Teacher teacher = data.getTeacher();
            if (isTemplateFlag) { //模板报告与作业报告的区别之处
                // Avatar loads go through the application context, so they are not tied to this
                // fragment's lifecycle. An empty avatar string skips the load and leaves the
                // layout's image.
                if (!teacher.getAvatar().equals("")) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
                    Glide.with(MyApplication.getInstance()).load(teacher.getAvatar()).apply(options).into(template_teacher_icon);
                }
                // The finish time is tried first with hour and minute, then as a date only via
                // formatter1. If both fail, the outer catch leaves the teacher line unset. A
                // parsed value prints as year.month.day hour:minute, with 00:00 for a date-only
                // value.
                SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy.MM.dd  HH:mm");

                try {
                    Date date;
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(data.getFinishTime());
                    } catch (ParseException e) {
                        date = formatter1.parse(data.getFinishTime());
                    }
                    tv_template_teacher_name.setText(teacher.getName() + "  " + formatter3.format(date) + "  提交");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The child's name is built last name first, with no separator.
                template_user_name.setText("报告来自  " + data.getChild().getLastName() + data.getChild().getFirstName());
                tv_summarize_title.setText("老师寄语");
                tv_summarize.setText(data.getComment());


            } else {
                if (!teacher.getAvatar().equals("")) {
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
                    Glide.with(MyApplication.getInstance()).load(teacher.getAvatar()).apply(options).into(iv_teacher_portrait);
                }
                tv_teacher_name.setText(teacher.getName());
                tv_assignment_summarize.setText(data.getComment());
            }
        } else {
            // Counts switch to "--" and the pie to its empty form. The last evaluateIndex is
            // passed along, but generateData does not use it when tickRate is 0.
            ll_no_learn_report_details.setVisibility(View.VISIBLE);
            sl_learn_report_details.setVisibility(View.GONE);
            generateData(0, 1, 0, evaluateIndex, "");
            tv_accomplish_work_count.setText("--");
            tv_accomplish_topic_count.setText("--");
            tv_grade_icon.setText("--");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending 604, 104 and 404 replies so those are not handled after destroy.
        if (uiHandler != null) {
            uiHandler.removeMessages(604);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(404);
        }
    }

    /**
     * Draws the right/wrong ring and the figures around it. right and wrong are slice sizes, so
     * only their ratio matters: 8 right and 2 wrong fill 80% of the ring in blue and 20% in the
     * pale color. evaluateIndex must be 0 to 4 to index assingmentType.
     */
    private void generateData(int right, int wrong, int tickRate, int evaluateIndex, String createDate) {
        if (tickRate > 0) {
            iv_learn_evaluate.setVisibility(View.VISIBLE);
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


        pie_chart_view.resetViewports();
        List<SliceValue> values = new ArrayList<>();

        SliceValue sliceValue = new SliceValue(right, Color.parseColor("#6198fc"));
        values.add(sliceValue);
        SliceValue sliceValue1 = new SliceValue(wrong, Color.parseColor("#F1F4F9"));
        values.add(sliceValue1);

        // A new PieChartData replaces the field on each call. Labels are off, and a center circle
        // at 0.9 of the radius leaves only a thin ring.
        data = new PieChartData();
        data.setHasLabels(false);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(false);
        data.setHasCenterCircle(true);
        data.setValues(values);
        data.setSlicesSpacing(0);
        data.setCenterCircleScale((float) 0.9);
        pie_chart_view.setPieChartData(data);
        pie_chart_view.setChartRotation(270, true);//设置饼开始的位置
        pie_chart_view.setChartRotationEnabled(true);//使可以旋转

    }

    /**
     * Normalises the weekly accuracy list in place and shows its average. An empty list becomes
     * seven zeros with "--%". Negative entries are set to 0 and left out of the average; a shorter
     * list is padded to seven with zeros, which are also left out. Example: [80, -1, 60] becomes
     * [80, 0, 60, 0, 0, 0, 0], with sum 140 over 2 counted weeks, shown as "70%".
     */
    private void initLineChart(List<Integer> sevenWeeksTickRate) {
        if (sevenWeeksTickRate.size() <= 0) {
            int[] score = new int[]{
                    0, 0, 0, 0, 0, 0, 0
            };
            for (int i = 0; i < score.length; i++) {
                sevenWeeksTickRate.add(score[i]);
            }
            tv_average_accuracy.setText("--%");

        } else {


            int countScore = 0, count = 0;
            if (sevenWeeksTickRate.size() < 7) {
                // 不足七周时补 0
                for (int i = 0; i < 7; i++) {
                    if (i < sevenWeeksTickRate.size()) {
                        if ((sevenWeeksTickRate.get(i)) < 0) {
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
                // With seven or more entries, all are kept and passed to the chart; none is
                // trimmed.
                for (int i = 0; i < sevenWeeksTickRate.size(); i++) {
                    if ((sevenWeeksTickRate.get(i)) < 0) {
                        sevenWeeksTickRate.set(i, 0);
                    } else {
                        countScore += sevenWeeksTickRate.get(i);
                        count++;
                    }
                }
            }
            if (count == 0) {
                tv_average_accuracy.setText("--%");
            } else {
                // Integer division truncates, so weeks of 70 and 75 show 72, not 72.5.
                int average = countScore / count;
                tv_average_accuracy.setText(average + "%");
            }


        }

        // The chart receives the edited list, so the caller's list, such as the report's, is
        // changed too.
        lineChart.setVisibility(View.VISIBLE);
        lineChart.setData(sevenWeeksTickRate);
    }

    //重点知识
    public void initChildViews() {
        //先判断是否已经存在子view
        if (mFlowLayout != null) {
            mFlowLayout.removeAllViews();
        }
        // Rebuilds one tag per key note from scratch, so repeated calls do not duplicate tags;
        // each tag carries its list index as its view tag. An empty keyNotes leaves the layout
        // cleared.
        for (int i = 0; i < keyNotes.size(); i++) {
            View view = mInflater.inflate(R.layout.week_knowledge_view, mFlowLayout, false);
            TextView tvView = (TextView) view.findViewById(R.id.tv_knowledge);
            String textValue = keyNotes.get(i).getName();
            tvView.setText(textValue);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int childCount = mFlowLayout.getChildCount();
                    int i = childCount - 1;
                    for (int j = 0; j < childCount; j++) {
                        if (mFlowLayout.getChildAt(j) == v) {

                        }
                    }

                }
            });
            // The view is inflated with the flow layout as parent but attachToRoot false, so it
            // gets XCFlowLayout's layout params and is added only here.
            mFlowLayout.addView(view);
        }
        mFlowLayout.invalidate();
        mFlowLayout.postInvalidate();
    }

    //    每日评分
    private class WeekGradeAdapter extends BaseAdapter {
        /**
         * Labels for positions 0 to 6, from Saturday to Friday; the score list must hold at most
         * seven entries, since a later position has no label.
         */
        private String[] weekTime = new String[]{
                "六", "日", "一", "二", "三", "四", "五"
        };
        /**
         * Icons for grades A, B and C; the last one is for any other value, including the empty
         * placeholder.
         */
        private int[] weekGradeIcon = new int[]{
                R.drawable.week_grade_a, R.drawable.week_grade_b, R.drawable.week_grade_c, R.drawable.week_grade_none
        };
        private List<String> sevenDaysScore;
        private LayoutInflater mInflater;

        public WeekGradeAdapter(Context context, List<String> sevenDaysScore) {
            mInflater = LayoutInflater.from(context);
            this.sevenDaysScore = sevenDaysScore;

        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // The grade text is matched exactly. "A", "B" and "C" pick their icons, and anything
            // else, such as "" or "a", picks the no-grade icon.
            View view = mInflater.inflate(R.layout.week_grade_item, null);
            TextView tv_week_time = (TextView) view.findViewById(R.id.tv_week_time);
            ImageView iv_week_grade = (ImageView) view.findViewById(R.id.iv_week_grade);
            tv_week_time.setText(weekTime[position]);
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

    //饼图
    private class ValueTouchListener implements PieChartOnValueSelectListener {

        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {

        }

        @Override
        public void onValueDeselected() {

        }

    }

    /**
     * Lists the report's difficult questions in template mode. Each row shows the question image
     * with its marks, the date of the homework it came from, its key notes and wrong reasons, and
     * an eye toggle whose state is passed to the image view; tapping the image opens the full
     * page.
     */
    private class DifficultyAdapterTemp extends BaseAdapter {
        private LayoutInflater mInflater;
        private int screenWidth;
        private int screenHeight;
        private ArrayList<ImgKeyParts> imgKeyParts;
        /**
         * The part for the row being bound; it is reassigned at the start of each getView.
         */
        private ImgKeyParts imgKeyPart;
        private SimpleDateFormat formatter1;
        private SimpleDateFormat formatter2;
        /**
         * Stays 0; passed to setPoints for every row.
         */
        private int orderId = 0;
        /**
         * Per-row eye state, 1 for on and 2 for off, with one entry per part created at
         * construction; it is not resized if the parts list changes size later.
         */
        private List<Integer> isCheckEyes;

        public DifficultyAdapterTemp(Context context, ArrayList<ImgKeyParts> imgKeyParts) {
            mInflater = LayoutInflater.from(context);
            screenWidth = DisplayUtil.getMobileWidth(mContext);
            screenHeight = DisplayUtil.getMobileHeight(mContext);
            this.imgKeyParts = imgKeyParts;
            isCheckEyes = new ArrayList<>();
            for (int i = 0; i < imgKeyParts.size(); i++) {
                isCheckEyes.add(1);
            }

        }

        @Override
        public int getCount() {
            return imgKeyParts == null ? 0 : imgKeyParts.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.homework_difficulty_item, null);
                holder = new ViewHolder();
                holder.tv_index_topic = (TextView) convertView.findViewById(R.id.tv_index_topic);
                holder.tv_topic_prompt = (TextView) convertView.findViewById(R.id.tv_topic_prompt);
                holder.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
                holder.tv_knowledge_point1 = (TextView) convertView.findViewById(R.id.tv_knowledge_point1);
                holder.tv_wrong_point = (TextView) convertView.findViewById(R.id.tv_wrong_point);
                holder.tv_wrong_point1 = (TextView) convertView.findViewById(R.id.tv_wrong_point1);
                holder.iv_knowledge_details = (ImageLayout) convertView.findViewById(R.id.iv_knowledge_details);
                holder.rl_check_esye = (RelativeLayout) convertView.findViewById(R.id.rl_check_esye);
                holder.iv_check_eyes = (ImageView) convertView.findViewById(R.id.iv_check_eyes);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            imgKeyPart = imgKeyParts.get(position);
            StringBuffer sb;
            StringBuffer sbWrong;
            // Rows are numbered from 1.
            holder.tv_index_topic.setText("第 " + (position + 1) + " 题");
            // Any exception while setting the marks or the image is caught and printed, so the
            // rest of the row is still filled.
            try {
                holder.iv_knowledge_details
                        .setPoints(imgKeyPart.getMarks(), imgKeyPart.getFuheRecords(), userId, orderId);

                // Scales the image to the screen width while keeping its aspect ratio: a 1200 x
                // 1600 part on a 1080-wide screen gets 1080 / 1200 x 1600 = 1440.
                int imageHeight = (int) ((float) screenWidth / imgKeyPart.getWidth() * imgKeyPart.getHeight());

                holder.iv_knowledge_details.setImgBg(screenWidth, imageHeight, imgKeyPart.getUrl(), isCheckEyes.get(position));


            } catch (Exception e) {
                e.printStackTrace();
            }


            // These inner fields shadow the fragment's formatters of the same names and are
            // recreated on every bind.
            formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            formatter2 = new SimpleDateFormat("MM-dd");
            Date date;
            // The homework date is shown in month-day form; on a parse failure the prompt text is
            // not set.
            try {
                date = formatter1.parse(imgKeyPart.getHomeworkDate());
                holder.tv_topic_prompt.setText("(见于 " + formatter2.format(date) + " 作业)");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Joins the key note names after "# " with "、" between them: names A, B, C give "#
            // A、B、C", and no notes give "# ".
            sb = new StringBuffer();
            sb.append("# ");
            for (int i = 0; i < imgKeyPart.getKeyNotes().size(); i++) {
                if (i == imgKeyPart.getKeyNotes().size() - 1) {
                    sb.append(imgKeyPart.getKeyNotes().get(i).getName());
                } else {
                    sb.append(imgKeyPart.getKeyNotes().get(i).getName() + "、");
                }
            }
            holder.tv_knowledge_point1.setText(sb.toString());

            // Same join, applied to the wrong reasons.
            sbWrong = new StringBuffer();
            sbWrong.append("# ");
            for (int i = 0; i < imgKeyPart.getWrongWhys().size(); i++) {
                if (i == imgKeyPart.getWrongWhys().size() - 1) {
                    sbWrong.append(imgKeyPart.getWrongWhys().get(i).getWhy());
                } else {
                    sbWrong.append(imgKeyPart.getWrongWhys().get(i).getWhy() + "、");
                }
            }
            holder.tv_wrong_point1.setText(sbWrong.toString());

            // A new listener is set on every bind so that it captures this row's position.
            holder.iv_knowledge_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the clicked ImageLayout itself, because findViewById on a view returns
                    // that view when its own id matches. This stops its audio before the screen
                    // changes.
                    ImageLayout iv_knowledge_details = (ImageLayout) v.findViewById(R.id.iv_knowledge_details);
                    if (iv_knowledge_details != null) {
                        iv_knowledge_details.voiceRelease();
                    }

                    // Copies the fields the full-page screen receives from the part into a Pages
                    // object, sent as the homeworkPage extra together with orderId 0.
                    Pages homeworkPages = new Pages();
                    ImgKeyParts imgKeyPart = imgKeyParts.get(position);
                    homeworkPages.setId(imgKeyPart.getId());
                    homeworkPages.setWidth(imgKeyPart.getWidth());
                    homeworkPages.setHeight(imgKeyPart.getHeight());
                    homeworkPages.setUrl(imgKeyPart.getUrl());
                    homeworkPages.setMarks(imgKeyPart.getMarks());
                    homeworkPages.setAddTime(imgKeyPart.getAddTime());
                    homeworkPages.setFuheRecords(imgKeyPart.getFuheRecords());

                    Intent intentFull = new Intent(mContext,
                            AssignmentDetailsFullActivity.class);
                    intentFull.putExtra("homeworkPage", homeworkPages);
                    intentFull.putExtra("orderId", 0);

                    Constants.reportDetails = true;
                    mContext.startActivity(intentFull);
                    ((Activity) mContext).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                }


            });

            final ViewHolder holder1 = holder;

            // isCheckEyes is sized at construction; a row beyond it shows the default (on).
            boolean eyesOn = position >= isCheckEyes.size() || isCheckEyes.get(position) == 1;
            holder.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(eyesOn ? R.drawable.eyes_on_gray : R.drawable.eyes_off_gray));
            // Toggling flips this row's entry between 1 and 2 and changes the icon at once;
            // notifyDataSetChanged then rebinds the rows, so setImgBg receives the new state.
            // Example: tapping row 0 while its entry is 1 stores 2 and shows the off icon.
            holder.rl_check_esye.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            int indexEyes;
                            if (isCheckEyes.get(position) == 1) {
                                indexEyes = 2;
                                holder1.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_off_gray));
                            } else {
                                indexEyes = 1;
                                holder1.iv_check_eyes.setImageDrawable(mContext.getResources().getDrawable(R.drawable.eyes_on_gray));
                            }
                            // Removing and then adding at the same index replaces the entry while
                            // every other row keeps its position.
                            isCheckEyes.remove(position);
                            isCheckEyes.add(position, indexEyes);
                            notifyDataSetChanged();
                        }
                    }
            );

            return convertView;
        }

        /**
         * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
         */
        class ViewHolder {
            TextView tv_index_topic;
            TextView tv_topic_prompt;
            TextView tv_knowledge_point;
            TextView tv_knowledge_point1;
            TextView tv_wrong_point;
            TextView tv_wrong_point1;
            ImageLayout iv_knowledge_details;
            RelativeLayout rl_check_esye;
            ImageView iv_check_eyes;
        }

    }

}
