/*
 * Shows a child's daily study report as three swipeable summary pages: score, study time and
 * sitting posture. Below them sit a seven-day score line, an hourly study column chart and a
 * posture pie chart, and a pull-down calendar lets the user pick another day. onCreate builds the
 * views, then the handler and listeners, then sends the first requests; their replies come back as
 * Messages to uiHandler, which parses the JSON and redraws the charts or shows an error. The last
 * parsed report and the lamp and child details stay in fields that feed the log screens and the
 * share-image request, whose reply opens a share dialog.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.ViewAdapter;
import com.kk.bean.AppManager;
import com.kk.bean.LampDataDays;
import com.kk.bean.PersonLampDetail;
import com.kk.bean.PersonLampReportResult;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.WndPopProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.mycalendar.CellConfig;
import com.kk.mycalendar.MarkStyle;
import com.kk.mycalendar.listeners.OnExpDateClickListener;
import com.kk.mycalendar.listeners.OnMonthScrollListener;
import com.kk.mycalendar.views.ExpCalendarView;
import com.kk.mycalendar.vo.DateData;
import com.kk.mycalendar.vo.MarkedDates;
import com.kk.personal.ChartShartDialog;
import com.kk.utils.JsonUtil;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.WheelView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kk.com.kkcomm.IKKCommListener;
import kk.com.kkcomm.KKCommWrapper;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

/**
 * One onClick serves every view that initView registers with this listener. The IKKCommListener
 * callback is left empty because the requests made here report back through uiHandler.
 */
public class ChartActivity extends FragmentActivity implements View.OnClickListener, IKKCommListener {

    private Context mContext;
    private RelativeLayout calendar, kk_calendar, rl_calendar_below_view;
    private ImageView back;
    /**
     * True while the pull-down calendar is closed. onClick uses it to toggle the calendar, and
     * goToData uses it to choose between closing the calendar and leaving the screen.
     */
    private boolean calendarHidden = true;
    private WheelView wv;
    private ViewPager chat_pager;
    private String lampBabyName;

    private LineChartView lineChart;
    private ColumnChartView columnChart;
    /**
     * Shared by both initLineChart versions, which clear and refill these lists on every call, so
     * a new report replaces the old points instead of adding to them.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private LineChartData lineData;
    private ExpCalendarView expCalendarView;
    private TextView tv_view1;
    private TextView tv_view2;
    private TextView tv_view3;
    private TextView tv_luo;
    private View view1;
    private View view2;
    private View view3;
    private LinearLayout ll_corner1;
    private LinearLayout ll_corner2;
    private LinearLayout ll_corner3;
    private LinearLayout ll_grad;
    private LinearLayout ll_learn;
    private LinearLayout ll_position;
    private LinearLayout ll_grad_show;
    private LinearLayout ll_learn_show;
    private LinearLayout ll_position_show;
    /**
     * Refilled by each initColumn call. Every pass of its 24-step loop adds exactly one axis value
     * and one column, so both lists end with 24 entries.
     */
    List<AxisValue> axisValues = new ArrayList<AxisValue>();
    List<Column> columns = new ArrayList<Column>();
    private ColumnChartData columnChartData;
    private LinearLayout learnLog;
    private PieChartView pieChart;
    private PieChartData pieChardata;
    /**
     * Pie percentages on a 0 to 100 scale, in the order good, lean, severe lean. They are refilled
     * only when a report has some nonzero posture share; after an all-zero report the old values
     * remain, and initPie ignores them because hasData is false.
     */
    private List<Double> dataPie = new ArrayList<Double>();
    /**
     * Slice list handed to PieChartData; cleared at the start of every initPie call.
     */
    List<SliceValue> values = new ArrayList<SliceValue>();
    private LinearLayout positionLog;
    /**
     * List order equals the pager index: 0 is the score page, 1 the study time page, 2 the posture
     * page. The handler and onPageSelected rely on these indexes.
     */
    private ArrayList<View> viewList;
    private TextView tv_ps_enhance;
    private TextView tv_ps_ok;
    private TextView tv_ps_wait;
    private TextView tv_baby_name;
    private TextView tv_baby_learn_evaluate;


    // 历史记录日期
    public String selectLampsDate = null;
    /**
     * Date text sent with the share-image request. It starts as today and becomes the last tapped
     * calendar day, both in the yyyy年MM月dd日 pattern.
     */
    private String displayDate;
    private TextView tv_ps_ok_min;
    private TextView tv_ps_little_min;
    private TextView tv_ps_serious_min;
    private TextView tv_ps_hypsokinesis_min;
    private TextView tv_main_ymt;
    /**
     * Set on every calendar tap; nothing in this class reads it back.
     */
    private DateData currentDateCalen; // 日历显示日期
    /**
     * Last report parsed with errorCode 0; null until the first one arrives. Page changes read its
     * beyond rates and the two log buttons serialize it, so while it is null they show zero text
     * or a toast instead.
     */
    private PersonLampReportResult.Content.Report report;

    public KKCommWrapper commuWrapper;

    // 用户与台灯信息
    private String userHeadName;
    private String lampName;
    private String avatarFileUrl;

    // 友盟分享
    private String shareTitle;
    private String shareText;
    private UMShareListener umShareListener;
    private SHARE_MEDIA[] displaylist;
    private ChartShartDialog shartDialog;

    private int userId;
    /**
     * Read from the preference tag "userID" plus the user id. A value of 0 or less makes calendar
     * taps show the no-lamp toast instead of requesting a report, and it turns the -1006 error
     * into the no-lamp message.
     */
    private int lampId;
    /**
     * Filled from the lamp detail reply; until then the share request gets the defaults 0, null
     * and so on.
     */
    private int babyId = 0;
    private Handler uiHandler;
    private String babyAvatar;
    private String babyNickname;
    private int uid = 0;
    private int lampRecordId = 0;
    private int lampColor = 0;
    // 孩子性别
    private int babyGender = 2;

    // 分享数据
    private int score;

    // 坐姿达标率
    private float goodPosPercent;
    // 达标分钟
    private int goodPosMins;
    /**
     * These minute counts, the rates below and score are copied from each successful report and
     * passed unchanged by shareImage; before any report they are all zero.
     */
    private int leanBackMins;
    private int leanForwardMins;
    private int leanSevereMins;

    // 超过百分比
    private float beyondScoreRate;
    private float beyondStudyMinsRate;
    private float beyondGoodPosRate;
    /**
     * Derived as report minutes times 60; for example 95 minutes gives 5700.
     */
    private int totalStudySecs;

    /**
     * 0, 1 or 2 for the score, study time and posture share buttons; passed to the share-image
     * request.
     */
    private int shareKind;
    /**
     * Full-date header text. calendarDismiss restores it because scrolling the calendar months
     * overwrites the header with year and month only.
     */
    private String selectDateTemp;

    /**
     * Current pager index plus one, so 1 to 3. It is set in onPageSelected and sent with the share
     * success record; it starts at 1 to match page 0.
     */
    private int typeShare = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        mContext = this;
        // This runs before addActivity(this), so the class-wide finish call acts on ChartActivity
        // instances already held by the manager and not on this new one.
        AppManager.getAppManager().finishActivity(ChartActivity.class);
        AppManager.getAppManager().addActivity(this);
        // Read before initView, which puts this name into tv_baby_name.
        lampBabyName = getIntent().getStringExtra("lampBabyName");
        commuWrapper = KKCommWrapper.instance(this);

        // lampId below is keyed by this user id, so the user id has to be loaded first.
        userId = Tools.getTagInt(mContext, "Uid");
        lampId = Tools.getTagInt(mContext, "userID" + userId);

        // 分享相关
        uid = userId;
        userHeadName = Tools.getTagString(mContext, "headName");
        avatarFileUrl = Tools.getTagString(mContext, "fileurl");

        SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日");
        // Default share date is today; a calendar tap replaces it.
        displayDate = df1.format(new Date());
        // Order matters here. Views must exist before the listeners attach and before data
        // arrives. uiHandler must exist before initData, because initData passes it to the three
        // requests it sends.
        initView();
        initHandler();
        initListener();
        initData();
        initUMShareListener();
    }


    // 数据中心
    private void initHandler() {
        // Created with no Looper argument on the thread running onCreate, so handleMessage runs on
        // the main thread and may touch views directly. Each what code reads its payload from the
        // message Bundle under the keys used below.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int status = msg.what;
                switch (status) {
                    case 289:
                        // 获取统计信息
                        String getUserLampReportResult = msg.getData().getString("getUserLampReportResult");
                        // A null or empty reply only shows a toast; the charts keep whatever they
                        // showed before.
                        if (getUserLampReportResult == null || getUserLampReportResult.equals("")) {
                            ToolToast.showShort("获取统计数据失败");
                            break;
                        }
                        PersonLampReportResult personLamp = new Gson().fromJson(getUserLampReportResult,
                                PersonLampReportResult.class);
                        // Log buttons are turned back on here, before the errorCode check.
                        // initErrorData is what turns them off.
                        learnLog.setClickable(true);
                        positionLog.setClickable(true);
                        if (personLamp == null || personLamp.getErrorCode() != 0) {
                            ToolToast.showShort("获取统计数据失败");
                        } else {
                            // Whole-number format; for example a beyond rate of 0.873 becomes 87.3
                            // and prints as "87".
                            DecimalFormat df0 = new DecimalFormat("######0");
                            report = personLamp.getContent().getReport();
                            // 做学习评价
                            int pageFlag = chat_pager.getCurrentItem();
                            if (pageFlag == 0) {
                                tv_baby_learn_evaluate
                                        .setText("学习习惯得分" + "超过全国" + df0.format(report.getBeyondScoreRate() * 100) + "%的同龄宝贝");
                            } else if (pageFlag == 1) {
                                tv_baby_learn_evaluate.setText(
                                        "学习时长" + "超过全国" + df0.format(report.getBeyondStudyMinsRate() * 100) + "%的同龄宝贝");
                            } else if (pageFlag == 2) {
                                tv_baby_learn_evaluate
                                        .setText("学习坐姿达标率" + "超过全国" + df0.format(report.getBeyondGoodPosRate() * 100) + "%的同龄宝贝");
                            }

                            DecimalFormat df1 = new DecimalFormat("######0.0");
                            // Minutes shown as hours with one decimal; for example 95 / 60 = 1.583
                            // prints as "1.6".
                            tv_view2.setText(df1.format(report.getTotalStudyMins() * 1.0 / 60));
                            tv_view1.setText(report.getScore() + "");
                            // Refills the wheel with the score detail strings and selects the
                            // first one; postInvalidate asks for a redraw with the new items.
                            wv.setOffset(2);
                            wv.setItems(Arrays.asList(report.getScoreDetail()));
                            wv.setSeletion(0);
                            wv.postInvalidate();

                            // Forward-lean minutes go to the "little" view and severe-lean minutes
                            // to the "serious" view, while back-lean minutes have their own view.
                            tv_ps_ok_min.setText(report.getGoodPosMins() + "");
                            tv_ps_little_min.setText(report.getLeanForwardMins() + "");
                            tv_ps_serious_min.setText(report.getLeanSevereMins() + "");
                            tv_ps_hypsokinesis_min.setText(report.getLeanBackMins() + "");

                            // A rate of exactly 1 prints as "100" with no decimals. Any other rate
                            // prints with two decimals; for example 0.8567 becomes "85.67".
                            if (report.getGoodPosPercent() == 1) {
                                tv_view3.setText((int) (report.getGoodPosPercent() * 100) + "");
                            } else {
                                DecimalFormat df = new DecimalFormat("######0.00");
                                tv_view3.setText(df.format(report.getGoodPosPercent() * 100) + "");
                            }

                            // Line and column charts are rebuilt from this report's arrays every
                            // time, since both methods clear their lists first.
                            initLineChart(report.getScoreSevenDays());
                            initColumn(report.getHourStudyMins());
                            // When all four posture shares are zero or less the pie falls back to
                            // the grey placeholder; otherwise the three slice values are rebuilt.
                            if (report.getGoodPosPercent() <= 0 && report.getLeanBackPosPercent() <= 0
                                    && report.getLeanForwardPosPercent() <= 0 && report.getLeanSeverePosPercent() <= 0) {
                                initPie(dataPie, false);
                            } else {
                                dataPie.clear();
                                double goodPosPercent = report.getGoodPosPercent() * 100;
                                // Back and forward lean are merged into one slice. For example
                                // good 0.75, back 0.10, forward 0.05 and severe 0.10 give dataPie
                                // [75.0, 15.0, 10.0].
                                double leanBackPosPercent = (report.getLeanBackPosPercent()
                                        + report.getLeanForwardPosPercent()) * 100;
                                double leanSeverePosPercent = report.getLeanSeverePosPercent() * 100;
                                dataPie.add(goodPosPercent);
                                dataPie.add(leanBackPosPercent);
                                dataPie.add(leanSeverePosPercent);
                                initPie(dataPie, true);
                            }

                            // 设置分享相关字段
                            score = report.getScore();

                            // Copies of the report values that shareImage sends later; they change
                            // only when a report parses with errorCode 0.
                            goodPosPercent = (float) report.getGoodPosPercent();
                            goodPosMins = report.getGoodPosMins();
                            leanBackMins = report.getLeanBackMins();
                            leanForwardMins = report.getLeanForwardMins();
                            leanSevereMins = report.getLeanSevereMins();

                            beyondScoreRate = (float) report.getBeyondScoreRate();
                            beyondStudyMinsRate = (float) report.getBeyondStudyMinsRate();
                            beyondGoodPosRate = (float) report.getBeyondGoodPosRate();
                            totalStudySecs = report.getTotalStudyMins() * 60;
                        }
                        break;

                    case 287:
                        // The three share buttons were disabled when tapped; they are re-enabled
                        // whether or not the image arrived, so the user can try again.
                        ll_grad_show.setClickable(true);
                        ll_learn_show.setClickable(true);
                        ll_position_show.setClickable(true);

                        boolean isSuccess = msg.getData().getBoolean("isSuccess");
                        if (isSuccess) {
                            // Drops the reference to any earlier dialog before the new one is
                            // built.
                            if (shartDialog != null) {
                                shartDialog = null;
                            }

                            // The share image arrives as a Parcelable Bitmap in the Bundle under
                            // "bitmap".
                            final Bitmap bitmap = (Bitmap) msg.getData().getParcelable("bitmap");
                            shareText = "魔灯魔豆学习数据统计全国综合评价";

                            // The title comes from the tapped share button (shareTitle is set in
                            // onClick); the text is fixed.
                            shartDialog = new ChartShartDialog(mContext, shareTitle, shareText, bitmap);
                            shartDialog.setOnShareListener(new ChartShartDialog.OnShareListener() {
                                @Override
                                public void shareChart(final Bitmap mBitmap) {

                                    // The share board offers only these three platforms.
                                    displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                            SHARE_MEDIA.QQ};


                                    // ShareAction is tied to this activity; results come back
                                    // through onActivityResult, which forwards them to UMShareAPI.
                                    final ShareAction action = new ShareAction((Activity) mContext).setDisplayList(displaylist);
                                    action.setShareboardclickCallback(new ShareBoardlistener() {
                                        @Override
                                        public void onclick(SnsPlatform arg0, SHARE_MEDIA arg1) {


                                            // The image is built from the bitmap the dialog hands
                                            // back, not directly from the message bitmap.
                                            UMImage localImage = new UMImage(ChartActivity.this, mBitmap);


                                            // Each branch sets the chosen platform, attaches the
                                            // image and umShareListener, then shares; a platform
                                            // outside the three listed does nothing.
                                            if (arg1 == SHARE_MEDIA.QQ) {


                                                action.setPlatform(SHARE_MEDIA.QQ).withMedia(localImage).setCallback(umShareListener).share();


                                            } else if (arg1 == SHARE_MEDIA.WEIXIN_CIRCLE) {
                                                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(localImage).setCallback
                                                        (umShareListener).share();


                                            } else if (arg1 == SHARE_MEDIA.WEIXIN) {


                                                action.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(localImage).setCallback(umShareListener).share();


                                            }
                                        }
                                    });
                                    // Opens the share board; the board click callback above does
                                    // the actual share.
                                    action.open();


                                    // The dialog closes as soon as the board opens; the share goes
                                    // on through action and umShareListener.
                                    shartDialog.dismiss();
                                }
                            });
                            // Shown only if not already showing.
                            if (shartDialog != null && !shartDialog.isShowing()) {
                                shartDialog.show();
                            }
                        } else {
                            ToolToast.showShort("获取分享图片失败，请重试");
                        }
                        break;

                    case 305:
                        // 获取台灯信息
                        String LampInfo = msg.getData().getString("LampInfo");
                        // Gson returns null for a null string, so a missing LampInfo falls through
                        // the checks below and leaves every lamp field unchanged.
                        PersonLampDetail person = new Gson().fromJson(LampInfo, PersonLampDetail.class);
                        if (person != null && person.getErrorCode() == 0 && person.getContent() != null
                                && person.getContent().getLamp() != null) {
                            PersonLampDetail.Content.Lamp lamp = person.getContent().getLamp();
                            PersonLampDetail.Content.Lamp.Child child = lamp.getChild();
                            // With no child object the baby fields keep their earlier values,
                            // including the initial gender 2.
                            if (child != null) {
                                babyId = child.getId();
                                babyAvatar = child.getAvatar();
                                babyNickname = child.getNickname();
                                // Gender becomes 1 when isGender() is true and 0 otherwise; 2
                                // remains only if no child was ever received.
                                babyGender = 0;
                                if (child.isGender()) {
                                    babyGender = 1;
                                }
                            }

                            // Lamp colour and name are kept only to send with the share-image
                            // request.
                            PersonLampDetail.Content.Lamp.LampBean lampBean = lamp.getLampBean();
                            lampColor = lampBean.getLampColor();
                            lampName = lampBean.getLamp_name();
                        }
                        break;

                    case 288:
                        // 大红花
                        String UserLampDataDays = msg.getData().getString("getUserLampDataDays");
                        // Reply listing the days to mark with the DAHONGHUA style.
                        LampDataDays lampDataDays = new Gson().fromJson(UserLampDataDays, LampDataDays.class);
                        if (lampDataDays != null && lampDataDays.getErrorCode() == 0) {
                            // Old marks are cleared first, so days missing from the new list lose
                            // their mark.
                            resetDaHongHua();
                            List<String> list = lampDataDays.getContent().getDays();

                            // Today is formatted in the same yyyy/MM/dd pattern as the day strings
                            // so the equals check below can skip it; today's date is never marked.
                            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                            String date = sDateFormat.format(new Date());
                            if (list != null && list.size() > 0) {
                                int size = list.size();
                                for (int j = 0; j < size; j++) {
                                    String day = list.get(j);
                                    if (!day.equals(date)) {
                                        // The deprecated Date(String) constructor parses the day
                                        // text. getYear() counts from 1900 and getMonth() from 0,
                                        // hence the +1900 and +1 to get DateData's full year and
                                        // 1-based month.
                                        Date d = new Date(day);
                                        expCalendarView.markDate(new DateData(d.getYear() + 1900, d.getMonth() + 1, d.getDate())
                                                .setMarkStyle(new MarkStyle(MarkStyle.DAHONGHUA, R.color.green)));
                                    }
                                }
                                // A visibility of 0 equals View.VISIBLE; the calendar is refreshed
                                // only while it is on screen. An empty list skips this, but
                                // resetDaHongHua has already refreshed after unmarking.
                                if (expCalendarView != null && expCalendarView.getVisibility() == 0
                                        && expCalendarView.isShown()) {
                                    expCalendarView.refresh();
                                }
                            }
                        }
                        break;

                    case 404:
                        // Generic network message by default; error code -1006 shows the no-lamp
                        // text, but only when no lamp id is stored.
                        String errorMessages = "网络出错，请重试";
                        int errorCode = msg.getData().getInt("errorCode");
                        if (errorCode == -1006 && lampId <= 0) {
                            errorMessages = "暂未添加台灯";
                        }
                        initErrorData(errorMessages);
                        break;
                    // This code carries its own message text under "errorMessage".
                    case 104:
                        String errorMessage = msg.getData().getString("errorMessage");
                        initErrorData(errorMessage);
                        break;
                    default:
                        break;
                }
            }

        };

    }

    /**
     * Puts every chart back to its empty state and shows the message. It also re-enables the share
     * buttons, so a failed share-image request unlocks them as well.
     */
    private void initErrorData(String errorMessage) {
        initPie(dataPie, false);
        initLineChart();

        // A zero-length array sends initColumn down its no-data path: 24 filler columns labelled
        // 0:00 to 23:00.
        PersonLampReportResult.Content.Report.HourStudyMins[] mis = new PersonLampReportResult.Content.Report.HourStudyMins[0];
        initColumn(mis);
        // Log buttons stay disabled until a report reply comes in (case 289 turns them back on).
        learnLog.setClickable(false);
        positionLog.setClickable(false);

        ToolToast.showShort(errorMessage);
        ll_grad_show.setClickable(true);
        ll_learn_show.setClickable(true);
        ll_position_show.setClickable(true);
    }

    private void initListener() {
        // Header starts as today's date; three separate Calendar instances are used, so the parts
        // come from the same moment only if the day does not change between the calls.
        tv_main_ymt.setText(Calendar.getInstance().get(Calendar.YEAR) + "年"
                + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "日");
        // Saved so calendarDismiss can bring the full date back after month scrolling has replaced
        // it.
        selectDateTemp = tv_main_ymt.getText().toString();
        // 设置日历
        CellConfig.selectCurrentDate = null;

        // Tapping a day animates the cell, makes that day the selected date and requests its
        // report.
        expCalendarView.setOnDateClickListener(new OnExpDateClickListener() {
            private NMainActivity activity;
            // Built on the first tap and reused afterwards: 0.8 to 1.0 scale around the cell
            // centre, 200 ms.
            ScaleAnimation scale = null;

            @Override
            public void onDateClick(View view, DateData date) {
                super.onDateClick(view, date);
                currentDateCalen = date;
                // Static selection shared with the calendar package; initListener clears it to
                // null before the listener is set.
                CellConfig.selectCurrentDate = date;
                if (scale == null) {
                    scale = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(200);
                }
                view.startAnimation(scale);


                // DateData holds a full year and a 1-based month, so the deprecated Date
                // constructor needs year - 1900 and month - 1. The same date is formatted twice:
                // yyyyMMdd for the request and yyyy年MM月dd日 for the header and share date.
                DateFormat df = new SimpleDateFormat("yyyyMMdd");
                selectLampsDate = df.format(new Date(date.getYear() - 1900, date.getMonth() - 1, date.getDay()));
                SimpleDateFormat df1 = new SimpleDateFormat("yyyy年MM月dd日");
                selectDateTemp = df1.format(new Date(date.getYear() - 1900, date.getMonth() - 1, date.getDay()));
                tv_main_ymt.setText(selectDateTemp);
                displayDate = selectDateTemp;
                // Without a stored lamp id no request is sent; the header and share date still
                // change to the tapped day.
                if (lampId > 0) {
                    LampProtocolDoc.getUserLampReportResult(MyAsyncHttpClient.getInstance(), userId, lampId, selectLampsDate,
                            uiHandler);
                } else {
                    ToolToast.showShort("暂未添加台灯");
                }
            }

        }).setOnMonthScrollListener(new OnMonthScrollListener() {

            @Override
            public void onMonthScroll(float positionOffset) {
            }

            @Override
            public void onMonthChange(int year, int month) {
                // While months are browsed the header shows only year and month; calendarDismiss
                // later puts selectDateTemp back. The static month is shared with the calendar
                // package.
                Logger.info(year + "      年月时间        " + month);
                CellConfig.selectCrrrentMonth = month;
                tv_main_ymt.setText(String.format("%d年%d月", year, month));
            }

        });

    }

    private void initData() {
        viewList = new ArrayList<View>();// 将要分页显示的View装入数组中
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);

        final LinearLayout viewPagerContainer = (LinearLayout) findViewById(R.id.viewPager_layout);// 包裹ViewPager的容器
        // 设置缓存页面，当前页面的相邻N各页面都会被缓存
        chat_pager.setOffscreenPageLimit(3);
        // 设置相邻page中间的间隙
        chat_pager.setPageMargin(20);
        // 适配器
        chat_pager.setAdapter(new ViewAdapter(viewList));

        // Placeholder evaluation text until the first report arrives.
        tv_baby_learn_evaluate.setText("学习习惯得分" + "超过全国" + 0 + "%的同龄宝贝");
        // Three requests are sent: lamp details, today's report (yyyyMMdd) and, further down, the
        // marked days. Each reply reaches uiHandler on its own, in whatever order it arrives.
        LampProtocolDoc.getUserLampDetalisInfo(MyAsyncHttpClient.getInstance(), userId, lampId, uiHandler);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String currentDate = df.format(new Date());
        LampProtocolDoc.getUserLampReportResult(MyAsyncHttpClient.getInstance(), userId, lampId, currentDate, uiHandler);

        // 容器上的触摸事件交给ViewPager处理
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the wrapping container are passed to the pager, so swipes on the area
                // around the pager also change pages.
                return chat_pager.dispatchTouchEvent(event);
            }
        });
        // On each page change the tab highlight, indicator and evaluation text move to the new
        // page.
        chat_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                DecimalFormat df1 = new DecimalFormat("######0");
                // Index 0 to 2 becomes share type 1 to 3.
                typeShare = arg0+1;
                // All three branches reset every tab first, then fill the evaluation text from the
                // report's beyond rate or 0 and highlight their own tab.
                if (arg0 == 0) {
                    resetCornerAndChart();
                    if (report != null) {
                        tv_baby_learn_evaluate.setText(
                                "学习习惯得分" + "超过全国" + df1.format(report.getBeyondScoreRate() * 100) + "%的同龄宝贝");
                    } else {
                        tv_baby_learn_evaluate.setText("学习习惯得分" + "超过全国" + 0 + "%的同龄宝贝");
                    }
                    ll_grad.setVisibility(View.VISIBLE);
                    ll_corner1.setBackgroundResource(R.drawable.corner_white2dp);

                } else if (arg0 == 1) {
                    resetCornerAndChart();
                    if (report != null) {
                        tv_baby_learn_evaluate.setText(
                                "学习时长" + "超过全国" + df1.format(report.getBeyondStudyMinsRate() * 100) + "%的同龄宝贝");
                    } else {
                        tv_baby_learn_evaluate.setText("学习时长" + "超过全国" + 0 + "%的同龄宝贝");
                    }
                    ll_learn.setVisibility(View.VISIBLE);
                    ll_corner2.setBackgroundResource(R.drawable.corner_white2dp);

                } else if (arg0 == 2) {
                    resetCornerAndChart();
                    if (report != null) {
                        tv_baby_learn_evaluate.setText(
                                "学习坐姿达标率" + "超过全国" + df1.format(report.getBeyondGoodPosRate() * 100) + "%的同龄宝贝");
                    } else {
                        tv_baby_learn_evaluate.setText("学习坐姿达标率" + "超过全国" + 0 + "%的同龄宝贝");
                    }
                    ll_position.setVisibility(View.VISIBLE);
                    ll_corner3.setBackgroundResource(R.drawable.corner_white2dp);

                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Redraws the container at each scroll step so its area around the pager repaints
                // while the pages move.
                if (viewPagerContainer != null)
                    viewPagerContainer.invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Marked-days request; its reply (case 288) marks the calendar.
        LampProtocolDoc.getUserLampDataDays(MyAsyncHttpClient.getInstance(), userId, lampId, uiHandler);

    }

    private void initUMShareListener() {
        // Turns off the share SDK's own logging.
        Log.LOG = false;

        // One listener object serves every share started from the dialog; it only logs and shows
        // toasts, except on success.
        umShareListener = new UMShareListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Logger.info(share_media + " 分享选择");
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // On success a share record is sent with typeShare, meaning the page shown at the
                // moment of success, not when the share began.
                Logger.info(platform + " 分享成功啦");
                ToolToast.showLong(platform + " 分享成功啦");

                // 分享回调，发送分享成功统计
                WndPopProtocolDoc.addStudyDataShareRecord(MyAsyncHttpClient.getInstance(), userId, typeShare);

            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                // Failure and cancel only log and show a toast; no record is sent.
                Logger.info(platform + " 分享失败啦");
                ToolToast.showLong(platform + " 分享失败啦");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Logger.info(platform + " 分享取消了");
                ToolToast.showLong(platform + " 分享取消了");
            }
        };
    }

    // 创建统计图
    private void initColumn(PersonLampReportResult.Content.Report.HourStudyMins[] mins) {
        // Builds a 24-column hourly chart. Hours with study time get a white bar of their minutes;
        // other hours get a light blue filler bar of height 60.
        columnChart.setVisibility(View.VISIBLE);
        // 今天在线小时
        int numColumns = mins.length;
        // Both lists are cleared so repeated calls never stack columns.
        if (axisValues != null) {
            axisValues.clear();
        }
        if (columns != null) {
            columns.clear();
        }

        // The walk keeps count, the next unused entry of mins, and time, the hour label to use. It
        // consumes entries in array order and matches one only when its hour equals time, so
        // entries are expected in ascending hour order. Trace with hours [0, 2]: i=0 white 0:00,
        // time becomes 1; i=1 filler 1:00, time 2; i=2 white 2:00, count reaches 2, time 3; i=3
        // filler 3:00, count becomes 3; from i=4 on time is raised before labelling: 4:00 and so
        // on up to 23:00.
        if (numColumns != 0) {
            int count = 0;
            int time = 0;
            for (int i = 0; i < 24; ++i) {
                List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                if (count < numColumns) {
                    // Entry hour matches time: draw its minutes and label the column with that
                    // hour.
                    if (mins[count].getH() == time) {
                        values.add(new SubcolumnValue(mins[count].getStudyMins(), Color.parseColor("#ffffff")));
                        axisValues.add(new AxisValue(i).setLabel(mins[count].getH() + ":00"));

                        // Moves to the next entry and advances time by one hour. Both branches end
                        // in the same +1, because the next hour equal to time + 1 is just that
                        // value.
                        if (++count < numColumns) {
                            if (mins[count].getH() == time + 1) {
                                time = mins[count].getH();
                            } else {
                                time++;
                            }
                        } else {
                            time++;
                        }
                    } else {
                        // count above numColumns is the marker that all entries are used and a
                        // filler has already been drawn at the current time, so time is raised
                        // before labelling.
                        if (count > numColumns) {
                            if (time > 24) {
                                time = 0;
                            }
                            time++;
                        } else if (count == numColumns) {
                            ++count;
                        }
                        // Gap hour: a filler bar labelled with the current time. time then moves
                        // on one hour, because the pending entry's hour differs from time on this
                        // path.
                        values.add(new SubcolumnValue(60, Color.parseColor("#90b7ff")));
                        axisValues.add(new AxisValue(i).setLabel(time + ":00"));
                        if (count < numColumns) {
                            if (mins[count].getH() != time) {
                                time++;
                            }
                        }
                    }
                } else {
                    // All entries used. The first filler after the last entry keeps time, which
                    // was already raised, and only moves count past numColumns; later fillers
                    // raise time first.
                    if (count > numColumns) {
                        if (time > 24) {
                            time = 0;
                        }
                        time++;
                    } else if (count == numColumns) {
                        ++count;
                    }
                    values.add(new SubcolumnValue(60, Color.parseColor("#90b7ff")));
                    axisValues.add(new AxisValue(i).setLabel(time + ":00"));
                    if (count < numColumns) {
                        if (mins[count].getH() != time) {
                            time++;
                        }
                    }
                }
                // Value labels stay switched on for the data path; the no-data path below turns
                // them off.
                columns.add(new Column(values).setHasLabelsOnlyForSelected(false));
            }
        } else {
            // No hourly data: 24 filler columns labelled 0:00 to 23:00 with value labels hidden,
            // so the fixed 60 is not shown.
            for (int i = 0; i < 24; ++i) {
                List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
                values.add(new SubcolumnValue(60, Color.parseColor("#90b7ff")));
                axisValues.add(new AxisValue(i).setLabel(i + ":00"));
                columns.add(new Column(values).setHasLabelsOnlyForSelected(false).setHasLabels(false));
            }
        }
        columnChartData = new ColumnChartData(columns);
        columnChartData.setValueLabelBackgroundEnabled(false);
        // x axis labels come from axisValues, one per column, with grid lines off.
        columnChartData.setAxisXBottom(new Axis(axisValues).setHasLines(false).setTextColor(Color.parseColor("#bbd0fd")));
        columnChart.setInteractive(true);
        // Zoom and container scroll both work horizontally only, so the 24 columns can be panned
        // across.
        columnChart.setZoomType(ZoomType.HORIZONTAL);
        columnChart.setZoomEnabled(true);

        columnChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        columnChart.setColumnChartData(columnChartData);

        // The fade-in runs on the view; the data animation grows the bars over 500 ms.
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        columnChart.startAnimation(anim);
        columnChart.startDataAnimation(500);
    }

    // 绘制饼图数据
    private void initPie(List<Double> dataPie, boolean hasData) {
        // Old slices are cleared first so each call draws exactly the slices it adds.
        if (values != null) {
            values.clear();
        }

        // True means dataPie holds the three percentages to draw, in
        // the order good, lean (back plus forward), severe lean. Entries past index 2 are ignored.
        if (hasData) {
            // Two-decimal percentage text; for example 75.0 prints as "75.00%".
            DecimalFormat df1 = new DecimalFormat("######0.00");
            for (int i = 0; i < dataPie.size(); i++) {
                if (i == 0) {
                    tv_ps_ok.setText(df1.format(dataPie.get(i)) + "%");
                    // Slice colours in index order: white for good, pale blue for lean, darker
                    // blue for severe lean.
                    SliceValue sliceValue = new SliceValue(dataPie.get(i).floatValue(), Color.parseColor("#ffffff"));
                    values.add(sliceValue);
                } else if (i == 1) {
                    tv_ps_wait.setText(df1.format(dataPie.get(i)) + "%");
                    SliceValue sliceValue = new SliceValue(dataPie.get(i).floatValue(), Color.parseColor("#d0e0fe"));
                    values.add(sliceValue);
                } else if (i == 2) {
                    tv_ps_enhance.setText(df1.format(dataPie.get(i)) + "%");
                    SliceValue sliceValue = new SliceValue(dataPie.get(i).floatValue(), Color.parseColor("#91b7fd"));
                    values.add(sliceValue);
                }
            }
        } else {
            // Placeholder pie: one grey slice of value 1 fills the ring, the two zero slices add
            // nothing, and all three labels read 0%.
            for (int i = 0; i < 3; i++) {
                SliceValue sliceValue;
                if (i == 0) {
                    tv_ps_ok.setText("0%");
                    sliceValue = new SliceValue(1.0f, Color.parseColor("#d9d9d9"));
                } else if (i == 1) {
                    sliceValue = new SliceValue(0f, Color.parseColor("#FFB03E"));
                    tv_ps_wait.setText("0%");
                } else {
                    sliceValue = new SliceValue(0f, Color.parseColor("#FC6E32"));
                    tv_ps_enhance.setText("0%");
                }

                values.add(sliceValue);
            }
        }

        // A ring chart: the centre circle covers 70% of the radius, with labels inside the slices
        // and 1 unit of spacing between slices.
        pieChardata = new PieChartData();
        pieChardata.setHasLabelsOnlyForSelected(false);
        pieChardata.setHasLabelsOutside(false);
        pieChardata.setHasCenterCircle(true);
        pieChardata.setValues(values);
        pieChardata.setSlicesSpacing(1);
        pieChardata.setCenterCircleScale(0.7f);

        pieChart.setPieChartData(pieChardata);
        // Rotation is set back to 0 with animation so every redraw starts from the same angle.
        pieChart.setChartRotation(0, true);

        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        pieChart.startAnimation(anim);
        pieChart.startDataAnimation(1000);
    }

    /**
     * Puts all three tabs back to the unselected background and hides all three indicators.
     * Callers then highlight the one for the current page, so only one is ever shown.
     */
    private void resetCornerAndChart() {
        ll_corner1.setBackgroundResource(R.drawable.corner_white_right);
        ll_corner2.setBackgroundResource(R.drawable.corner_white_right);
        ll_corner3.setBackgroundResource(R.drawable.corner_white_right);

        ll_position.setVisibility(View.GONE);
        ll_grad.setVisibility(View.GONE);
        ll_learn.setVisibility(View.GONE);
    }

    private void initView() {
        LayoutInflater inflater = getLayoutInflater();
        LayoutInflater lf = LayoutInflater.from(this);
        // The three page views are inflated with no parent; ViewAdapter later places them in the
        // pager in viewList order.
        view1 = lf.inflate(R.layout.view_grade, null);
        view2 = lf.inflate(R.layout.view_learn, null);
        view3 = lf.inflate(R.layout.view_reach, null);
        // The big numbers and the share buttons are found inside the inflated pages, not in the
        // activity layout, so they are looked up on view1 to view3.
        tv_view1 = (TextView) view1.findViewById(R.id.tv_grad_view1);
        tv_view2 = (TextView) view2.findViewById(R.id.tv_learn_view2);
        tv_view3 = (TextView) view3.findViewById(R.id.tv_position_view3);

        ll_grad_show = (LinearLayout) view1.findViewById(R.id.ll_grad_show);
        ll_learn_show = (LinearLayout) view2.findViewById(R.id.ll_learn_show);
        ll_position_show = (LinearLayout) view3.findViewById(R.id.ll_position_show);

        ll_grad_show.setOnClickListener(this);
        ll_learn_show.setOnClickListener(this);
        ll_position_show.setOnClickListener(this);

        tv_main_ymt = (TextView) findViewById(R.id.tv_main_ymt);
        ll_corner1 = (LinearLayout) findViewById(R.id.ll_corner1);
        ll_corner2 = (LinearLayout) findViewById(R.id.ll_corner2);
        ll_corner3 = (LinearLayout) findViewById(R.id.ll_corner3);
        ll_grad = (LinearLayout) findViewById(R.id.ll_grad);
        ll_learn = (LinearLayout) findViewById(R.id.ll_learn);
        ll_position = (LinearLayout) findViewById(R.id.ll_position);

        back = (ImageView) findViewById(R.id.iv_back_data);
        calendar = (RelativeLayout) findViewById(R.id.rl_chart_calendar);
        chat_pager = (ViewPager) findViewById(R.id.chat_pager);
        // Back arrow and calendar header both go to onClick.
        back.setOnClickListener(this);
        calendar.setOnClickListener(this);
        expCalendarView = (ExpCalendarView) findViewById(R.id.calenderView);
        kk_calendar = (RelativeLayout) findViewById(R.id.rl_kk_calendar);

        lineChart = (LineChartView) findViewById(R.id.line_chart);
        wv = (WheelView) findViewById(R.id.wv_whell);
        columnChart = (ColumnChartView) findViewById(R.id.column_chart);

        learnLog = (LinearLayout) findViewById(R.id.ll_learn_log);
        learnLog.setOnClickListener(this);

        pieChart = (PieChartView) findViewById(R.id.pie_chart);
        positionLog = (LinearLayout) findViewById(R.id.ll_position_log);
        positionLog.setOnClickListener(this);

        tv_ps_enhance = (TextView) findViewById(R.id.tv_ps_enhance);
        tv_ps_ok = (TextView) findViewById(R.id.tv_ps_ok);
        tv_ps_wait = (TextView) findViewById(R.id.tv_ps_wait);

        // Tapping the area below the open calendar closes it.
        rl_calendar_below_view = (RelativeLayout) findViewById(R.id.rl_calendar_below_view);
        rl_calendar_below_view.setOnClickListener(this);

        tv_baby_name = (TextView) findViewById(R.id.tv_baby_name);
        tv_baby_learn_evaluate = (TextView) findViewById(R.id.tv_baby_learn_evaluate);
        // The name comes from the intent extra read in onCreate; if the extra is missing the view
        // gets null.
        tv_baby_name.setText(lampBabyName);

        tv_ps_ok_min = (TextView) findViewById(R.id.tv_ps_ok_min);
        tv_ps_little_min = (TextView) findViewById(R.id.tv_ps_little_min);
        tv_ps_serious_min = (TextView) findViewById(R.id.tv_ps_serious_min);
        tv_ps_hypsokinesis_min = (TextView) findViewById(R.id.tv_ps_hypsokinesis_min);

    }

    /**
     * 根据统计数据显示曲线
     */
    private void initLineChart(PersonLampReportResult.Content.Report.ScoreSevenDays[] sevenDays) {
        // Draws one point per element of sevenDays, reading the array from its last element to its
        // first.
        lineChart.setVisibility(View.VISIBLE);
        // 清空轴列表
        if (mAxisXValues != null) {
            mAxisXValues.clear();
        }
        // 清空值列表
        if (mPointValues != null) {
            mPointValues.clear();
        }
        // x counts up from 0 while i counts down, so the array's last element sits at x = 0. For
        // three days d0, d1, d2 the points are d2 at 0, d1 at 1 and d0 at 2.
        int x = -1;
        for (int i = sevenDays.length - 1; i >= 0; i--) {
            ++x;
            // Labels use characters 5 to 9 of each date string, so every date must be at least 10
            // characters long, or substring throws.
            mAxisXValues.add(new AxisValue(x).setLabel(sevenDays[i].getDate().substring(5, 10)));

        }
        int y = -1;
        for (int i = sevenDays.length - 1; i >= 0; i--) {
            ++y;
            // Point y is the day's score; the viewport set below runs up to 110.
            mPointValues.add(new PointValue(y, sevenDays[i].getScore()));
        }

        // 在mPointValues里添加好点后，设置linechart的相关属性
        Line line = new Line(mPointValues).setColor(Color.parseColor("#B1C9FF"));// 这里是该条线的颜色
        List<Line> lines = new ArrayList<Line>();
        // 设置每个点所用的形状，此处为圆形
        line.setShape(ValueShape.CIRCLE);
        // 是否设为一个圆滑的曲线
        line.setCubic(false);
        // Straight segments with no fill; every point shows a value label.
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        // 初始化折线图表数据
        lineData = new LineChartData();
        // 存放所有线条的list
        lineData.setLines(lines);
        // x轴
        Axis axisX = new Axis();
        // Untilted, light-grey 11sp axis labels.
        axisX.setHasTiltedLabels(false);
        // 设 置字体颜色
        axisX.setTextColor(Color.parseColor("#D6D6D9"));
        axisX.setTextSize(11);
        // 设置坐标轴的值
        axisX.setValues(mAxisXValues);
        lineData.setAxisXBottom(axisX);
        // Value labels are drawn without a background box.
        lineData.setValueLabelBackgroundEnabled(false);
        // 数据动画
        lineChart.startDataAnimation(2000);
        // 获取点击事件权限
        lineChart.setInteractive(true);
        // 设置数据源
        lineChart.setLineChartData(lineData);
        // 禁掉缩放
        lineChart.setZoomEnabled(false);
        // Zoom is off but scrolling stays on inside the maximum viewport.
        lineChart.setScrollEnabled(true);
        // 设置显示范围，Y轴为0到110

        Viewport v = new Viewport(0, 110, 6, 0);
        // Viewport(left 0, top 110, right 6, bottom 0): x from 0 to 6 gives room for exactly seven
        // points.
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        lineChart.startAnimation(anim);
    }

    // 默认显示数据
    private void initLineChart() {

        // 清空轴列表
        if (mAxisXValues != null) {
            // Error and empty path: both lists are cleared before the zero line is built.
            mAxisXValues.clear();
        }
        // 清空值列表
        if (mPointValues != null) {
            mPointValues.clear();
        }

        // The three page numbers are reset to 0 along with the chart.
        tv_view1.setText("0");
        tv_view2.setText("0");
        tv_view3.setText("0");
        // Seven fixed placeholder labels with scores of zero, so the empty chart keeps the
        // seven-point layout.
        String date[] = {"01-1", "01-2", "01-3", "01-4", "01-5", "01-6", "01-7"};
        final int[] score = {0, 0, 0, 0, 0, 0, 0};
        // 初始化数据
        for (int i = 0; i < date.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(date[i]));
        }

        for (int i = 0; i < score.length; i++) {
            mPointValues.add(new PointValue(i, score[i]));
        }
        // 在mPointValues里添加好点后，设置linechart的相关属性
        lineChart.setVisibility(View.VISIBLE);
        // Same styling as the report version, except that this line is cubic (smoothed); with
        // every point at zero it is drawn flat.
        Line line = new Line(mPointValues).setColor(Color.parseColor("#B1C9FF"));// 这里是该条线的颜色
        List<Line> lines = new ArrayList<Line>();
        // 设置每个点所用的形状，此处为圆形
        line.setShape(ValueShape.CIRCLE);
        // 是否设为一个圆滑的曲线
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(false);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        // 初始化折线图表数据
        lineData = new LineChartData();
        // 存放所有线条的list
        lineData.setLines(lines);
        // x轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        // 设 置字体颜色
        axisX.setTextColor(Color.parseColor("#D6D6D9"));
        axisX.setTextSize(11);
        // 设置坐标轴的值
        axisX.setValues(mAxisXValues);
        lineData.setAxisXBottom(axisX);
        lineData.setValueLabelBackgroundEnabled(false);
        // 数据动画
        lineChart.startDataAnimation(2000);
        // 获取点击事件权限
        lineChart.setInteractive(true);
        // 设置数据源
        lineChart.setLineChartData(lineData);
        // 禁掉缩放
        lineChart.setZoomEnabled(false);
        lineChart.setScrollEnabled(true);
        // 设置显示范围，Y轴为0到110

        Viewport v = new Viewport(0, 110, 6, 0);
        // Same 0 to 6 by 0 to 110 window as the report chart, so switching between the two does
        // not move the axes.
        lineChart.setMaximumViewport(v);
        lineChart.setCurrentViewport(v);
        AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
        anim.setDuration(1000);
        lineChart.startAnimation(anim);
    }

    @Override
    public void onClick(View view) {

        // Every view registered with this listener is handled by id here; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back_data:
                goToData();
                break;
            case R.id.rl_chart_calendar:
                // The calendar header toggles between open and closed.
                if (calendarHidden) {
                    calendarShow();
                } else {
                    calendarDismiss();
                }

                break;
            case R.id.ll_learn_log:
                Intent intent = new Intent(ChartActivity.this, LogActivity.class);
                String jsonStudyLogs = "{}";
                // The report is serialized before the check below; "{}" stands in when report is
                // null, but the check then stops the click anyway.
                if (report != null) {
                    jsonStudyLogs = JsonUtil.toJson(report);
                }

                // No log screen opens without a report or when tip20, with "{child}" removed and
                // trimmed, equals the no-study-data text.
                if (report == null || report.getTip20().replace("{child}", "").trim().equals("今天还没有学习数据哦")) {
                    ToolToast.showShort("还没有学习数据");
                    break;
                }
                intent.putExtra("report", jsonStudyLogs);
                // logFlag 0 opens the log screen for study data; the posture button below sends 1.
                intent.putExtra("logFlag", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_position_log:
                Intent intentP = new Intent(ChartActivity.this, LogActivity.class);
                String jsonStudyLogs1 = "{}";
                if (report != null) {
                    jsonStudyLogs1 = JsonUtil.toJson(report);
                }
                // Same check as the study log, with a posture toast instead.
                if (report == null || report.getTip20().replace("{child}", "").trim().equals("今天还没有学习数据哦")) {
                    ToolToast.showShort("还没有坐姿数据");
                    break;
                }
                intentP.putExtra("report", jsonStudyLogs1);
                intentP.putExtra("logFlag", 1);
                startActivity(intentP);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_calendar_below_view:
                calendarDismiss();
                break;
            case R.id.ll_grad_show:
                // Each share button sets its kind and title, then disables itself until uiHandler
                // gets the image reply or an error, so repeated taps cannot stack requests.
                shareKind = 0;
                shareTitle = "学习评价炫耀";
                ll_grad_show.setClickable(false);
                shareImage();
                break;
            case R.id.ll_learn_show:
                shareKind = 1;
                shareTitle = "学习时长炫耀";
                ll_learn_show.setClickable(false);
                shareImage();
                break;
            case R.id.ll_position_show:
                shareKind = 2;
                shareTitle = "坐姿达标炫耀";
                ll_position_show.setClickable(false);
                shareImage();
                break;
        }

    }

    /**
     * Sends every share field in one request. Values not yet filled by a report or the lamp
     * details go out as their defaults; the reply arrives as case 287, or as an error case.
     */
    private void shareImage() {
        LampProtocolDoc.getShareImage(MyAsyncHttpClient.getInstance(), babyId, babyAvatar, babyNickname, uid, avatarFileUrl,
                userHeadName, lampRecordId, lampColor, lampName, displayDate, babyGender, totalStudySecs, score, goodPosPercent,
                goodPosMins, leanBackMins, leanForwardMins, leanSevereMins, beyondScoreRate, beyondStudyMinsRate, beyondGoodPosRate, shareKind, uiHandler);
    }

    /**
     * Shows the calendar, so calendarHidden becomes false. A zero duration makes the slide take
     * effect at once.
     */
    private void calendarShow() {
        calendarHidden = false;
        // The calendar is made visible before the slide animation is attached.
        kk_calendar.setVisibility(View.VISIBLE);
        Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        appearAnimation.setDuration(0);
        kk_calendar.setAnimation(appearAnimation);
        kk_calendar.animate();
        appearAnimation.start();

    }

    private void calendarDismiss() {
        // Restores the full selected date, replacing any year and month text left from month
        // scrolling.
        tv_main_ymt.setText(selectDateTemp);
        calendarHidden = true;
        Animation disappearAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        // With zero duration the slide ends at once; the view is then set to GONE.
        disappearAnimation.setDuration(0);
        kk_calendar.setAnimation(disappearAnimation);
        kk_calendar.animate();
        disappearAnimation.start();
        kk_calendar.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that, like the back arrow, it first closes an open calendar.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goToData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToData() {

        // An open calendar is only closed; a second back press leaves the screen.
        if (!calendarHidden) {
            calendarDismiss();
            Logger.info("cal1" + calendarHidden);
        } else {
            if (expCalendarView != null) {
                expCalendarView = null;
            }
            // Leaving finishes this screen through the manager and opens the main screen with the
            // right-push transition.
            AppManager.getAppManager().finishActivity(ChartActivity.class);
            Intent intent = new Intent(ChartActivity.this, NMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            ChartActivity.this.finish();
        }
    }

    @Override
    public void onRequestFinished(Object tag, String JsonTag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, which needs them to finish shares started
        // through ShareAction.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 重置大红花
     */
    private void resetDaHongHua() {
        // Any exception while clearing marks is dropped, so a marks problem leaves the calendar as
        // it was instead of ending the reply handling.
        try {
            MarkedDates md = expCalendarView.getMarkedDates();
            List<DateData> l = md.getAll();
            if (l != null && l.size() > 0) {
                // Removes stored marks, walking the list from its end.
                for (int i = l.size() - 1; i > 0; i--) {
                    DateData dd = l.get(i);
                    expCalendarView.unMarkDate(dd);
                    Logger.info("unmark: " + dd.toString());
                }
            }
            // Refreshes after unmarking, so cleared days disappear even if the new day list is
            // empty.
            expCalendarView.refresh();
        } catch (Exception e) {
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the share SDK's resources held for this activity.
        UMShareAPI.get(this).release();
        // Drops queued replies of these codes so they cannot update views after the activity is
        // destroyed.
        if (uiHandler != null) {
            uiHandler.removeMessages(287);
            uiHandler.removeMessages(305);
            uiHandler.removeMessages(104);
            uiHandler.removeMessages(288);
            uiHandler.removeMessages(289);
        }
    }

}
