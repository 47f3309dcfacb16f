/*
 * Shows one day's sitting-posture report for the user's lamp: a badge, a comment, study time, a
 * score, three reminder counts and a three-slice pie chart of posture percentages. onCreateView
 * binds the views, draws a gray placeholder pie, wires the click handlers and creates uiHandler.
 * Nothing is fetched until a message with code 605 arrives with the baby name; that calls
 * initData, which requests today's report with uiHandler as the target. Code 289 brings the report
 * as a JSON string, which Gson parses into the views, while 606 requests the report again and 104
 * shows an error toast. listScoreDetail is filled from the report and read by the dialog opened
 * from the badge or the score area. A nested adapter draws a fixed strip of 62 dots in which runs
 * of matching posture flags become joined blue or orange segments.
 */
package com.kk.fragment;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLampReportResult;
import com.kk.chart.ChartActivity;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.utils.WifiAdmin;
import com.kk.view.StatisticsWarnDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.PieChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

public class LampStatisticsDataFragment extends Fragment {

    private View mView;
    private Context mContext;

    //初始化属性
    private ImageView iv_data_badge; // 悟立点评奖章
    private TextView tv_lamp_baby_name2; // 悟立宝贝的名称
    private TextView tv_lamp_baby_tip; // 针对今日宝贝的坐姿情况所给的悟立点评
    private TextView tv_today_time; // 当天日期
    private TextView tv_learn_time2; //学习时长
    private TextView tv_evaluate_fraction; // 点评得分
    private RelativeLayout rl_lamp_details_data2; // 本周各得分情况
    private LinearLayout ll_remind_view1;
    private LinearLayout ll_remind_view2;
    private LinearLayout ll_remind_view3;
    private RelativeLayout rl_evaluate_fraction;
    private TextView tv_remind_count1; // 距离太近
    private TextView tv_remind_count2; // 提醒休息
    private TextView tv_remind_count3; // 提醒调整正确
    private TextView tv_sitting_position_count1; // 坐姿"好"的百分比
    private TextView tv_sitting_position_count2; // 坐姿"一般"的百分比
    private TextView tv_sitting_position_count3; // 坐姿"差"的百分比
    private ImageView iv_sitting_position_count1; // 坐姿"好"的圆点大图标
    private ImageView iv_sitting_position_count2; // 坐姿"一般"的圆点大图标
    private ImageView iv_sitting_position_count3; // 坐姿"差"的图标
    private PieChartView pie_chart_view; //饼状图

    //饼状图
    private PieChartData data;
    /**
     * These flags are copied into every PieChartData that generateData builds. With these values
     * no slice labels are drawn and the chart has a centre hole.
     */
    private boolean hasLabels = false;
    private boolean hasLabelsOutside = false;
    private boolean hasCenterCircle = true;
    private boolean hasLabelForSelected = false;

    /**
     * Read in initData from the tag "userID" plus userId. Zero means no lamp is stored, and then
     * no report is requested.
     */
    private int lampId; // 用户台灯id
    private int userId;
    /**
     * Set by message 605, shown above the comment and passed to ChartActivity. It stays empty
     * until 605 arrives.
     */
    private String lampBabyName = "";
    private String babyTip ="";
    /**
     * Holds the three slice percentages in display order: good, then lean back plus lean forward
     * combined, then severe.
     */
    private List<Double> pieChartData; // 饼状图数据List

    private StatisticsWarnDialog statisticsDialog;
    /**
     * One list instance is reused. It is refilled from each report, and every dialog is handed
     * this same list when it is created.
     */
    private List<String> listScoreDetail;

    /**
     * Created in initHandler and passed to the report request as the target. Its message codes
     * drive every data update in this fragment.
     */
    public Handler uiHandler;

    /**
     * Order matters here: the views must exist before initListener and initHandler, because both
     * touch them. uiHandler stays null until initHandler runs. No data request is made here; the
     * first one waits for message 605.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContext = getContext();
        mView = new View(getActivity());
        mView.setLayoutParams(params);
        mView = inflater.inflate(R.layout.lamp_statistics_data_fragment_page, null);

        // The stored user id is used both in the report request and as part of the key under which
        // the lamp id is stored.
        userId = Tools.getTagInt(mContext, "Uid");
        listScoreDetail = new ArrayList<String>();

        initView();
        initListener();
        initHandler();
        return mView;
    }

    private void initView() {
        iv_data_badge = (ImageView) mView.findViewById(R.id.iv_data_badge); // 悟立点评奖章
        tv_lamp_baby_name2 = (TextView) mView.findViewById(R.id.tv_lamp_baby_name2); // 宝贝名称
        tv_lamp_baby_tip = (TextView) mView.findViewById(R.id.tv_lamp_baby_tip); // 针对悟立宝贝所给的点评
        tv_today_time = (TextView) mView.findViewById(R.id.tv_today_time); // 当天日期
        tv_learn_time2 = (TextView) mView.findViewById(R.id.tv_learn_time2); // 学习时长
        tv_evaluate_fraction = (TextView) mView.findViewById(R.id.tv_evaluate_fraction); // 点评得分
        rl_lamp_details_data2 = (RelativeLayout) mView.findViewById(R.id.rl_lamp_details_data2); // 本周各天得分情况
        ll_remind_view1 = (LinearLayout) mView.findViewById(R.id.ll_remind_view1); // 距离太近图层
        ll_remind_view2 = (LinearLayout) mView.findViewById(R.id.ll_remind_view2); // 提醒休息图层
        ll_remind_view3 = (LinearLayout) mView.findViewById(R.id.ll_remind_view3); // 提醒调整正确图层
        rl_evaluate_fraction = (RelativeLayout) mView.findViewById(R.id.rl_evaluate_fraction);
        tv_remind_count1 = (TextView) mView.findViewById(R.id.tv_remind_count1);
        tv_remind_count2 = (TextView) mView.findViewById(R.id.tv_remind_count2);
        tv_remind_count3 = (TextView) mView.findViewById(R.id.tv_remind_count3);
        tv_sitting_position_count1 = (TextView) mView.findViewById(R.id.tv_sitting_position_count1);
        tv_sitting_position_count2 = (TextView) mView.findViewById(R.id.tv_sitting_position_count2);
        tv_sitting_position_count3 = (TextView) mView.findViewById(R.id.tv_sitting_position_count3);
        iv_sitting_position_count1 = (ImageView) mView.findViewById(R.id.iv_sitting_position_count1);
        iv_sitting_position_count2 = (ImageView) mView.findViewById(R.id.iv_sitting_position_count2);
        iv_sitting_position_count3 = (ImageView) mView.findViewById(R.id.iv_sitting_position_count3);
        pie_chart_view = (PieChartView) mView.findViewById(R.id.pie_chart_view); // 饼图扇区
        pie_chart_view.setOnValueTouchListener(new ValueTouchListener()); // 饼状图扇区监听器
        pieChartData = new ArrayList<Double>();
        // Draws the gray placeholder chart with dashed labels, so the screen has a complete look
        // before any report arrives.
        generateData(pieChartData, true); // 生成无数据时的饼状图

    }


    /* * 生成饼状图数据 */
    private void generateData(List<Double> pieChartData, boolean isNoData) {

        // Builds one slice per entry and also updates the matching percentage label and dot icon.
        // When isNoData is true, the list argument is ignored and three fixed slices are used
        // instead.
        List<SliceValue> values = new ArrayList<SliceValue>();
        SliceValue sliceValue = null;

        // The slice values are 1, 0 and 0, so the whole ring is filled with the single light-gray
        // first slice. All three labels read "- -%" and all dots are gray.
        if(isNoData){ // 当无数据时，显示灰色的饼状图
            for (int i = 0; i < 3; i ++) {
                if(i == 0){
                    tv_sitting_position_count1.setText("- -%");
                    sliceValue = new SliceValue(1, Color.parseColor("#F3F3F3"));
                    iv_sitting_position_count1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_gray));
                }else if(i == 1){
                    sliceValue = new SliceValue(0, Color.parseColor("#FFB03E"));
                    tv_sitting_position_count2.setText("- -%");
                    iv_sitting_position_count2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_gray));
                }else{
                    sliceValue = new SliceValue(0, Color.parseColor("#FC6E32"));
                    tv_sitting_position_count3.setText("- -%");
                    iv_sitting_position_count3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_gray));
                }
                values.add(sliceValue);
            }
        }else {
            // Formats each value with two decimals, with at least one integer digit. For example,
            // 33.3333 becomes "33.33" and 0.5 becomes "0.50".
            DecimalFormat df1 = new DecimalFormat("######0.00");
            // Index 0 is the blue "good" slice, index 1 the yellow one, and any later index takes
            // the red branch. An empty list therefore yields a chart with no slices and leaves the
            // labels unchanged.
            for (int i = 0; i < pieChartData.size(); i++) {
                if(i == 0){
                    tv_sitting_position_count1.setText(df1.format(pieChartData.get(i)) + "%");
                    sliceValue = new SliceValue(pieChartData.get(i).floatValue(), Color.parseColor("#6198fc"));
                    iv_sitting_position_count1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_blue));
                }else if(i == 1){
                    sliceValue = new SliceValue(pieChartData.get(i).floatValue(), Color.parseColor("#FFB03E"));
                    tv_sitting_position_count2.setText(df1.format(pieChartData.get(i)) + "%");
                    iv_sitting_position_count2.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_yellow));
                }else{
                    sliceValue = new SliceValue(pieChartData.get(i).floatValue(), Color.parseColor("#FC6E32"));
                    tv_sitting_position_count3.setText(df1.format(pieChartData.get(i)) + "%");
                    iv_sitting_position_count3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_red));
                }
                values.add(sliceValue);
            }
        }

        // A new PieChartData is built on every call and replaces the chart's previous data
        // entirely.
        data = new PieChartData(values);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);

        data.setSlicesSpacing(0); //设置扇区之间间隔为0

        // After the data is set, the chart plays a full 360-degree rotation animation and then
        // animates the data in.
        pie_chart_view.setPieChartData(data);

        // 设置动画旋转
        pie_chart_view.setChartRotation(360, true);
        // 开始请求数据旋转动画
        pie_chart_view.startDataAnimation();

    }

    /**
     * 扇区选中后的相应操作
     */
    private class ValueTouchListener implements PieChartOnValueSelectListener {

        /**
         * Both callbacks are empty, so touching a slice triggers nothing beyond the chart view's
         * own behaviour.
         */
        @Override
        public void onValueSelected(int arcIndex, SliceValue value) {
        }

        @Override
        public void onValueDeselected() {
        }
    }

    /**
     * The badge and the score area open the same score-detail dialog. The weekly details area
     * opens ChartActivity only when a network is available. The three reminder rows get click
     * handlers with empty bodies.
     */
    private void initListener(){
        /** 悟立评估奖章 */
        iv_data_badge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is made on every click, so it always receives listScoreDetail with
                // the contents of the latest report. Its Okay callback only dismisses it.
                if(statisticsDialog != null){
                    statisticsDialog = null;
                }
                statisticsDialog = new StatisticsWarnDialog(mContext, listScoreDetail);
                statisticsDialog.setOnStatisticsWarnListener(new StatisticsWarnDialog.OnStatisticsWarnListener() {

                    @Override
                    public void Okay() {

                        statisticsDialog.dismiss();

                    }
                });
                statisticsDialog.show();

            }
        });

        /** 悟立评估得分详情 */
        rl_evaluate_fraction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(statisticsDialog != null){
                    statisticsDialog = null;
                }
                // Same behaviour as the badge click: a new dialog over the shared score list,
                // dismissed by its Okay callback.
                statisticsDialog = new StatisticsWarnDialog(mContext, listScoreDetail);
                statisticsDialog.setOnStatisticsWarnListener(new StatisticsWarnDialog.OnStatisticsWarnListener() {

                    @Override
                    public void Okay() {

                        statisticsDialog.dismiss();

                    }
                });
                statisticsDialog.show();

            }
        });


        /** 跳转到折线图界面 */
        rl_lamp_details_data2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a connection the user only sees a toast, and no activity is started.
                if (!WifiAdmin.isNetworkConnected(mContext)) {
                    ToolToast.showShort("网络无法连接..");
                } else {
                    // Only the baby name is passed on; the chart screen gets no lamp id or date
                    // from here.
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    intent.putExtra("lampBabyName", lampBabyName);
                    startActivity(intent);
                    // Applies the slide-in-from-left transition to the activity just started.
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });

        /** 距离太远 */
        ll_remind_view1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /** 提醒休息 */
        ll_remind_view2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        /** 提醒姿势正确 */
        ll_remind_view3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Only called from message 605. lampId is stored per user, and today's date in yyyyMMdd form
     * selects the report. The reply is routed to uiHandler.
     */
    private void initData() {
        lampId = Tools.getTagInt(mContext, "userID" + userId);
        // 请求服务器数据
        if (lampId != 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String currentDate = df.format(new Date()); // 当前日期
            // 请求用户台灯的报告数据
            LampProtocolDoc.getUserLampReportResult(MyAsyncHttpClient.getInstance(), userId, lampId, currentDate, uiHandler);
        }
    }

    /**
     * The Handler is created without an explicit Looper, so it binds to the thread that runs
     * onCreateView, the UI thread. This lets handleMessage update views directly.
     */
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    /** 服务器断开连接或其它错误 */
                    case 104: {

                        // The error text is read from the message bundle under "errorMessage" and
                        // shown as a short toast.
                        String errorMessage = msg.getData().getString( "errorMessage");
                        ToolToast.showShort(errorMessage);
                        break;
                    }

                    /** 获取报告 */
                    case 289: {

                        // The report arrives as a raw JSON string in the bundle. A null or empty
                        // string is handled like a failed request: every field is reset to
                        // placeholders and a toast is shown.
                        String getUserLampReportResult = msg.getData().getString("getUserLampReportResult");
                        if (getUserLampReportResult == null || getUserLampReportResult.equals("")) {
                            /** 获取失败 */
                            tv_evaluate_fraction.setText("- -");
                            tv_learn_time2.setText("- -");

                            tv_lamp_baby_name2.setText(lampBabyName);
                            tv_remind_count1.setText( "-");
                            tv_remind_count2.setText( "-");
                            tv_remind_count3.setText( "-");

                            pieChartData.clear();
                            generateData(pieChartData, true); // 显示无数据的饼状图

                            ToolToast.showShort( "暂无台灯统计数据");
                            break;
                        }

                        Gson gson = new Gson();
                        // A result counts as usable only when parsing gives a non-null object and
                        // its error code is 0. Any other code falls to the failure branch near the
                        // end of this case.
                        PersonLampReportResult lampReportResult = gson.fromJson(getUserLampReportResult, PersonLampReportResult.class);
                        if (lampReportResult != null
                                && (lampReportResult.getErrorCode() == 0)) { // 显示台灯端传送的结果
                            // The report sits nested under content, and the rest of this case
                            // reads every value from it.
                            PersonLampReportResult.Content.Report report = lampReportResult .getContent().getReport();
                            String[] reportData = report.getScoreDetail();
                            // The list is cleared first so that details from an earlier report do
                            // not carry over. A null detail array leaves the list empty.
                            listScoreDetail.clear();
                            if(reportData != null){
                                for (int i = 0; i < reportData.length; i++) {
                                    listScoreDetail.add(reportData[i]);
                                }
                            }

                            // The checks run in priority order. Zero study minutes gives the
                            // no-data badge even if the beyond rate is high. Otherwise a rate of
                            // 0.8 gives the award badge, and 0.5 gives the ordinary badge.
                            if(report.getTotalStudyMins() == 0){ // 当看书总时长为0时，优先级最高，显示无数据奖章
                                iv_data_badge.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_statistics_nodata_red));
                            }else if(report.getBeyondScoreRate() >= 0.75){ // 超越率不低于75%时，赋予评价奖章
                                iv_data_badge.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_statistics_award));
                            }else{ // 非以上情况，赋予一般奖章
                                iv_data_badge.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_statistics_badge));
                            }

                            // 设置 分析数据 日期
                            if (!report.getWarm_words().equals("")) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");
                                try {
                                    Date date = dateFormat.parse(report.getWarm_words());
                                    tv_today_time.setText(dateFormat1.format(date));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // 设置 点评
                            babyTip = report.getTip20();
                            babyTip = babyTip.replace("{child}", "");
                            tv_lamp_baby_name2.setText(lampBabyName);
                            tv_lamp_baby_tip.setText(babyTip);

                            // With no study minutes, time and score show dashes but the pie is
                            // still drawn from the posture percentages. Reminder counts show
                            // dashes, and the break skips the remaining updates of this case.
                            if(report.getTotalStudyMins() == 0){ // 当前日期无学习数据

                                tv_learn_time2.setText("- -"); // 学习时长
                                tv_evaluate_fraction.setText("- -"); //评估得分

                                // 设置饼状图数据
                                if(report.getGoodPosPercent() <= 0 && report.getLeanBackPosPercent() <= 0
                                        && report.getLeanForwardPosPercent() <= 0 && report.getLeanSeverePosPercent() <= 0){
                                    generateData(pieChartData, true); // 显示无数据的饼状图
                                }else{
                                    // The fractions are scaled to percent, and the two lean
                                    // directions are merged into one slice. For example, good 0.6,
                                    // back 0.1, forward 0.2 and severe 0.1 give 60, 30 and 10.
                                    double goodPosition = report.getGoodPosPercent() * 100;
                                    double badPosition = (report.getLeanBackPosPercent() + report.getLeanForwardPosPercent()) * 100;
                                    double worstPosition = report.getLeanSeverePosPercent() * 100;

                                    pieChartData.clear();
                                    pieChartData.add(goodPosition);
                                    pieChartData.add(badPosition);
                                    pieChartData.add(worstPosition);
                                    generateData(pieChartData, false); // 生成饼状图数据
                                }

                                // 设置提醒次数
                                tv_remind_count1.setText("-");
                                tv_remind_count2.setText("-");
                                tv_remind_count3.setText("-");

                                // Leaves the switch, so the study-time, score and reminder updates
                                // below are skipped in this case.
                                break;

                            }

                            // 设置 学习时长
                            DecimalFormat df1 = new DecimalFormat("######0.00");
                            // Minutes are converted to hours, and the 1.0 factor keeps the
                            // division in floating point. For example, 90 minutes shows as "1.50"
                            // and 45 minutes as "0.75".
                            tv_learn_time2.setText( ""+ df1.format(report.getTotalStudyMins() * 1.0 / 60));

                            // 设置 评估得分
                            tv_evaluate_fraction.setText("" + report.getScore());

                            // 设置饼状图数据
                            if(report.getGoodPosPercent() <= 0 && report.getLeanBackPosPercent() <= 0
                                    && report.getLeanForwardPosPercent() <= 0 && report.getLeanSeverePosPercent() <= 0){
                                generateData(pieChartData, true); // 显示无数据的饼状图
                            }else{
                                double goodPosition = report.getGoodPosPercent() * 100;
                                double badPosition = (report.getLeanBackPosPercent() + report.getLeanForwardPosPercent()) * 100;
                                double worstPosition = report.getLeanSeverePosPercent() * 100;

                                pieChartData.clear();
                                pieChartData.add(goodPosition);
                                pieChartData.add(badPosition);
                                pieChartData.add(worstPosition);
                                generateData(pieChartData, false); // 生成饼状图数据
                            }

                            // 设置提醒次数
                            tv_remind_count1.setText("" + report.getRemindTooFarTimes());
                            tv_remind_count2.setText("" + report.getRemindRestPosTimes());
                            tv_remind_count3.setText("" + report.getRemindBadPosTimes());

                        } else { /** 获取失败 */
                            tv_evaluate_fraction.setText("- -"); // 评估得分
                            tv_learn_time2.setText("- -"); // 学习时长

                            tv_lamp_baby_name2.setText(lampBabyName);
                            tv_remind_count1.setText("-"); // 提醒次数
                            tv_remind_count2.setText("-");
                            tv_remind_count3.setText("-");

                            pieChartData.clear();
                            generateData(pieChartData, true); // 显示无数据的饼状图

                            ToolToast.showShort("暂无台灯统计数据");
                        }
                        break;
                    }

                    // Stores the baby name and shows it with the current tip. It then drops any
                    // queued report message before requesting a new report through initData.
                    case 605: { // 获取台灯端宝宝属性以后分析数据

                        lampBabyName = msg.getData().getString("lampBabyName");
                        tv_lamp_baby_name2.setText(lampBabyName);
                        tv_lamp_baby_tip.setText(babyTip);

                        uiHandler.removeMessages(289);
                        initData();

                        break;
                    }

                    /** 重新请求报告 */
                    case 606: {

                        // Queued report messages are removed first so that a stale one is not
                        // handled after the new request. lampId is the value last set by initData,
                        // and 0 before initData has run.
                        uiHandler.removeMessages(289);
                        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                        String currentDate = df.format(new Date()); // 当前日期
                        //请求用户台灯的报告数据
                        LampProtocolDoc.getUserLampReportResult(MyAsyncHttpClient .getInstance(), userId, lampId, currentDate, uiHandler);

                        break;
                    }

                }
            }
        };

    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes every pending message code this handler knows, so that no queued message updates the
     * views after the fragment is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if(uiHandler != null){
            uiHandler.removeMessages(289);
            uiHandler.removeMessages(605);
            uiHandler.removeMessages(606);
            uiHandler.removeMessages(104);
        }
    }

    // 宝宝坐姿日历每格的适配器
    class MyBabyPostureAdapter extends BaseAdapter {
        /**
         * The adapter keeps its own context, which shadows the fragment's field of the same name.
         */
        private Context mContext;
        private LayoutInflater mInflator;
        /**
         * Run state shared across getView calls. It is true while no segment is open and false
         * after a left-end dot has been drawn. The drawable a cell gets therefore depends on the
         * order in which the list view asks for its cells.
         */
        private boolean isFlag = true;
        /**
         * Chooses which entries form segments: true entries make blue runs, and false entries make
         * orange runs.
         */
        private boolean postureFlag;
        private ArrayList<Boolean> listPostureData;

        /**
         * The list is stored by reference, so later changes to it are seen by getView.
         */
        public MyBabyPostureAdapter(Context context, ArrayList<Boolean> listPostureData, boolean flag) {

            mContext = context;
            mInflator = LayoutInflater.from(context);
            postureFlag = flag;
            this.listPostureData = listPostureData;
        }

        /**
         * The strip always has 62 cells, whatever the list length. Cells past the list end show
         * the plain white dot.
         */
        @Override
        public int getCount() {

            return 62;
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Inflates a fresh cell on every call and starts it with the white dot. Cell position p
         * maps to list index p minus 1.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = mInflator.inflate(R.layout.baby_posture_view, null);
            ImageView iv_sitting_position = (ImageView) v.findViewById(R.id.iv_sitting_position);

            iv_sitting_position.setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_sitting_position_white_centre));
            if (postureFlag) {
                // Cell 0 has no list entry and always stays a plain white dot.
                if (position == 0) {

                    return v;

                } else {
                    // For example, take the list [true, true, false], drawn in order. Cell 1 opens
                    // a segment with a left dot. Cell 2 sees that the next entry is false, so it
                    // draws a right dot and closes the segment. Cell 3 stays white.
                    if (position <= listPostureData.size() && listPostureData.get(position - 1)) {
                        if (listPostureData.get(position - 1) && isFlag) {
                            isFlag = false;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_bule_left)); // 两个紧挨着的蓝色点，左点
                        } else if (position < listPostureData.size()
                                && !listPostureData.get(position)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_bule_right)); // 两个紧挨着的蓝色点，右点
                        } else if (position == listPostureData.size()
                                && listPostureData.get(position - 1)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_bule_right)); // 两个结尾紧挨着的蓝色点，右点
                        } else {
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_bule_centre)); // 两个紧挨着的蓝色点的中间点
                        }
                    } else {
                        // An entry that does not match still closes an open segment with a right
                        // dot, but only when it is the last list entry.
                        if (position == listPostureData.size()
                                && !listPostureData.get(position - 1)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_bule_right)); // 两个结尾紧挨着的蓝色点，右点
                        }
                    }
                }
            } else {
                // Mirrors the blue branch with the roles reversed: false entries form orange
                // segments, and a following true entry or the end of the list closes them.
                if (position == 0) {
                    return v;
                } else {
                    // The size check comes first and short-circuits, so cells past the list end
                    // never read past the list.
                    if (position <= listPostureData.size() && !listPostureData.get(position - 1)) {
                        if (!listPostureData.get(position - 1) && isFlag) {
                            isFlag = false;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_orange_left));
                        } else if (position < listPostureData.size()
                                && listPostureData.get(position)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_orange_right));
                        } else if (position == listPostureData.size()
                                && !listPostureData.get(position - 1)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_orange_right));
                        } else {
                            iv_sitting_position
                                    .setImageDrawable(mContext
                                            .getResources()
                                            .getDrawable(
                                                    R.drawable.round_sitting_position_orange_centre));
                        }

                    } else {
                        if (position == listPostureData.size()
                                && !listPostureData.get(position - 1)
                                && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.round_sitting_position_orange_right)); // 橙色右点

                        }
                    }
                }
            }
            return v;
        }
    }

    /**
     * Declares three callbacks: one passing a tag and a url string, and two onBackPressed
     * overloads, with and without a View.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String tag, String url);

        public void onBackPressed(View view);

        public void onBackPressed();

    }
}
