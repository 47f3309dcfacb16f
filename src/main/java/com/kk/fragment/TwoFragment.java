/*
 * Shows the homework-tutoring screen inside NMainActivity and keeps it in step with the server.
 * Each onResume sends several HomeworkProtocolDoc requests whose answers come back as Messages to
 * uiHandler, and a switch on msg.what updates the views from them. The student-info answer sets
 * studentMissing and then triggers the product-status request, whose status code decides which
 * panels show. Taps go through onClick, which mostly starts other activities, while a first-run
 * guide overlay blocks the other tiles until it is tapped through twice. A payment-success dialog
 * can lead into a student-info dialog whose avatar passes through camera or gallery, a crop step
 * and a fixed file under external storage.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kk.bean.MyHomework;
import com.kk.camera.CameraActivity;
import com.kk.chart.ConversationActivity;
import com.kk.chart.GiftVoucherActivity;
import com.kk.chart.LearnReportActivity;
import com.kk.chart.MyAssignmentActivity;
import com.kk.chart.OpenServerActivity;
import com.kk.chart.RenewActivity;
import com.kk.chart.ShareActivity;
import com.kk.chart.SubWorkActivity;
import com.kk.chart.UpdateStudentInfoActivity;
import com.kk.chart.WrongTitleActivity;
import com.kk.data.HistoryActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.PhotoChooseDialog;
import com.kk.plan.PlanDemoVideoActivity;
import com.kk.plan.WeChatActivity;
import com.kk.utils.Constants;
import com.kk.utils.GetImagePath;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.ToolUnit;
import com.kk.utils.Tools;
import com.kk.view.EditStudentInfoDialog;
import com.kk.view.HowUseDialog;
import com.kk.view.HowUseProblemDialog;
import com.kk.view.PaySucceedDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 主界面点击 作业辅导后的介绍界面
 */
public class TwoFragment extends Fragment implements View.OnClickListener, HowUseDialog.OnButtonClickListener, HowUseProblemDialog.OnButtonClickListener {
    /**
     * Set from getActivity() on every onCreateView call; used for preferences, resources, dialogs
     * and intents, and cast to NMainActivity in initData.
     */
    private Context mContext = null;
    /**
     * Root view kept across onCreateView calls, so the layout, listeners and handler are built
     * only once per fragment instance.
     */
    private View mView = null;
    /**
     * Found once in initViewAndListener; after that, uiHandler, onClick and the bind check change
     * their text, visibility and clickability.
     */
    private TextView ch_check, ma_check, en_check, stu_data;
    private LinearLayout ch_click, math_click, eng_click, camera_solve, submit_work, vip_renew, ll_open_wait;
    private ImageView back, pieChart1, pieChart2, pieChart3, first_view, two_view, tv_right_image;
    private ImageView work_play, work_title;
    private LinearLayout ll_paying, server_colse, server_open, ll_open_now, ll_my_assignment, ll_learn_report, ll_kk_gift, ll_error_collect, ll_wx_bind, ll_kk_teacher, correct_ok, new_report;
    private RelativeLayout rl_right_image_view;
    private TextView titleName, vip_days, work_intro, work_intro1;
    private RelativeLayout view_show;
    /**
     * Guide step for the overlay. It starts at 1, so the first tap on rl_view_show swaps the
     * images; that tap sets it to 0, and the next tap finishes the guide.
     */
    private int show_flag = 1;
    /**
     * Read once in initData and sent as the user id with every request, so it holds whatever was
     * stored when the view was first built.
     */
    private int uid;
    private NMainActivity activity;
    private EditStudentInfoDialog Edit;
    private PhotoChooseDialog dialog;
    /**
     * Written only by the student-info answer (message 700) and read in the status-2 branch of
     * message 601.
     */
    public boolean studentMissing = false;
    private TextView tv_bind_wx;
    /**
     * Copied from the content.expire string each time message 601 arrives with errorCode 0.
     */
    private String expire;
    /**
     * Taken from the same answer; shown as the remaining-days label and passed to RenewActivity.
     * It stays 0 until the first product-status answer arrives.
     */
    private int daysLeft;
    private String serviceId;
    private String token;
    private PaySucceedDialog paySucceedDialog;
    /**
     * Callback target for every HomeworkProtocolDoc request; created in initHandler, so it exists
     * before onResume first sends requests.
     */
    private Handler uiHandler;
    /**
     * Hidden only by the banned-status branch of message 601.
     */
    private View vv_vip;

    /**
     * Returns the cached root when it exists, first detaching it from any old parent, because a
     * view can have only one parent and adding it again would throw. On the first call it inflates
     * the layout, finds the views, creates uiHandler and reads the uid, in that order, because
     * initData touches view_show, which initViewAndListener must already have found.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // With a null root the container is not used to build layout params for the root view;
            // the fragment framework attaches the returned view itself.
            mView = inflater.inflate(R.layout.fragment_two, null);
            initViewAndListener();
            initHandler();

            initData();
        }
        return mView;
    }

    /* 控件的初始化和监听器 */
    private void initViewAndListener() {
        pieChart1 = (ImageView) mView.findViewById(R.id.ch_pie_chart);
        pieChart2 = (ImageView) mView.findViewById(R.id.math_pie_chart);
        pieChart3 = (ImageView) mView.findViewById(R.id.en_pie_chart);
        view_show = (RelativeLayout) mView.findViewById(R.id.rl_view_show);
        ll_open_now = (LinearLayout) mView.findViewById(R.id.ll_open_now);
        ll_my_assignment = (LinearLayout) mView.findViewById(R.id.ll_my_assignment);
        ll_learn_report = (LinearLayout) mView.findViewById(R.id.ll_learn_report);
        // The title TextView id comes from a library's R class, so fragment_two must contain a
        // view with that id or the next line fails.
        titleName = (TextView) mView.findViewById(io.rong.imkit.R.id.tv_title);
        titleName.getPaint().setFakeBoldText(true);   //加粗
        // Default title; the status-0 branch of message 601 replaces it, and the status -1 and 2
        // branches put this text back.
        titleName.setText("云老师" + "  " + "作业辅导");
        back = (ImageView) mView.findViewById(R.id.iv_left_goback);
        ll_kk_teacher = (LinearLayout) mView.findViewById(R.id.ll_kk_teacher);
        work_title = (ImageView) mView.findViewById(R.id.iv_work_title);
        work_play = (ImageView) mView.findViewById(R.id.iv_work_play);
        first_view = (ImageView) mView.findViewById(R.id.iv_first_view);
        two_view = (ImageView) mView.findViewById(R.id.iv_two_view);
        ll_paying = (LinearLayout) mView.findViewById(R.id.ll_paying);
        ch_check = (TextView) mView.findViewById(R.id.tv_ch_check);
        ma_check = (TextView) mView.findViewById(R.id.tv_math_check);
        en_check = (TextView) mView.findViewById(R.id.tv_en_check);
        tv_bind_wx = (TextView) mView.findViewById(R.id.tv_bind_wx);

        server_colse = (LinearLayout) mView.findViewById(R.id.ll_server_colse);
        server_open = (LinearLayout) mView.findViewById(R.id.ll_server_open);
        submit_work = (LinearLayout) mView.findViewById(R.id.ll_submit_work);
        new_report = (LinearLayout) mView.findViewById(R.id.ll_new_report);
        correct_ok = (LinearLayout) mView.findViewById(R.id.ll_correct_ok);
        vip_renew = (LinearLayout) mView.findViewById(R.id.ll_vip_renew);
        ll_open_wait = (LinearLayout) mView.findViewById(R.id.ll_open_wait);
        camera_solve = (LinearLayout) mView.findViewById(R.id.ll_camera_solve);
        ll_error_collect = (LinearLayout) mView.findViewById(R.id.ll_error_collect);
        ll_wx_bind = (LinearLayout) mView.findViewById(R.id.ll_wx_bind);
        vip_days = (TextView) mView.findViewById(R.id.tv_vip_days);
        work_intro = (TextView) mView.findViewById(R.id.tv_work_intro);
        // Styles the intro once here; the status-2 branch calls setTextStye again to restore the
        // text before it may overwrite it.
        setTextStye(work_intro);
        work_intro1 = (TextView) mView.findViewById(R.id.tv_work_intro1);
        vv_vip = mView.findViewById(R.id.vv_vip);
        // The left back button is reused as a share button: it gets a gift image, and its click in
        // onClick opens ShareActivity.
        back.setBackgroundResource(R.drawable.share_gift);
        stu_data = (TextView) mView.findViewById(R.id.tv_stu_data);
        ch_click = (LinearLayout) mView.findViewById(R.id.ll_ch_click);
        math_click = (LinearLayout) mView.findViewById(R.id.ll_math_click);
        eng_click = (LinearLayout) mView.findViewById(R.id.ll_eng_click);
        ll_kk_gift = (LinearLayout) mView.findViewById(R.id.ll_kk_gift);
        // Every view registered here shares onClick, which tells them apart by view id; the
        // status-0 branch of message 601 can switch off their clickability until the guide is
        // finished.
        ll_kk_gift.setOnClickListener(this);
        ll_wx_bind.setOnClickListener(this);
        ch_click.setOnClickListener(this);
        math_click.setOnClickListener(this);
        eng_click.setOnClickListener(this);
        ll_open_wait.setOnClickListener(this);
        ll_kk_teacher.setOnClickListener(this);
        submit_work.setOnClickListener(this);
        vip_renew.setOnClickListener(this);
        work_play.setOnClickListener(this);
        camera_solve.setOnClickListener(this);
        ll_open_now.setOnClickListener(this);
        ll_my_assignment.setOnClickListener(this);
        ll_learn_report.setOnClickListener(this);
        view_show.setOnClickListener(this);
        back.setOnClickListener(this);
        ll_error_collect.setOnClickListener(this);
        rl_right_image_view = (RelativeLayout) mView.findViewById(R.id.rl_right_image_view);
        // Hidden until a product-status answer with status 0 shows it; tapping it opens
        // UpdateStudentInfoActivity.
        rl_right_image_view.setVisibility(View.GONE);
        rl_right_image_view.setOnClickListener(this);
        tv_right_image = (ImageView) mView.findViewById(R.id.tv_right_image);
        tv_right_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.students_edit_icon));
    }

    /**
     * Builds the two-line intro and makes the range [0, 4) bold and dark grey (#333333): the first
     * four characters, up to and including the full-width colon. SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * text inserted at either edge outside the spans. The parameter shadows the field of the same
     * name, so whichever TextView is passed receives the text.
     */
    private void setTextStye(TextView work_intro) {
        String str = "云老师：1-9年级孩子云端作业管" + "\n" + "理系统，真正有效提高学习成绩。";
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 加粗
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置字体颜色
        work_intro.setText(style);
    }

    ///接口数据请求
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each message code belongs to one answer type and carries its JSON text in the
                // message Bundle under its own key; codes not listed fall to default and are
                // ignored.
                switch (msg.what) {
                    // Code 123 sends the student-info request again with the same handler, without
                    // waiting for the next onResume.
                    case 123://重新获取学生信息
                        HomeworkProtocolDoc.getStudentInfo(MyAsyncHttpClient.getClient(), uid, uiHandler);
                        break;
                    case 700:
                        String userStudentGet = msg.getData().getString("StudentInfo");
                        try {
                            JSONObject json = new JSONObject(userStudentGet);
                            // optInt yields 0 when errorCode is missing, so an answer without that
                            // key counts as success. With any other code nothing changes, and
                            // product status is not requested on this pass.
                            if (json.optInt("errorCode") == 0) {
                                // studentMissing is true when the answer has no student object,
                                // meaning the profile still has to be filled in. A grade is stored
                                // in Constants.GRADE_ID only when the student exists.
                                if (json.optJSONObject("content").optJSONObject("student") != null) {                                                //判断是否有 student对象，有 的得到年级
                                    studentMissing = false;
                                    // A missing grade also reads as 0 through optInt and is stored
                                    // as 0 in the shared static GRADE_ID.
                                    int grade = json.optJSONObject("content").optJSONObject("student").optInt("grade");
                                    Constants.GRADE_ID = grade;
                                } else {
                                    studentMissing = true;
                                }
                                // Product status is requested only here, after studentMissing has
                                // been set from this answer. That way case 601, status 2, sees
                                // this round's value. onResume does not request product status
                                // itself.
                                HomeworkProtocolDoc.userProductsFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 601:
                        String userProductsFull = msg.getData().getString("userProductsFull");
                        JSONObject json;
                        try {
                            json = new JSONObject(userProductsFull);
                            if (json.optInt("errorCode") == 0) {
                                // status is read with optInt, so content without a status key
                                // reads as 0 and takes the normal, active-service branch. Statuses
                                // other than 0, -1, 1 and 2 match no case and leave the views as
                                // they were.
                                int homeWorkStatus = json.optJSONObject("content").optInt("status");
                                // expire and daysLeft are refreshed from every successful answer,
                                // whatever the status.
                                expire = json.optJSONObject("content").optString("expire");
                                daysLeft = json.optJSONObject("content").optInt("daysLeft");
                                switch (homeWorkStatus) {
                                    // Active service: the title changes, the edit button and
                                    // remaining days appear, and the paying panel replaces the
                                    // intro and the video button. For example, daysLeft 12 puts 12
                                    // between the two parts of the days label.
                                    case 0://正常
                                        titleName.setText("今日作业");
                                        rl_right_image_view.setVisibility(View.VISIBLE);
                                        vip_days.setText("剩余 " + daysLeft + "天");
                                        server_colse.setVisibility(View.GONE);
                                        server_open.setVisibility(View.VISIBLE);
                                        work_title.setVisibility(View.GONE);
                                        work_play.setVisibility(View.GONE);
                                        ll_paying.setVisibility(View.VISIBLE);
                                        // view_flag reads 0 until the guide has been tapped
                                        // through, which stores 1. While it is 0, the overlay
                                        // becomes tappable, the first guide image shows and every
                                        // other tile is made unclickable, so taps can only advance
                                        // the guide; onClick turns the tiles back on.
                                        int view_flag = Tools.getTagInt(mContext, "view_flag", 0);
                                        if (view_flag == 0) {
                                            view_show.setClickable(true);
                                            first_view.setVisibility(View.VISIBLE);
                                            ll_kk_teacher.setClickable(false);
                                            submit_work.setClickable(false);
                                            ch_click.setClickable(false);
                                            math_click.setClickable(false);
                                            eng_click.setClickable(false);
                                            vip_renew.setClickable(false);
                                            camera_solve.setClickable(false);
                                            ll_open_now.setClickable(false);
                                            ll_my_assignment.setClickable(false);
                                            ll_wx_bind.setClickable(false);
                                            ll_learn_report.setClickable(false);
                                            ll_error_collect.setClickable(false);
                                            ll_kk_gift.setClickable(false);
                                        } else {
                                            // Guide already done: the overlay area stops taking
                                            // taps, and the tiles keep the clickability they
                                            // already have.
                                            view_show.setClickable(false);
                                        }
                                        break;
                                    // Not purchased: the intro, the video button and the
                                    // closed-service panel show; the title is reset in case an
                                    // earlier status-0 answer changed it.
                                    case -1://未购买
                                        work_title.setVisibility(View.VISIBLE);
                                        work_play.setVisibility(View.VISIBLE);
                                        ll_paying.setVisibility(View.GONE);
                                        server_colse.setVisibility(View.VISIBLE);
                                        server_open.setVisibility(View.GONE);
                                        titleName.setText("云老师" + "  " + "作业辅导");
                                        break;
                                    // Banned: like the not-purchased layout, but the renew tile
                                    // and vv_vip are hidden and a disabled notice shows, while the
                                    // title is left as it was. No other branch here sets those two
                                    // views back to visible.
                                    case 1://封禁
                                        work_title.setVisibility(View.VISIBLE);
                                        ll_paying.setVisibility(View.GONE);
                                        work_play.setVisibility(View.VISIBLE);
                                        server_colse.setVisibility(View.VISIBLE);
                                        server_open.setVisibility(View.GONE);
                                        vip_renew.setVisibility(View.GONE);
                                        vv_vip.setVisibility(View.GONE);
                                        work_intro1.setVisibility(View.VISIBLE);
                                        work_intro1.setText("您的服务已被禁用");
                                        break;
                                    // Opening in progress: the closed-service panel shows with a
                                    // waiting tile in place of the open-now tile, and the intro
                                    // and waiting label are reset to their defaults before the
                                    // student check below.
                                    case 2://开通中
                                        titleName.setText("云老师" + "  " + "作业辅导");
                                        work_title.setVisibility(View.VISIBLE);
                                        work_play.setVisibility(View.VISIBLE);
                                        ll_paying.setVisibility(View.GONE);
                                        server_colse.setVisibility(View.VISIBLE);
                                        server_open.setVisibility(View.GONE);
                                        work_intro1.setVisibility(View.VISIBLE);
                                        work_intro1.setText("助教将尽快与您取得联系");
                                        ll_open_now.setVisibility(View.GONE);
                                        ll_open_wait.setVisibility(View.VISIBLE);
                                        setTextStye(work_intro);
                                        stu_data.setText("服务开通中...");
                                        stu_data.setTextColor(getResources().getColor(R.color._999999));
                                        // The status-2 defaults are set first and then overridden
                                        // when studentMissing is true. This handler runs again on
                                        // every onResume, so each pass rewrites the same views.
                                        ll_open_wait.setBackgroundColor(0xFFFFFF);
                                        ll_open_wait.setClickable(false);
                                        // With no student profile, the waiting tile becomes a blue
                                        // button that asks for data; its click sets PaySucceeFlag
                                        // and opens the payment-success dialog through
                                        // showPalyDialog.
                                        if (studentMissing) {
                                            ll_open_wait.setClickable(true);
                                            work_intro.setText("为了给您的孩子更好地分配老师，请" + "\n" + "如实完善学生资料哦~");
                                            work_intro1.setVisibility(View.GONE);
                                            stu_data.setText("补充资料");
                                            stu_data.setTextColor(getResources().getColor(R.color.toolbar));
                                            ll_open_wait.setBackgroundResource(R.drawable.corner_blue1);
                                        }
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 605: //是否有未读的报告
                        String reportCount = msg.getData().getString("reportCountFull");
                        Logger.info("0.0  " + reportCount);
                        try {
                            JSONObject obj = new JSONObject(reportCount);
                            // Unlike cases 700 and 601, getInt and getJSONObject throw
                            // JSONException on a missing key, so a malformed answer is caught
                            // below and leaves the badge unchanged. For example, count 3 shows the
                            // new-report badge and count 0 hides it.
                            if (obj.getInt("errorCode") == 0) {
                                int unreadReportCount = obj.getJSONObject("content").getInt("count");
                                if (unreadReportCount > 0) {
                                    new_report.setVisibility(View.VISIBLE);
                                } else {
                                    new_report.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 702:
                        // Code 702 carries the newer summary; if its key is absent, the pie charts
                        // are left untouched.
                        String summaryOfTodayFullNew = msg.getData().getString("summaryOfTodayFullNew");
                        if (summaryOfTodayFullNew != null) {
                            try {
                                JSONObject todayNew = new JSONObject(summaryOfTodayFullNew);
                                // Entries 0, 1 and 2 of summaries feed the Chinese, math and
                                // English charts in that order. Each entry is turned back into
                                // text and parsed again as its own JSONObject. An index beyond the
                                // array throws JSONException, which stops all three chart updates.
                                String Ch = todayNew.optJSONObject("content").optJSONArray("summaries").get(0).toString();
                                String Math = todayNew.optJSONObject("content").optJSONArray("summaries").get(1).toString();
                                String English = todayNew.optJSONObject("content").optJSONArray("summaries").get(2).toString();
                                JSONObject jsonCh = new JSONObject(Ch);
                                JSONObject jsonMath = new JSONObject(Math);
                                JSONObject jsonEnglish = new JSONObject(English);
                                // A subject without lastOrder keeps its current chart image.
                                // Otherwise score A picks the _a drawable, B the _b one, and any
                                // other value, including a missing score, the _c one.
                                if (jsonCh.optJSONObject("lastOrder") != null) {
                                    String score = jsonCh.optJSONObject("lastOrder").optString("score");
                                    if (score.equals("A")) {
                                        pieChart1.setImageResource(R.drawable.ch_a);
                                    } else if (score.equals("B")) {
                                        pieChart1.setImageResource(R.drawable.ch_b);
                                    } else {
                                        pieChart1.setImageResource(R.drawable.ch_c);
                                    }
                                }
                                if (jsonMath.optJSONObject("lastOrder") != null) {
                                    String score = jsonMath.optJSONObject("lastOrder").optString("score");
                                    if (score.equals("A")) {
                                        pieChart2.setImageResource(R.drawable.math_a);
                                    } else if (score.equals("B")) {
                                        pieChart2.setImageResource(R.drawable.math_b);
                                    } else {
                                        pieChart2.setImageResource(R.drawable.math_c);
                                    }
                                }
                                if (jsonEnglish.optJSONObject("lastOrder") != null) {
                                    String score = jsonEnglish.optJSONObject("lastOrder").optString("score");
                                    if (score.equals("A")) {
                                        pieChart3.setImageResource(R.drawable.eng_a);
                                    } else if (score.equals("B")) {
                                        pieChart3.setImageResource(R.drawable.eng_b);
                                    } else {
                                        pieChart3.setImageResource(R.drawable.eng_c);
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        break;
                    case 505: //是否有未读的批改
                        String unreadOrderCountFull = msg.getData().getString("unreadOrderCountFull");
                        try {
                            JSONObject object = new JSONObject(unreadOrderCountFull);
                            if (object.getInt("errorCode") == 0) {
                                // A count above 0 shows the corrected badge, and 0 hides it; a
                                // missing key throws, is caught, and leaves the badge as it was.
                                int flag = object.getJSONObject("content").getInt("count");
                                if (flag > 0) {
                                    correct_ok.setVisibility(View.VISIBLE);
                                } else {
                                    correct_ok.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 继续执行今日作业汇总的处理
                    case 506://今日作业汇总
                        String summaryOfTodayFull = msg.getData().getString("summaryOfTodayFull");
                        if (summaryOfTodayFull != null) {
                            Gson mGson = new Gson();
                            // Tools.clearErrorCodeFromJson processes the text before Gson maps it
                            // onto MyHomework; summaries 0, 1 and 2 are the Chinese, math and
                            // English subjects, matching the labels below.
                            MyHomework homework = mGson.fromJson(Tools.clearErrorCodeFromJson(summaryOfTodayFull), MyHomework.class);
                            List<MyHomework.Summaries> summaries = homework.getContent().getSummaries();
                            int wrongCh = summaries.get(0).getCrossCount();                  //错误
                            int rightCh = summaries.get(0).getTickCount();                           //正确
                            int wrongMath = summaries.get(1).getCrossCount();                 //错误
                            int rightMath = summaries.get(1).getTickCount();                            //正确
                            int wrongEnglish = summaries.get(2).getCrossCount();   //错误
                            int rightEnglish = summaries.get(2).getTickCount();                                     //正确
                            int pageCh = summaries.get(0).getOrderCount();
                            int pageMath = summaries.get(1).getOrderCount();
                            int pageEnglish = summaries.get(2).getOrderCount();
                            // Each subject has three outcomes. Any tick or cross means corrected
                            // work, and the label shows the order count; no marks but some orders
                            // means waiting for correction; no orders means waiting for upload.
                            // For example, ticks 0, crosses 0, orders 2 gives the
                            // waiting-for-correction text, while ticks 3, crosses 1, orders 2
                            // shows 2 pieces of homework.
                            if (rightCh > 0 || wrongCh > 0) {                //如果有就显示当日作业量
                                ch_check.setText("语" + " " + "·" + " " + pageCh + "份作业");
                            } else {
                                if (pageCh > 0) {                                                    //提交了作业
                                    ch_check.setText("语" + " " + "·" + " " + "等待批改");
                                } else {
                                    ch_check.setText("语" + " " + "·" + " " + "等待上传");
                                }

                            }

                            // The same three-way rule for math, from summary 1.
                            if (rightMath > 0 || wrongMath > 0) {
                                ma_check.setText("数" + " " + "·" + " " + pageMath + "份作业");
                            } else {
                                if (pageMath > 0) {                                                    //提交了作业
                                    ma_check.setText("数" + " " + "·" + " " + "等待批改");
                                } else {
                                    ma_check.setText("数" + " " + "·" + " " + "等待上传");
                                }

                            }
                            // The same rule for English, from summary 2.
                            if (rightEnglish > 0 || wrongEnglish > 0) {                //如果有就显示当日作业量
                                en_check.setText("英" + " " + "·" + " " + pageEnglish + "份作业");
                            } else {
                                if (pageEnglish > 0) {                                                    //提交了作业
                                    en_check.setText("英" + " " + "·" + " " + "等待批改");
                                } else {
                                    en_check.setText("英" + " " + "·" + " " + "等待上传");
                                }

                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The cast requires the host activity to be an NMainActivity; any other host throws
     * ClassCastException here. uid comes from Tools.getTagInt under the key Uid.
     */
    private void initData() {
        activity = (NMainActivity) mContext;
        uid = Tools.getTagInt(mContext, "Uid");

        // The guide overlay stays untappable until a status-0 answer finds the guide unfinished.
        view_show.setClickable(false);
    }

    /**
     * Dispatches on the clicked view's id. Apart from the guide overlay and the waiting tile,
     * every case opens another activity, and most then apply the push_left animations through
     * overridePendingTransition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_view_show:
                // Two-tap guide. The first tap, with show_flag 1, swaps the first image for the
                // second. The next tap stores view_flag 1 so later status-0 answers skip the
                // guide, hides the second image and re-enables every tile the status-0 branch
                // disabled.
                if (show_flag == 1) {
                    first_view.setVisibility(View.GONE);
                    two_view.setVisibility(View.VISIBLE);
                    show_flag = 0;
                } else {
                    Tools.setTagInt(mContext, "view_flag", 1);
                    two_view.setVisibility(View.GONE);
                    ll_kk_teacher.setClickable(true);
                    submit_work.setClickable(true);
                    ch_click.setClickable(true);
                    math_click.setClickable(true);
                    eng_click.setClickable(true);
                    vip_renew.setClickable(true);
                    camera_solve.setClickable(true);
                    ll_open_now.setClickable(true);
                    ll_my_assignment.setClickable(true);
                    ll_wx_bind.setClickable(true);
                    ll_learn_report.setClickable(true);
                    ll_error_collect.setClickable(true);
                    ll_kk_gift.setClickable(true);
                }

                break;
            case R.id.iv_work_play:
                // Starts the demo video screen and hands it a fixed video address under the
                // videoUrl extra.
                Intent intentP = new Intent(mContext, PlanDemoVideoActivity.class);
                intentP.putExtra("videoUrl", "https://media.example/wxapp/adVideo.mp4");
                startActivity(intentP);
                break;
            case R.id.ll_ch_click:

                // The three subject tiles open MyAssignmentActivity with index 0, 1 or 2, the same
                // subject order as the summaries.
                startMyAssignment(0);
                break;
            case R.id.ll_math_click:
                startMyAssignment(1);
                break;
            case R.id.ll_eng_click:
                startMyAssignment(2);
                break;
            case R.id.ll_open_now:
                Intent intent = new Intent(getActivity(), OpenServerActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_open_wait:
                // Setting the shared flag first is what lets showPalyDialog show the dialog now,
                // and the method clears it again. The tile reacts only when the status-2 branch
                // has made it clickable.
                Constants.PaySucceeFlag = true;
                showPalyDialog();
                break;
            case R.id.ll_submit_work:
                Intent subWork = new Intent(getActivity(), SubWorkActivity.class);
                startActivity(subWork);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_my_assignment:
                // Opens the assignment list at index 0, the same as the Chinese tile.
                startMyAssignment(0);
                break;
            case R.id.ll_learn_report:
                Intent intentLearnReport = new Intent(getActivity(), LearnReportActivity.class);
                startActivity(intentLearnReport);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_error_collect:
                Intent wrongTitleAssignment = new Intent(getActivity(), WrongTitleActivity.class);
                startActivity(wrongTitleAssignment);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_kk_teacher:
                Intent intentLearnTeacher = new Intent(getActivity(), ConversationActivity.class);
                startActivity(intentLearnTeacher);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_kk_gift:
                Intent intentGift = new Intent(getActivity(), GiftVoucherActivity.class);
                startActivity(intentGift);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_vip_renew:
                // Renewal needs a network. daysLeft comes from the last product-status answer and
                // is 0 if none has arrived yet.
                if (MyApplication.isNetworkReady()) {
                    Intent intentR = new Intent(getActivity(), RenewActivity.class);
                    intentR.putExtra("daysLeft",daysLeft);
                    startActivity(intentR);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    ToolToast.showShort(mContext, "请开启网络");
                }

                break;
            case R.id.ll_wx_bind:
                // Opens WeChatActivity with bindWxFlag true; testbindUserWx checks the bind label
                // again on the next onResume.
                Intent intentBind = new Intent(getActivity(), WeChatActivity.class);
                intentBind.putExtra("bindWxFlag", true);
                startActivity(intentBind);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_camera_solve:
                Intent intentH = new Intent(getActivity(), HistoryActivity.class);
                startActivity(intentH);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.iv_left_goback:
                Intent intentShare = new Intent(getActivity(), ShareActivity.class);
                startActivity(intentShare);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.rl_right_image_view:
                //跳转页面
                Intent updateIntent = new Intent(getActivity(), UpdateStudentInfoActivity.class);
                startActivity(updateIntent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * 查看是否绑定微信
     */
    private void testbindUserWx() {
        // Asks the bind-status endpoint about this uid. For an answer with errorCode 0, the label
        // shows bound only when content.result is true; a missing content or a false result shows
        // the go-bind text. Any other errorCode, a parse error or a failed request leaves the
        // label unchanged.
        String url = Constants.URL_USER_BUNDLE_WECHAT;
        RequestParams params = new RequestParams();
        params.put("uid", uid + "");
        MyAsyncHttpClient.getClient().get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // new String(bytes) decodes with the platform default charset, which is UTF-8 on
                // Android.
                String content = new String(bytes);
                Logger.info("查看是否用户已经绑定微信：  " + content);
                JSONObject obj;
                try {
                    obj = new JSONObject(content);
                    JSONObject json = obj.optJSONObject("content");
                    if (obj.optInt("errorCode") == 0) {
                        if (json != null && json.optBoolean("result")) {
                            tv_bind_wx.setText("已绑定");
                        } else {
                            tv_bind_wx.setText("去绑定");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failure is ignored; the label keeps its last text until the check runs again on
            // the next onResume.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
    }

    private void startMyAssignment(int indexMyAssignment) {
        // Shared by the subject tiles and the my-assignment tile: it passes the index as
        // indexMyAssignment and slides the new screen in.
        Intent intentMyAssignment = new Intent(getActivity(), MyAssignmentActivity.class);
        intentMyAssignment.putExtra("indexMyAssignment", indexMyAssignment);
        startActivity(intentMyAssignment);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /* 在这里请求接口 */
    @Override
    public void onResume() {
        // Runs every time this fragment comes back into view, including after any activity it
        // launched, so the whole screen is refreshed from the server each time.
        super.onResume();
        // The five requests go out together, and their answers reach uiHandler in whatever order
        // they arrive; only the student-info answer leads to a further request.
        HomeworkProtocolDoc.getStudentInfo(MyAsyncHttpClient.getClient(), uid, uiHandler);//获取学生信息
        HomeworkProtocolDoc.getUnreadOrderCountFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
        HomeworkProtocolDoc.getUnreadReportCountFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
        HomeworkProtocolDoc.getSummaryOfTodayFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
        HomeworkProtocolDoc.getSummaryOfTodayFullNew(MyAsyncHttpClient.getClient(), uid, uiHandler);
        // Shows the payment-success dialog only if the shared PaySucceeFlag is true at this
        // moment.
        showPalyDialog();
        testbindUserWx();
    }

    private void showPalyDialog() {
        // The flag is cleared before the dialog is built, so each setting of PaySucceeFlag gives
        // at most one dialog, even though onResume calls this every time. The dialog cannot be
        // closed by back or by outside taps, only through its yes callback.
        if (Constants.PaySucceeFlag) {
            Constants.PaySucceeFlag = false;
            paySucceedDialog = new PaySucceedDialog(mContext);
            paySucceedDialog.setCanceledOnTouchOutside(false);
            paySucceedDialog.setCancelable(false);
            paySucceedDialog.setOnPaySucceedClickListener(new PaySucceedDialog.onPaySucceedClickListener() {
                @Override
                public void yes(boolean isStudentFlag) {
                    paySucceedDialog.dismiss();
                    // isStudentFlag true opens the full UpdateStudentInfoActivity; false opens the
                    // inline EditStudentInfoDialog instead.
                    if (isStudentFlag) {
                        Intent studentIntent = new Intent(mContext, UpdateStudentInfoActivity.class);
                        startActivity(studentIntent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // The edit dialog is offset by a fifth of the screen width and a tenth of
                        // its height, so a 1080 by 1920 screen gives 216 and 192. getContext must
                        // be an Activity for these casts.
                        int minMoveX = ToolUnit.getScreenWidth((Activity) getContext()) / 5;//编辑框的左边距
                        int minMoveY = ToolUnit.getScreenHeight((Activity) getContext()) / 10;//编辑框的上边距
                        // The dialog gets this fragment's context and uiHandler; its take callback
                        // below starts the avatar flow.
                        Edit = new EditStudentInfoDialog(mContext, minMoveX, minMoveY, uiHandler, false);
                        Edit.setOnButtonClickListener(new EditStudentInfoDialog.OnButtonClickListener() {
                            @Override
                            public void take() {
                                dialog = new PhotoChooseDialog(mContext);
                                dialog.show();
                                dialog.setOnButtonClickListener(new PhotoChooseDialog.OnButtonClickListener() {
                                    @Override
                                    public void camera() {
                                        // When external storage is mounted, the camera is told to
                                        // write the photo to studentfilepath: as a FileProvider
                                        // content Uri with read and write grants from API 23, and
                                        // as a file Uri below that. When storage is not mounted,
                                        // the camera starts without an output, and the camera
                                        // result branch shows a toast instead of cropping.
                                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            File file = new File(studentfilepath);
                                            if (Build.VERSION.SDK_INT >= 23) {
                                                intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intentFromCapture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                                Uri contentUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", file);
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                                            } else {
                                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                            }
                                        }
                                        // Request code 1 routes the result to the
                                        // CAMERA_REQUEST_CODE branch of onActivityResult.
                                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void gallery() {
                                        // The gallery picker returns on a different request code
                                        // depending on API level. From API 23 it uses 4, whose
                                        // result is turned into a path and wrapped in a
                                        // FileProvider Uri; below that it uses 0, whose
                                        // data.getData() goes straight to cropping.
                                        Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                                        intentFromGallery.setType("image/*"); // 设置文件类型
                                        intentFromGallery.addCategory(Intent.CATEGORY_OPENABLE);
                                        File file = new File(studentfilepath);
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            Uri uriForFile = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk.modmodo.provider", file);
                                            intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                                            intentFromGallery.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            intentFromGallery.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            startActivityForResult(intentFromGallery, SELECT_PIC_NOUGAT);
                                        } else {
                                            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                                        }
                                        dialog.cancel();
                                    }

                                    @Override
                                    public void cancel() {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                        // Like the payment dialog, the edit dialog can be closed only through its
                        // own buttons.
                        Edit.setCancelable(false);
                        Edit.setCanceledOnTouchOutside(false);
                        Edit.show();
                    }
                }
            });
            paySucceedDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void use() {
        // HowUseDialog callback: stores camera_dialog 1 in preferences, then opens the camera
        // screen.
        Tools.setTagInt(mContext, "camera_dialog", 1);
        Intent mIntent = new Intent(getActivity(), CameraActivity.class);
        startActivity(mIntent);
    }

    @Override
    public void use_pro() {
    }

    /*************************************************************/
    // 设置头像
    private String studentfilepath = Environment.getExternalStorageDirectory() + "/kk_head/kk_student.jpg";
    /**
     * Request codes that let onActivityResult tell the launches apart: 0 for the gallery below API
     * 23, 1 for the camera, 2 for the crop, 4 for the gallery from API 23. The camera output, the
     * crop output and the saved avatar all use the one path kk_head/kk_student.jpg under external
     * storage.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int SELECT_PIC_NOUGAT = 4; // 选择图片的返回码

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        final NMainActivity activity = this.activity;
        if (resultCode != 0) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    if (data != null) startPhotoZoom(data.getData());
                    break;
                case SELECT_PIC_NOUGAT:
                    // From API 23 the gallery Uri is resolved to a file path by GetImagePath and
                    // wrapped again as a FileProvider content Uri, which startPhotoZoom then
                    // passes on with read and write grants.
                    File imgUri = new File(GetImagePath.getPath(MyApplication.gainContext(), data.getData()));
                    Uri dataUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk" + "." + "modmodo" + ".provider", imgUri);
                    startPhotoZoom(dataUri);
                    break;
                case CAMERA_REQUEST_CODE:
                    // The photo was written to studentfilepath when the camera was started, so the
                    // crop works from that file rather than from data.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File tempFile = new File(studentfilepath);
                        if (Build.VERSION.SDK_INT >= 23) {
                            Uri uri = FileProvider.getUriForFile(MyApplication.gainContext(), "" + "com.kk" + "." + "modmodo" + ".provider", tempFile);
                            Logger.error("拍照： " + uri.toString());
                            startPhotoZoom(uri);
                        } else {
                            startPhotoZoom(Uri.fromFile(tempFile));
                        }
                    } else {
                        Toast.makeText(MyApplication.gainContext().getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop wrote its result to studentfilepath, so the image is read back from
                    // that file through the content resolver, and the returned data is not used.
                    // decodeStream gives null for an unreadable file, and getImageToView then does
                    // nothing. The stream is closed in finally whether or not decoding succeeds.
                    File tempFile = new File(studentfilepath);
                    Uri inputUri = FileProvider.getUriForFile(MyApplication.gainContext(), "com.kk" + "." + "modmodo" + ".provider", tempFile);
                    try {
                        InputStream in = MyApplication.gainContext().getContentResolver().openInputStream(inputUri);
                        Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        getImageToView(bitmap);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        // The super call comes after the handling and runs for every result, cancelled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存裁剪之后的图片数据
     */
    private void getImageToView(Bitmap bitmap) {
        // Needs both a decoded bitmap and an existing edit dialog; it rewrites the avatar file
        // first and only then calls Edit.setBitmap.
        if (bitmap != null && Edit != null) {
            saveImageToGallery(mContext, bitmap);
            Edit.setBitmap();
        }
    }

    /**
     * 保存图片到外部存储的 kk_head 文件夹下
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Writes the bitmap as JPEG at quality 100 to kk_head/kk_student.jpg under external
        // storage, overwriting the previous avatar each time, since FileOutputStream truncates the
        // file. mkdir creates only that last folder. Any IO error is printed and the caller is not
        // told, and nothing here adds the file to the media store.
        File appDir = new File(Environment.getExternalStorageDirectory(), "kk_head");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "kk_student.jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 裁剪图片
     */
    public void startPhotoZoom(Uri uri) {
        // A null Uri is only logged, and no crop starts. Otherwise a crop intent goes out on
        // request code 2, asking for a square 1:1 crop scaled to 340 by 340 and written to
        // studentfilepath as a file Uri.
        if (uri == null) {
            Logger.error("error", "The uri is not exist.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            Uri outPutUri;
            // From API 23 the input Uri is passed as given, with read and write grants. Below
            // that, from API 19 it is turned into a file path through GetImagePath and the
            // activity field, and below API 19 it is passed unchanged.
            if (Build.VERSION.SDK_INT >= 23) {
                outPutUri = Uri.fromFile(new File(studentfilepath));
                intent.setDataAndType(uri, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                outPutUri = Uri.fromFile(new File(studentfilepath));
                if (Build.VERSION.SDK_INT >= 19) {
                    String url = GetImagePath.getPath(activity, uri);
                    intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
                } else {
                    intent.setDataAndType(uri, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            }
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 340);
            intent.putExtra("outputY", 340);

            intent.putExtra("noFaceDetection", false);
            // return-data also asks for the bitmap in the result, but onActivityResult reads the
            // file at studentfilepath instead.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, RESULT_REQUEST_CODE);
        }
    }
}
