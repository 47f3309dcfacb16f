/*
 * Shows the user's current plan, lists earlier plans and links to editing the plan. onCreate
 * creates uiHandler first, then requests the user's plans with SpecialSolumn.getUserPlan and binds
 * the views. The reply, message 304, fills the summary from the first plan in the result and feeds
 * the rest to a history ListView. The edit buttons reuse the stored first plan to prefill
 * CustomMyPlanActivity, and back returns to PlanVideoActivity or NMainActivity depending on the
 * "videoFlag" extra. Two panels, ll_plan_show and ll_plan_hide, swap visibility on tap.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.dao.UserPlanPerson;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import java.util.List;

/**
 * 用户计划管理
 */
public class PlanModifyActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Context mContext;
    private TextView tv_modify_plan;
    private TextView tv_modify_plan1;
    private TextView tv_plan_date;
    private TextView tv_plan_date1;
    private TextView tv_baby_age;
    private TextView tv_baby_interest;
    private TextView tv_acc_level;
    private TextView tv_acc_time;
    private ImageView we_chat_image;
    private boolean planFlag;
    private boolean videoFlag;
    private int selectMoney;
    private ListView history_plan;
    private LinearLayout ll_history_plan;

    private LinearLayout ll_plan_show;
    private LinearLayout ll_plan_hide;
    private int userId;

    private Handler uiHandler; //接收返回数据Handler
    private boolean viewFlag = true;

    /**
     * Current plan, set from element 0 of the 304 reply; it stays null until a non-empty reply
     * arrives.
     */
    private UserPlanPerson.ContentBean.ResultBean resultBean;
    /**
     * Earlier plans; after the 304 reply it is the result list with its first element removed.
     */
    private List<UserPlanPerson.ContentBean.ResultBean> historyBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_modify_activity);
        mContext = this;
        userId = Tools.getTagInt(mContext, "Uid");//获取缓存 用户id
        // uiHandler must exist before getUserPlan is called, because the request is given the
        // handler to reply to.
        initHandler();
        SpecialSolumn.getUserPlan(MyAsyncHttpClient.getClient(), userId, uiHandler);
        initViewAndListener();
        initData();

    }

    //初始化返回数据处理Handler
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 304: //获取用户计划
                        String getUserPlan = msg.getData().getString("getUserPlan");
                        UserPlanPerson userPlanPerson = new Gson().fromJson(getUserPlan, UserPlanPerson.class);
                        // The summary is only filled when parsing yields an object with errorCode
                        // 0 and at least one plan; otherwise the views keep their layout defaults.
                        if (userPlanPerson != null && userPlanPerson.getErrorCode() == 0 && userPlanPerson.getContent().getResult().size() > 0) {
                            resultBean = userPlanPerson.getContent().getResult().get(0);
                            // historyBean is the same list object as the parsed result, so the
                            // remove(0) below also changes it; resultBean still holds the removed
                            // first plan.
                            historyBean = userPlanPerson.getContent().getResult();

                            // The same start-and-duration text is written to both date views, for
                            // example a 30-day level gives the date from parseData followed by a
                            // 30-day span.
                            String date = ToolString.parseData(resultBean.getStartDate()) + "起，为期" + resultBean.getLevel().getDays() + "天";
                            tv_plan_date.setText(date);
                            tv_plan_date1.setText(date);
                            tv_baby_age.setText(resultBean.getAges());
                            tv_acc_level.setText(resultBean.getLevel().getName());

                            String interest = resultBean.getInterest();
                            // Interest codes 1 to 6 map to fixed labels and other codes add
                            // nothing; codes "1,3" build "人文历史,艺术修养," before the trailing comma is
                            // cut.
                            String[] split = interest.split(",");
                            int content;
                            String inSplit = "";
                            for (int i = 0; i < split.length; i++) {
                                content = Integer.parseInt(split[i]);
                                switch (content) {
                                    case 1:
                                        inSplit = inSplit + "人文历史" + ",";
                                        break;
                                    case 2:
                                        inSplit = inSplit + "自然科学" + ",";
                                        break;
                                    case 3:
                                        inSplit = inSplit + "艺术修养" + ",";
                                        break;
                                    case 4:
                                        inSplit = inSplit + "英语启蒙" + ",";
                                        break;
                                    case 5:
                                        inSplit = inSplit + "运动生活" + ",";
                                        break;
                                    case 6:
                                        inSplit = inSplit + "睡前故事" + ",";
                                        break;
                                }
                            }
                            // Drops the comma after the last label, which assumes at least one
                            // code matched.
                            inSplit = inSplit.substring(0, inSplit.length() - 1);
                            tv_baby_interest.setText(inSplit);

                            String timeStart = resultBean.getTimeStart();
                            String timeEnd = resultBean.getTimeEnd();
                            // Only the first five characters of each time are kept, so a value
                            // such as "08:30:00" shows as "08:30"; both times must be at least
                            // five characters long.
                            String start = timeStart.substring(0, 5);
                            String end = timeEnd.substring(0, 5);
                            tv_acc_time.setText(start + "~" + end);

                            // The first plan is the current one, so it is taken out of the
                            // history; a reply with three plans leaves two history rows.
                            historyBean.remove(0);

                            if (historyBean.size() > 0) {
                                findViewById(R.id.view_line).setVisibility(View.VISIBLE);
                                ll_history_plan.setVisibility(View.VISIBLE);
                                // Each history row shows only that plan's start date and duration,
                                // built the same way as the summary date.
                                history_plan.setAdapter(new CommonAdapter<UserPlanPerson.ContentBean.ResultBean>(mContext, historyBean, R.layout.item_plan_history) {
                                    @Override
                                    public void convert(ViewHolder helper, UserPlanPerson.ContentBean.ResultBean item) {
                                        String date = ToolString.parseData(item.getStartDate()) + "起，为期" + item.getLevel().getDays() + "天";
                                        helper.setText(R.id.tv_history_date, date);
                                    }
                                });
                            } else {
                                // With a single plan the divider and the history section are both
                                // hidden.
                                findViewById(R.id.view_line).setVisibility(View.GONE);
                                ll_history_plan.setVisibility(View.GONE);
                            }
                        }
                        break;

                }
            }
        };
    }

    //初始化View，设置监听
    private void initViewAndListener() {
        back = (ImageView) findViewById(R.id.iv_back_accompany);
        tv_modify_plan = (TextView) findViewById(R.id.tv_modify_plan);
        tv_modify_plan1 = (TextView) findViewById(R.id.tv_modify_plan1);
        tv_plan_date = (TextView) findViewById(R.id.tv_plan_date);
        tv_plan_date1 = (TextView) findViewById(R.id.tv_plan_date1);
        tv_baby_age = (TextView) findViewById(R.id.tv_baby_age);
        tv_baby_interest = (TextView) findViewById(R.id.tv_baby_interest);
        tv_acc_level = (TextView) findViewById(R.id.tv_acc_level);
        tv_acc_time = (TextView) findViewById(R.id.tv_acc_time);

        ll_plan_show = (LinearLayout) findViewById(R.id.ll_plan_show);
        ll_plan_hide = (LinearLayout) findViewById(R.id.ll_plan_hide);
        ll_history_plan = (LinearLayout) findViewById(R.id.ll_history_plan);
        history_plan = (ListView) findViewById(R.id.history_plan);

        we_chat_image = (ImageView) findViewById(R.id.iv_we_chat_image);

        ll_plan_show.setOnClickListener(this);
        we_chat_image.setOnClickListener(this);
        ll_plan_hide.setOnClickListener(this);
        back.setOnClickListener(this);
        tv_modify_plan.setOnClickListener(this);
        tv_modify_plan1.setOnClickListener(this);
    }

    //初始化View数据
    private void initData() {

        // "planFlag" true means the screen was opened after an edit: the ll_plan_show panel is
        // shown and a success toast appears.
        planFlag = getIntent().getBooleanExtra("planFlag", false);
        videoFlag = getIntent().getBooleanExtra("videoFlag", false);
        if (planFlag) {
            ll_plan_show.setVisibility(View.VISIBLE);
            ll_plan_hide.setVisibility(View.GONE);
            ToolToast.showShort(mContext, "修改成功");
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // "videoFlag" decides where back leads, and the same flag is passed on to the edit screen
        // so that screen can carry it forward.
        if (videoFlag) {
            intent = new Intent(mContext, PlanVideoActivity.class);
        } else {
            intent = new Intent(mContext, NMainActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_accompany://返回
                onBackPressed();
                break;
            case R.id.tv_modify_plan: //修改计划
            // Both edit buttons lead to the same prefilled edit screen.
            case R.id.tv_modify_plan1: //修改计划
                goPlanView();
                break;
            case R.id.iv_we_chat_image: //微信
                Intent intentWeChat = new Intent(mContext, WeChatActivity.class);
                startActivity(intentWeChat);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // Tapping either panel hides it and shows the other, so exactly one of the two is
            // visible after any tap.
            case R.id.ll_plan_show:
                ll_plan_show.setVisibility(View.GONE);
                ll_plan_hide.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_plan_hide:
                ll_plan_show.setVisibility(View.VISIBLE);
                ll_plan_hide.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads resultBean directly, so it depends on the 304 reply having already set the current
     * plan.
     */
    private void goPlanView() {
        Intent intent = new Intent(mContext, CustomMyPlanActivity.class);
        // "modifyFlag" tells CustomMyPlanActivity it is editing an existing plan rather than
        // creating one.
        intent.putExtra("modifyFlag", true);
        intent.putExtra("videoFlag", videoFlag);
        intent.putExtra("ages", resultBean.getAges());
        intent.putExtra("interest", resultBean.getInterest());

        String timeStart = resultBean.getTimeStart();
        String timeEnd = resultBean.getTimeEnd();
        String start = timeStart.substring(0, 5);
        String end = timeEnd.substring(0, 5);

        // The time range is sent joined with "-", unlike the "~" used for display, for example
        // "08:30-09:00".
        String time = start + "-" + end;
        intent.putExtra("time", time);

        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
