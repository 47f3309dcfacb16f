/*
 * Runs the forgot-password step: the user enters a phone number, requests an SMS code, types it,
 * and moves on to ResetPassWordActivity once it matches. Tapping the SMS button checks network and
 * number format, then hands uiHandler to LampProtocolDoc.checkExistence. When the 506 message says
 * the number exists, a 60-second countdown starts and getVerfiCode fetches the code into
 * verifyCode. A java.util.Timer posts a tick to uiHandler each second so all view changes run on
 * the main thread, and stopTimer ends the countdown and unlocks the phone field. Submitting
 * compares the MD5 of the typed code with verifyCode.
 */
package com.kk.modmodo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassWordActivity extends Activity implements View.OnClickListener{

    private Context mContext;
    private EditText et_phone_forget;
    private EditText et_forget_password;
    private TextView title;
    private Button btn_forget;
    private Button btn_forget_smscode;
    private ImageView clear_forget;
    private TextView forget_idf_code;
    private LinearLayout ll_phone_forget;

    /**
     * Timer and task are nulled by stopTimer and rebuilt by startTimer, because a cancelled Timer
     * or TimerTask cannot be scheduled again.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * The first tick comes 1000 ms after start, then one every 1000 ms.
     */
    private int delay = 1000;
    private int period = 1000;
    /**
     * Seconds left on the countdown; each tick lowers it toward 0, and stopTimer puts it back to
     * 60.
     */
    private int backCount = 60;
    private static final int UPDATE_TEXTVIEW = 99;
    private Handler uiHandler;
    private StringEntity stringEntity;
    /**
     * Filled by getVerfiCode from the server reply and empty until a request succeeds; btn_forget
     * compares the MD5 of the typed code against it.
     */
    private String verifyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.forget_password_activity);
        initHandler();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("忘记密码");
        et_phone_forget = (EditText) findViewById(R.id.et_phone_forget);
        et_forget_password = (EditText) findViewById(R.id.et_forget_password);
        btn_forget = (Button) findViewById(R.id.btn_forget);
        btn_forget_smscode = (Button) findViewById(R.id.btn_forget_smscode);
        btn_forget_smscode.setText("获取验证码");
        clear_forget = (ImageView) findViewById(R.id.iv_clear_forget);
        ll_phone_forget = (LinearLayout) findViewById(R.id.ll_phone_forget);
        // One watcher serves both fields, so an edit in either re-checks the submit button and the
        // clear icon.
        et_phone_forget.addTextChangedListener(mTextWatcher);
        et_forget_password.addTextChangedListener(mTextWatcher);

        forget_idf_code = (TextView) findViewById(R.id.tv_forget_idf_code);
        forget_idf_code.setOnClickListener(this);
        btn_forget.setOnClickListener(this);
        clear_forget.setOnClickListener(this);
        btn_forget_smscode.setOnClickListener(this);
        ll_phone_forget.setOnClickListener(this);
        findViewById(R.id.iv_left_goback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backLogin();
            }
        });
    }

    private void initHandler() {
        // Created on the main thread in onCreate, so it binds to the main looper and its messages
        // run there, including ticks posted from the Timer thread.
        uiHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 506://判断手机号是否存在
                        Bundle data = msg.getData();
                        // The payload is a JSON string under bundle key checkExistence; a parse
                        // error is only printed, and a non-zero errorCode does nothing, so the SMS
                        // button stays enabled.
                        String checkExistence = data.getString("checkExistence");
                        try {
                            JSONObject obj = new JSONObject(checkExistence);
                            if (obj.optInt("errorCode") == 0) {//请求成功
                                boolean existence = obj.optJSONObject("content").optBoolean("result");
                                if(existence){
                                    // The countdown starts before the code request, so the button
                                    // stays locked even if getVerfiCode fails; that failure only
                                    // shows a toast.
                                    startTimer();
                                    getVerfiCode(et_phone_forget.getText().toString().trim());
                                }else{
                                    // An unregistered number gets a dialog whose positive button
                                    // leaves for LoginActivity.
                                    final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(mContext).create();
                                    dialog.setMessage("新账户请先使用短信验证码登录");
                                    dialog.setButton(android.app.Dialog.BUTTON_POSITIVE, "前往登录" , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            backLogin();
                                        }
                                    });
                                    dialog.setButton(android.app.Dialog.BUTTON_NEGATIVE, "取消" , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });

                                    dialog.show();
                                    // Styling runs after show() because the dialog's message view
                                    // and buttons exist only once it is shown; the message
                                    // TextView is found by the id name message in the android
                                    // package.
                                    int message = mContext.getResources().getIdentifier("message","id","android");
                                    TextView messageT = (TextView)dialog.findViewById(message);
                                    messageT.setTextColor(getResources().getColor(R.color.custom_kk_black));
                                    messageT.setTextSize(16);
                                    messageT.setPadding(0, 30, 0, 20);
                                    messageT.setGravity(Gravity.CENTER);

                                    Button btnPositive = dialog.getButton(Dialog.BUTTON_POSITIVE);
                                    Button btnNegative = dialog.getButton(Dialog.BUTTON_NEGATIVE);
                                    btnNegative.setTextColor(getResources().getColor(R.color.toolbar));
                                    btnPositive.setTextColor(getResources().getColor(R.color.toolbar));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case UPDATE_TEXTVIEW:
                        // Each tick lowers backCount by one and then redraws the label; at 0
                        // updateTextView stops the timer.
                        backCount--;
                        updateTextView();
                        break;
                }
            }
        };
    }

    private void getVerfiCode(final String number) {
        com.kk.engine.MyAsyncHttpClient.getClient().get(mContext, Constants.GET_VERFY_CODE+number, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String content = new String(bytes);
                // the response carries the verification code, so only the status is logged
                Logger.info("忘记密码获取验证码：  "+i);
                try {
                    JSONObject json = new JSONObject(content.toString());
                    // optInt returns 0 when error_code is absent, so a reply without that key is
                    // taken as success.
                    int error_code = json.optInt("error_code");
                    if (error_code == 0) {
                        // Saves the number under the phoneNumber tag and keeps the returned code
                        // for the submit check.
                        Tools.setTagString(mContext, "phoneNumber", number);
                        verifyCode = json.optJSONObject("content").optString("verifyCode");
                        ToolToast.showShort("获取验证码成功，请查看短信");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached on a non-zero error_code or a JSON error, because success returns early.
                ToolToast.showShort("获取验证码失败，请稍后重试");

            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                ToolToast.showShort("获取验证码失败，请稍后重试");
            }
        });
    }

    /**
     * 启动倒计时
     */
    private void startTimer() {
        // Locks the phone field, its clear icon and the SMS button for the countdown, and opens
        // the code field and submit button.
        clear_forget.setEnabled(false);
        et_phone_forget.setEnabled(false);
        btn_forget_smscode.setEnabled(false);
        btn_forget_smscode.setBackgroundResource(R.drawable.corner_login_password);

        btn_forget.setEnabled(true);
        et_forget_password.setEnabled(true);
        et_phone_forget.setTextColor(Color.GRAY);

        // Reuses existing objects; after stopTimer both are null, so a new pair is built.
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                public void run() {
                    // Runs on the Timer thread, so it only posts UPDATE_TEXTVIEW to uiHandler and
                    // does not touch views itself.
                    Message message = Message.obtain(uiHandler, UPDATE_TEXTVIEW);
                    uiHandler.sendMessage(message);
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }

    }

    /**
     * 停止倒计时
     */
    private void stopTimer() {
        // Undoes the locking done by startTimer; called when the count reaches 0 and from
        // onDestroy.
        btn_forget.setEnabled(true);
        btn_forget_smscode.setEnabled(true);
        et_phone_forget.setEnabled(true);
        clear_forget.setEnabled(true);

        btn_forget_smscode.setBackgroundResource(R.drawable.corner_toolbar);
        et_phone_forget.setTextColor(getResources().getColor(R.color.custom_black));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // Resets the count and the label so the next request starts a full 60-second run.
        backCount = 60;
        btn_forget_smscode.setText("获取验证码");
    }

    /**
     * 更新Textview里的倒计时时间
     */
    private void updateTextView() {
        // Example: 60 ticks take backCount from 60 to 0 about 60 s after start, which stops the
        // timer; at 9 the label gets 09 through the sms_timer format, and at 42 it gets 42.
        if (backCount == 0) {
            stopTimer();
        } else if (backCount < 10) {
            btn_forget_smscode.setText(String.format(getResources().getString(R.string.sms_timer), "0" + String.valueOf(backCount)));
        } else {
            btn_forget_smscode.setText(String.format(getResources().getString(R.string.sms_timer), String.valueOf(backCount)));
        }

    }

    private void goMsmReceive() {
        Intent mIntent = new Intent(mContext, MsmReceiveActivity.class);
        // Tells MsmReceiveActivity to return here rather than to LoginActivity when the user goes
        // back.
        mIntent.putExtra("receive_password", true);
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        backLogin();
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        // Drops any tick already queued so handleMessage does not touch views after destroy.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shared exit for the back key, the title-bar back icon and the dialog's positive button;
     * finish() keeps this screen off the back stack.
     */
    private void backLogin() {
        Intent mIntent = new Intent(mContext, LoginActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Submit is enabled only when the code field holds at least 6 characters, so 5 keeps
            // it gray and disabled; startTimer enables it directly, and the next edit re-applies
            // this rule.
            if (et_forget_password.getText().length() > 5) {
                btn_forget.setBackgroundResource(R.drawable.corner_feed_back);
                btn_forget.setEnabled(true);
            } else {
                btn_forget.setBackgroundResource(R.drawable.corner_gray);
                btn_forget.setEnabled(false);
            }
            // The clear icon shows only while the phone field is non-empty; INVISIBLE keeps its
            // space in the layout.
            if (et_phone_forget.getText().toString() != null && !(et_phone_forget.getText().toString()).equals("")) {
                clear_forget.setVisibility(View.VISIBLE);
            } else {
                clear_forget.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_phone_forget:
                // Tapping the row around the phone field puts the cursor at the end of the text.
                et_phone_forget.setSelection(et_phone_forget.getText().length());
                break;
            case R.id.iv_clear_forget:
                et_phone_forget.setText("");
                break;
            case R.id.btn_forget_smscode:
                String phoneNum = et_phone_forget.getText().toString().trim();
                MyApplication myApplication = (MyApplication) getApplicationContext();
                // The countdown does not start here; it waits for the 506 message in uiHandler to
                // confirm the number exists.
                boolean connected = myApplication.isNetworkReady();
                if(connected){//网络已连接
                    if(ToolString.isPhoneNumber(phoneNum)){//判断手机号
                        LampProtocolDoc.checkExistence(MyAsyncHttpClient.getClient(), phoneNum,uiHandler);//验证为已注册  开始倒计时  and 获取验证码
                    }else{
                        ToolToast.showShort(mContext,"手机号码输入有误");
                    }
                }else{
                    ToolToast.showShort("请先开启网络");
                }
                break;
            case R.id.btn_forget:
                Tools.hideKeyboard(v);
                if (ToolString.isNoBlankAndNoNull(et_forget_password.getText().toString().trim())) {
                    btn_forget.setBackgroundResource(R.drawable.corner_login_select);
                    // Hashes the untrimmed text, while the blank check above uses the trimmed one;
                    // the hash must equal verifyCode exactly.
                    String md5 = ToolString.getMd5(et_forget_password.getText().toString());
                    if (md5.equals(verifyCode)) {
                        Intent intent = new Intent(mContext, ResetPassWordActivity.class);
                        // Passes the phone number and the plain typed code on to
                        // ResetPassWordActivity.
                        intent.putExtra("phoneNumLocal",et_phone_forget.getText().toString());
                        intent.putExtra("verifyCode",et_forget_password.getText().toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        et_forget_password.setText("");
                        btn_forget.setEnabled(false);
                        this.finish();
                    } else {
                        ToolToast.showShort("请输入正确的验证码");
                    }
                } else {
                    ToolToast.showShort("请输入验证码");
                }
                break;
            case R.id.tv_forget_idf_code://收不到验证码
                goMsmReceive();
                break;
            default:
                break;
        }
    }
}
