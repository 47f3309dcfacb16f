/*
 * Shows a summary of the plan picked on the previous screen and starts payment for it. onCreate
 * binds the views, fills them from the launching Intent's extras, then creates the response
 * Handler. The pay button opens a PayPlanDialog whose channel choice triggers
 * SpecialSolumn.peibanFuKuan, and the reply comes back to uiHandler as message 307. Back, from the
 * arrow or the system key, always goes through a confirmation dialog, and its exit choice opens
 * NMainActivity and finishes this screen.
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
import android.widget.TextView;

import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.kk.view.PayPlanDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanGenerateActivity extends Activity implements View.OnClickListener {

    private ImageView back;
    private Context mContext;
    private TextView tv_plan_date;
    private TextView tv_baby_age;
    private TextView tv_baby_interest;
    private TextView tv_acc_level;
    private TextView tv_acc_time;
    private TextView tv_pay_money;
    private TextView tv_pay_plan;
    private TextView tv_plan_open;

    private Handler uiHandler; //接收返回数据Handler

    /**
     * Plan tier index from the "selectMoney" extra; only 0, 1 and 2 are handled in initData, and
     * -1 is the default when the extra is missing.
     */
    private int selectMoney;
    /**
     * Plan id sent with the payment request; 0 when the Intent has no "planId" extra.
     */
    private int planId;
    private int userId;
    /**
     * Amount handed to PayPlanDialog; it stays 0 when selectMoney matches none of the three tiers.
     */
    private int payMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        userId = Tools.getTagInt(mContext, "Uid");//获取缓存 用户id
        initViewAndListener();
        initData();
        // The handler is built last because it is first read when the pay button is clicked, after
        // onCreate has returned.
        initHandler();
    }

    //初始化返回数据处理Handler
    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Only errorCode 0 is acted on, and then only by logging the content; other
                    // codes and malformed JSON leave the screen unchanged.
                    case 307: //陪伴付款
                        String peibanFuKuan = msg.getData().getString("peibanFuKuan");
                        try {
                            JSONObject json = new JSONObject(peibanFuKuan);
                            int errorCode = json.optInt("errorCode");
                            if (errorCode == 0) {
                                JSONObject jsonContent = json.optJSONObject("content");
                                JSONObject jsonCharge = jsonContent.optJSONObject("charge");
                                Logger.info("支付返回数据      " + jsonContent.toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    //初始化View，设置监听
    private void initViewAndListener() {
        setContentView(R.layout.plan_generate_activity);
        back = (ImageView) findViewById(R.id.iv_back_accompany);
        tv_plan_date = (TextView) findViewById(R.id.tv_plan_date);
        tv_baby_age = (TextView) findViewById(R.id.tv_baby_age);
        tv_baby_interest = (TextView) findViewById(R.id.tv_baby_interest);
        tv_acc_level = (TextView) findViewById(R.id.tv_acc_level);
        tv_acc_time = (TextView) findViewById(R.id.tv_acc_time);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_plan = (TextView) findViewById(R.id.tv_pay_plan);
        tv_plan_open = (TextView) findViewById(R.id.tv_plan_open);

        back.setOnClickListener(this);
        tv_pay_plan.setOnClickListener(this);
    }

    //初始化View数据
    private void initData() {
        planId = getIntent().getIntExtra("planId", 0);
        tv_baby_age.setText(getIntent().getStringExtra("babyAge"));
        tv_baby_interest.setText(getIntent().getStringExtra("interestSub"));
        tv_acc_level.setText(getIntent().getStringExtra("selectLevel"));
        tv_acc_time.setText(getIntent().getStringExtra("selectTime"));

        // No branch below matches -1, so a missing extra keeps the level text from "selectLevel"
        // and leaves the date and price views unset.
        selectMoney = getIntent().getIntExtra("selectMoney", -1);

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");

        // The start date defaults to today, shown with the year, month and day pattern above.
        String date = dateFormat1.format(new Date());

        // The first five characters of the time text are the start time, for example "08:30" from
        // "08:30~09:00"; the text must be at least five characters long.
        String timeStart = tv_acc_time.getText().toString().substring(0, 5);

        Logger.info("timeStart: " + timeStart);

        Long subtract = null;
        try {
            // A positive result from comparing the start time with ToolString.getTimeMinutes()
            // keeps today as the start date; zero or negative moves the start to tomorrow.
            subtract = ToolString.dateParseLong2(timeStart, ToolString.getTimeMinutes());
            if (subtract > 0) {
                tv_plan_open.setText("该计划今日生效，一经开通不支持退款");
            } else {
                date = ToolString.parseData(ToolString.getTomorrow());
                tv_plan_open.setText("该计划次日生效，一经开通不支持退款");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each tier sets the level label, the shown price, the duration text and payMoney
        // together; tier 1, for example, shows "30" and a 30-day span but hands 28 to the dialog.
        if (selectMoney == 0) {
            tv_acc_level.setText("初级陪伴（1天）");
            tv_pay_money.setText("1");
            tv_plan_date.setText(date + "起，为期1天");
            payMoney = 1;
        } else if (selectMoney == 1) {
            tv_acc_level.setText("高级陪伴（30天）");
            tv_pay_money.setText("30");
            tv_plan_date.setText(date + "起，为期30天");
            payMoney = 28;
        } else if (selectMoney == 2) {
            tv_acc_level.setText("挑战级陪伴（365天）");
            tv_pay_money.setText("350");
            tv_plan_date.setText(date + "起，为期365天");
            payMoney = 350;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_accompany://返回
                onBackPressed();
                break;
            case R.id.tv_pay_plan: //开通计划
                final PayPlanDialog payPlanDialog = new PayPlanDialog(mContext, payMoney);
                payPlanDialog.setOnAlertClickListener(new PayPlanDialog.OnAlertClickListener() {

                    @Override
                    public void payPlan(boolean payChannel) {
                        payPlanDialog.dismiss();
                        String payType;
                        // The dialog's boolean picks the channel: true sends "alipay", false sends
                        // "wx".
                        if (payChannel) {
                            payType = "alipay";
                        } else {
                            payType = "wx";
                        }
                        // The reply is delivered to uiHandler as message 307.
                        SpecialSolumn.peibanFuKuan(MyAsyncHttpClient.getClient(), userId, payType, planId, uiHandler);
                    }
                });
                payPlanDialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key is routed to the same confirmation dialog as the back arrow, so this
        // screen never closes without it.
        exitPlan();
    }

    private void exitPlan() {
        final AlertDialog alertDialog = new AlertDialog(mContext, "退出", "陪伴计划那么好~\n你真的不留下试一试吗？",
                "留下", "退出", false);
        alertDialog.show();

        alertDialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
            //取消或返回按钮
            @Override
            public void alertCause() {
                alertDialog.dismiss();
            }

            //确定按钮 返回主页
            @Override
            public void alertSubmit() {
                // The confirm button leaves for the main screen; the cancel button only closes the
                // dialog and stays here.
                goMain();
            }

            @Override
            public void buttonOne() {
            }
        });
    }

    private void goMain() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        // Finishing after the transition removes this screen from the back stack.
        finish();
    }
}
