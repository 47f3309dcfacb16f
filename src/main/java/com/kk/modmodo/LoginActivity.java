/*
 * Sign-in screen with two panels, SMS-code login and password login, plus a 60-second countdown on
 * the get-code button driven by a Timer. Requests made through LampProtocolDoc are handed
 * uiHandler, and their results come back as messages whose bundle keys name the request: 504
 * loginWithPassword, 505 checkIfNeedSetPwd, 301 LocalLamps, 302 unConfigedLamps. On a successful
 * login the session fields are saved with Tools.setTag*, and uid is kept in a field for the
 * follow-up requests. Password login then asks for the lamp list (301). SMS login first asks
 * whether a password must be set (505), then asks for the lamp list. The lamp list leads to the
 * add-device screen, the unconfigured-lamp warning (302), or the main screen.
 */
package com.kk.modmodo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.kk.bean.Person;
import com.kk.bean.PersonLamp;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.wifi.LampsUnconfiguredBabyInfoWarnActivity;
import com.kk.modmodo.wifi.SelectAddDevicesWayActivity;
import com.kk.utils.Constants;
import com.kk.utils.JsonUtil;
import com.kk.utils.Logger;
import com.kk.utils.SysEnv;
import com.kk.utils.Tag;
import com.kk.utils.ToolString;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    // 第一部分取得控件
    private LinearLayout ll_phone_number, ll_idf_code, ll_pwd_login;
    private TextView not_idf_code, pwd_login,message_login,forget_pwd;
    private EditText et_phone_number, et_pwd_phone,et_pwd_password,et_msm_password;
    private ImageView clear_login, pwd_clear_phone,pwd_visible;
    private Button btn_gain_smscode,btn_login,btn_pwd_login;

    // 上下文对象
    private Context mContext = null;

    /**
     * uid is set by either login's success branch, and is read again by case 505 and by case 301's
     * "userID"+uid keys. passwordMasked starts true, so the first tap on pwd_visible reveals the
     * password.
     */
    private StringEntity stringEntity;private int uid;private boolean passwordMasked = true;

    // 插件-第二部分初始化需要变量-定时器
    private Timer mTimer = null;
    /**
     * Timer and task are created lazily in startTimer and nulled in stopTimer, so each countdown
     * gets a fresh pair.
     */
    private TimerTask mTimerTask = null;
    /**
     * The first tick comes 1000 ms after scheduling and then every 1000 ms. Each tick lowers
     * backCount by one, so from 60 the button shows 59 down to 1 and the tick that reaches 0 stops
     * the timer, about 60 seconds in all.
     */
    private int delay = 1000;
    private int period = 1000;
    private int backCount = 60;
    /**
     * Message code for a timer tick, kept apart from the request codes 104, 301, 302, 504 and 505
     * handled by the same Handler.
     */
    private static final int UPDATE_TEXTVIEW = 99;
    private Handler uiHandler = null;
    /**
     * One watcher is shared by all four input fields, so any keystroke in any of them re-evaluates
     * both clear icons and both login buttons.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,int count) {
            if(et_phone_number.getText().toString() == null || et_phone_number.getText().toString().equals("")){
                clear_login.setVisibility(View.INVISIBLE);
            }else{
                clear_login.setVisibility(View.VISIBLE);
            }
            if(et_pwd_phone.getText().toString() == null || et_pwd_phone.getText().toString().equals("")){
                pwd_clear_phone.setVisibility(View.INVISIBLE);
            }else{
                pwd_clear_phone.setVisibility(View.VISIBLE);
            }
            // The SMS login button turns active once the code field holds at least one character.
            if(et_msm_password.getText().length() >=1){
                btn_login.setBackgroundResource(R.drawable.corner_feed_back);
                btn_login.setEnabled(true);
            }else{
                btn_login.setBackgroundResource(R.drawable.corner_gray);
                btn_login.setEnabled(false);
            }
            // The password button needs six characters, counted before trimming: "abcde" keeps it
            // gray and disabled, "abcdef" enables it.
            if(et_pwd_password.getText().length() >= 6 ){
                btn_pwd_login.setBackgroundResource(R.drawable.corner_feed_back);
                btn_pwd_login.setEnabled(true);
            }else{
                btn_pwd_login.setBackgroundResource(R.drawable.corner_gray);
                btn_pwd_login.setEnabled(false);
            }
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
    };
    /**
     * Sent as the "ver" field of the SMS login request body.
     */
    public static final int VER = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // 赋值
        mContext = this;
        // 初始化Handler
        initHandler();
        // initHandler runs first because clicks set up by initListener start requests that post to
        // uiHandler. initListener runs after initView because it attaches to the views found
        // there.
        initView();
        initListener();
        initSharePermission();
    }

    // 初始化所有事件代码
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler binds to the looper of the thread running onCreate, so
        // handleMessage runs on the main thread even when the Timer thread sends the tick.
        uiHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case UPDATE_TEXTVIEW:
                        // Decrement happens before redrawing, so the first tick after 60 shows 59.
                        backCount--;
                        updateTextView();
                        break;
                    case 504:
                        String loginWithPassword = msg.getData().getString("loginWithPassword");
                        // The reply is parsed with Gson into Person. When error_code is not 0,
                        // nothing is done here, and no message is shown.
                        Person person = new Gson().fromJson(loginWithPassword, Person.class);
                        int error_code1 = person.getError_code();
                        if(error_code1 == 0 ){
                            Tools.setTagString(mContext, "phoneNum", person.getContent().getPhoneNum());
                            // phoneNum comes from the server, while phoneNumber stores what the
                            // user typed in the password panel.
                            Tools.setTagString(mContext, "phoneNumber",et_pwd_phone.getText().toString().trim());
                            uid = person.getContent().getUid();
                            Tools.setTagInt(mContext, "Uid", uid);
                            Tools.setTagString(mContext, "token",person.getContent().getToken());
                            Tools.setTagString(mContext, "fileurl",person.getContent().getAvatar());
                            Tools.setTagString(mContext, "headName",person.getContent().getNickname());
                            Tools.setTagInt(mContext, "type", 1);
                            // Password login goes straight to the lamp list (301) and skips the
                            // set-password check that the SMS path makes.
                            LampProtocolDoc.getUserLampsFull(MyAsyncHttpClient.getClient(), person.getContent().getUid(), uiHandler);
                        }
                        break;
                    case 505:
                        String checkIfNeedSetPwd = msg.getData().getString(
                            "checkIfNeedSetPwd");
                        JSONObject obj;
                        try {
                            obj = new JSONObject(checkIfNeedSetPwd);
                            // This reply is read as raw JSON under the key errorCode rather than
                            // through Person. A non-zero code or a parse error leaves the screen
                            // as it is.
                            if(obj.optInt("errorCode") == 0 ){
                                // 需要设置密码时返回true
                                boolean boolean1 = obj.optJSONObject("content").optBoolean("result");
                                // A true result sends the user to SetPassWordActivity and closes
                                // this screen. False continues with the lamp list, using the uid
                                // saved when SMS login succeeded.
                                if(boolean1){
                                    Intent intent = new Intent(mContext, SetPassWordActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    finish();
                                }else{
                                    LampProtocolDoc.getUserLampsFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Re-enables the password button that the btn_pwd_login click disabled, so the
                    // user can try again. errorText is the server's message (a refused password),
                    // or the network text.
                    case 104:
                     String errorMessage = msg.getData().getString("errorText");
                     ToolToast.showShort(errorMessage);
                     btn_pwd_login.setEnabled(true);
                     break;
                    case 301:
                        String LocalLamps = msg.getData().getString("LocalLamps");
                        // The lamp list is parsed into PersonLamp; only error_code 0 is handled
                        // further, and any other code shows the retry toast.
                        PersonLamp personL = new Gson().fromJson(LocalLamps, PersonLamp.class);

                        int error_code = personL.getError_code();
                        if (error_code == 0) {
                            List<PersonLamp.Content.Lamps> lampsData = personL.getContent().getLamps();
                            // A null or empty list is treated as having no lamp. Storing 0 under
                            // "userID"+uid, for example key "userID42" for uid 42, records that
                            // there is no current lamp.
                            if(lampsData == null || lampsData.size() == 0){
                                // 没有灯
                                Constants.TMALL = true;
                                Tools.setTagInt(mContext, "userID"+uid, 0);
                                Intent intent = new Intent(mContext, SelectAddDevicesWayActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }else{
                                Constants.TMALL = false;
                                // With lamps present, the first lamp's id becomes the stored one,
                                // for example 7 under "userID42".
                                Tools.setTagInt(mContext, "userID"+uid, lampsData.get(0).getLampBean().getId());
                                // Lamps without a baby go to the warning first (302).
                                LampProtocolDoc.getUnConfigedLampsFull(MyAsyncHttpClient.getClient(), uid, uiHandler);
                            }

                        }else{
                            ToolToast.showShort("加载数据失败，请重试");
                        }
                        break;
                    case 302:
                        String unConfigedLamps = msg.getData().getString("unConfigedLamps");
                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject(unConfigedLamps);
                            if(jsonData.optInt("errorCode") == 0){
                                // optString gives the content object as JSON text, or "" when
                                // content is absent, so the emptiness check below covers a missing
                                // field.
                                String AllChildren = jsonData.optString("content").toString();

                                if (AllChildren != null && !AllChildren.equals("")) {
                                    Map<String, Object> mapData = JsonUtil.parseMapJson(AllChildren);
                                    // The lamps value is serialized back to JSON and parsed again
                                    // into a list of maps, so only its size is used.
                                    List<Map<String, Object>> listLocalLamps = JsonUtil.parseArrayJson(JsonUtil.toJson(mapData.get("lamps")));
                                    // Any unconfigured lamp opens the warning screen with their
                                    // count. The break inside this branch leaves the switch and
                                    // skips startMainActivity.
                                    if (listLocalLamps != null && listLocalLamps.size() > 0) {

                                        Intent intent=new Intent(mContext,LampsUnconfiguredBabyInfoWarnActivity.class);
                                        intent.putExtra("lampsCount", listLocalLamps.size());
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        finish();
                                        break;
                                    }
                                }
                            }else{
                                if(!jsonData.optString("errorMsg").equals("")){
                                    ToolToast.showShort(jsonData.optString("errorMsg").toString());
                                }else{
                                    ToolToast.showShort("加载数据失败，请重试");
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Reached when there are no unconfigured lamps, after a non-zero errorCode
                        // toast, or after a JSON parse error, so each of these ends on the main
                        // screen.
                        startMainActivity();
                        break;
                }
            }
        };
    }
    //申请权限
    private void initSharePermission() {
        // The whole permission list is requested only while external-storage write is not granted,
        // and request code 100 is what onRequestPermissionsResult matches.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] mPermissionList = new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this, mPermissionList, 100);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 100) {
            // Only grantResults[0] is checked, which belongs to ACCESS_FINE_LOCATION as the first
            // entry of the requested array. If it is denied, a toast asks for the permissions and
            // the app settings page is opened.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(LoginActivity.this, "请授权使用该应用所需权限",
                        Toast.LENGTH_LONG).show();
                XXPermissions.gotoPermissionSettings(this);
            }
        } else {
            // Other request codes are left to the Activity's default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // 初始化所有控件
    private void initView() {
        // 第一部分。。。
        ll_phone_number = (LinearLayout) findViewById(R.id.ll_phone_number);
        ll_idf_code = (LinearLayout) findViewById(R.id.ll_idf_code);
        ll_pwd_login = (LinearLayout) findViewById(R.id.ll_pwd_login);
        not_idf_code = (TextView) findViewById(R.id.tv_not_idf_code);
        pwd_login = (TextView) findViewById(R.id.tv_pwd_login);
        message_login = (TextView) findViewById(R.id.tv_message_login);
        forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        et_phone_number = (EditText) findViewById(R.id.et_phone);
        et_pwd_phone = (EditText) findViewById(R.id.et_pwd_phone);
        et_pwd_password = (EditText) findViewById(R.id.et_pwd_password);
        et_msm_password = (EditText) findViewById(R.id.et_msm_password);
        btn_gain_smscode = (Button) findViewById(R.id.btn_gain_smscode);
        clear_login = (ImageView) findViewById(R.id.iv_clear_login);
        pwd_visible = (ImageView) findViewById(R.id.iv_pwd_visible);
        pwd_clear_phone = (ImageView) findViewById(R.id.iv_pwd_clear_phone);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_pwd_login = (Button) findViewById(R.id.btn_pwd_login);

        // The code field starts enabled, so a code can be typed before the countdown starts.
        et_msm_password.setEnabled(true);
        // 第二部分赋值
        btn_gain_smscode.setText(getResources().getString(R.string.sms_timer1));
        // All four fields share mTextWatcher, so the button and clear-icon states are recomputed
        // from every field at once.
        et_phone_number.addTextChangedListener(mTextWatcher);
        et_msm_password.addTextChangedListener(mTextWatcher);
        et_pwd_phone.addTextChangedListener(mTextWatcher);
        et_pwd_password.addTextChangedListener(mTextWatcher);
    }

    // 初始化所有控件事件
    private void initListener() {
        message_login.setOnClickListener(this);
        forget_pwd.setOnClickListener(this);
        ll_phone_number.setOnClickListener(this);
        clear_login.setOnClickListener(this);
        pwd_clear_phone.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_pwd_login.setOnClickListener(this);
        btn_gain_smscode.setOnClickListener(this);
        pwd_login.setOnClickListener(this);
        not_idf_code.setOnClickListener(this);
        pwd_visible.setOnClickListener(this);
    }

    /**
     * finish() after starting the main screen removes the login screen from the back stack.
     */
    private void startMainActivity() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops the TimerTask from posting ticks to uiHandler after the
        // screen is gone.
        stopTimer();
        super.onDestroy();
    }

    // 启动定时器
    private void startTimer() {
        // 设置图片和字体
        et_phone_number.setEnabled(false);
        btn_gain_smscode.setEnabled(false);
        btn_gain_smscode.setBackgroundResource(R.drawable.corner_login_password);

        btn_login.setEnabled(true);
        et_msm_password.setEnabled(true);

        // 输入框颜色
        et_phone_number.setTextColor(Color.GRAY);

        // btn_gain_smscode is disabled above, and only stopTimer re-enables it after nulling both
        // objects, so a second tap cannot schedule the same task twice.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message = Message.obtain(uiHandler,
                            UPDATE_TEXTVIEW);
                    uiHandler.sendMessage(message);
                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    // 停止定时器
    private void stopTimer() {
        // Restores the controls that startTimer locked, then cancels the Timer and task and nulls
        // them. A cancelled java.util.Timer cannot schedule again, which is why the next
        // startTimer builds new ones.
        btn_gain_smscode.setEnabled(true);
        et_phone_number.setEnabled(true);
        clear_login.setEnabled(true);
        btn_gain_smscode
                .setBackgroundResource(R.drawable.corner_toolbar);
        // 输入框颜色
        et_phone_number.setTextColor(getResources().getColor(
                R.color.custom_black));
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        // Resetting to 60 makes the next countdown start from the full minute.
        backCount = 60;
        btn_gain_smscode.setText(getResources().getString(R.string.sms_timer1));
    }

    // 更新TextView
    private void updateTextView() {
        // Values below 10 are zero-padded, so 7 is shown as "07", and reaching 0 ends the
        // countdown through stopTimer.
        if (backCount <= 0) {
            stopTimer();
        } else if (backCount < 10) {
            btn_gain_smscode.setText(String.format(getResources()
                            .getString(R.string.sms_timer),
                    "0" + String.valueOf(backCount)));
        } else {
            btn_gain_smscode.setText(String.format(getResources()
                            .getString(R.string.sms_timer),
                    String.valueOf(backCount)));
        }
    }

    // 去了解我们
    public void goToAboutActivity(View view) {
        // Opens the about screen and closes this one.
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    // 按返回键关闭界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes this screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The ids belong to both panels, and only the visible
        // panel's views can be tapped.
        switch (v.getId()) {
            //密码登录界面
            case R.id.iv_pwd_clear_phone://清空手机号码数据
                et_pwd_phone.setText("");
                break;

            case R.id.iv_pwd_visible://显示或隐藏密码
                Logger.info("0.0 " + passwordMasked);
                // Each tap flips passwordMasked and swaps the icon to match.
                if (passwordMasked) {//原始状态 密码隐藏
                    passwordMasked = false;
                    // 相反它是明文的
                    et_pwd_password.setInputType((InputType.TYPE_CLASS_TEXT) | (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
                    // The cursor is moved to the end of the text after changing the input type.
                    et_pwd_password.setSelection(et_pwd_password.getText().length());
                    pwd_visible.setImageResource( R.drawable.pwd_visible);
                } else {
                    passwordMasked = true;
                    // 如果是就隐藏
                    et_pwd_password.setInputType((InputType.TYPE_CLASS_TEXT) | (InputType.TYPE_TEXT_VARIATION_PASSWORD));
                    et_pwd_password.setSelection(et_pwd_password.getText().length());
                    pwd_visible.setImageResource( R.drawable.pwd_gone);
                }
                break;
            case R.id.btn_pwd_login:
                // Only the phone is checked here. The six-character password rule is enforced by
                // the TextWatcher, which keeps this button disabled until it holds.
                String phone = et_pwd_phone.getText().toString().trim();
                String passWord = et_pwd_password.getText().toString().trim();
                if (phone.length() > 0 ) {
                    Tools.hideKeyboard(v);
                    // The button is disabled while the request runs, so repeated taps do not send
                    // more logins.
                    btn_pwd_login.setEnabled(false);
                    btn_pwd_login.setBackgroundResource(R.drawable.corner_login_select);
                    ToolToast.showShort("数据加载中...");
                    LampProtocolDoc.loginWithPassword(MyAsyncHttpClient.getClient(), phone, passWord, uiHandler);
                } else {
                    ToolToast.showShort(mContext, "手机号码输入有误");
                }
                break;
            case R.id.tv_message_login://进入登录界面
                // Switches to the SMS panel by hiding the password panel and animating the SMS one
                // in.
                ll_pwd_login.setVisibility(View.GONE);
                ll_idf_code.setVisibility(View.VISIBLE);
                animation(ll_idf_code);
                break;

            case R.id.tv_forget_pwd://忘记密码
                // The forgot-password screen replaces this one, since finish() follows.
                Intent intentF = new Intent(this, ForgetPassWordActivity.class);
                startActivity(intentF);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
                break;

            //验证码登录界面
            case R.id.ll_phone_number:// 输入手机号码
                // Tapping the phone row places the cursor at the end of the number.
                et_phone_number.setSelection(et_phone_number.getText().length());
                break;

            case R.id.iv_clear_login:// 清空用户名
                // Clearing the number also ends any running countdown, so a new code can be
                // requested for a different number.
                et_phone_number.setText("");
                stopTimer();
                break;

            case R.id.btn_gain_smscode:// 获取验证码
                // The trimmed number is appended as-is to GET_VERFY_CODE. An empty field still
                // sends the request.
                String number1 = et_phone_number.getText().toString().trim();
                MyApplication applicationContext = (MyApplication) getApplicationContext();
                if (MyApplication.isNetworkReady()) {
                    // The countdown starts before the server answers, and a failure reply only
                    // shows a toast while the countdown keeps running.
                    startTimer();
                    MyAsyncHttpClient.getClient().get(
                            mContext,
                            Constants.GET_VERFY_CODE + number1,
                            new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int i, Header[] headers,
                                        byte[] bytes) {
                                    String content = new String(bytes);
                                    Logger.info("登录获取验证码：  " + content);
                                    JSONObject jsonData = null;
                                    try {
                                        jsonData = new JSONObject(content.toString());
                                        // Only error_code 0 counts as sent and returns early. Any
                                        // other code or unparsable body falls through to the
                                        // failure toast.
                                        int error_code = jsonData.optInt("error_code");
                                        if(error_code == 0 ){
                                            ToolToast.showShort("获取验证码成功，请查看短信");
                                            return;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    ToolToast.showShort("获取验证码失败，请稍后重试");
                                }

                                @Override
                                public void onFailure(int i, Header[] headers,
                                        byte[] bytes, Throwable throwable) {
                                    ToolToast.showShort("获取验证码失败，请稍后重试");
                                }
                            });
                } else {
                    ToolToast.showShort("请先开启网络");
                }
                break;

            case R.id.btn_login:// 登录
                Tools.hideKeyboard(v);
                String number = et_phone_number.getText().toString().trim();
                // The phone number and the code must both be non-blank before the button is locked
                // and the request is built.
                if (ToolString.isNoBlankAndNoNull(number)) {
                    if (ToolString.isNoBlankAndNoNull(et_msm_password.getText().toString().trim())) {
                        btn_login.setEnabled(false);
                        btn_login.setBackgroundResource(R.drawable.corner_login_select);
                        JSONObject obj;
                        try {
                            obj = new JSONObject();
                            obj.put("main_cmd", "userLogin");
                            obj.put("sub_cmd", "login");
                            JSONObject content = new JSONObject();
                            content.put("phoneNum", et_phone_number.getText().toString().trim());
                            content.put("verifyCode", et_msm_password.getText().toString().trim());
                            content.put("phone_id", ToolString.getId());
                            content.put("channel", "android");
                            content.put("phone_type", SysEnv.MODEL_NUMBER);
                            // The imei and location fields are always present, filled with "" and
                            // "0.0" when no value is available.
                            if (SysEnv.IMEI != null&& SysEnv.IMEI.length() > 0) {
                                content.put("imei", SysEnv.IMEI);
                            } else {
                                content.put("imei", "");
                            }
                            if(MyApplication.getInstance().curloc != null){
                                content.put("latitude",String.valueOf(MyApplication.getInstance().curloc.getLatitude()));
                                content.put("longitude",String.valueOf(MyApplication.getInstance().curloc.getLongitude()));
                            }else{
                                content.put("latitude","0.0");
                                content.put("longitude","0.0");
                            }
                            content.put("platform","android");
                            // The request body carries two version numbers: this app_ver inside
                            // content and VER at the top level.
                            content.put("app_ver",10507);

                            obj.put("content", content);
                            obj.put("ver", VER);
                            // 请求体含验证码，只记录命令名
                            Logger.info("obj:" + obj.optString("main_cmd") + "/" + obj.optString("sub_cmd"));
                            ToolToast.showShort("数据加载中...");
                            // The JSON body is sent as UTF-8 with an application/json content type
                            // to Tag.URL.
                            stringEntity = new StringEntity(obj.toString(), "UTF-8");
                            stringEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                            MyAsyncHttpClient.getClient().post(mContext, Tag.URL, stringEntity, "application/json",
                                    new AsyncHttpResponseHandler() {
                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                            // The code field is cleared on every successful HTTP
                                            // reply, so a wrong code must be typed again.
                                            et_msm_password.setText("");

                                            String content = new String(responseBody);
                                            Person person = new Gson().fromJson(content.toString(), Person.class);
                                            // 响应含token，只记录错误码
                                            Logger.info("验证码登录:" + person.getError_code());
                                            int error_code = person.getError_code();
                                            if (error_code == 0) {
                                                // These session fields are written only when
                                                // error_code is 0.
                                                Tools.setTagString(mContext, "phoneNum", person.getContent().getPhoneNum());
                                                Tools.setTagString(mContext, "phoneNumber",et_phone_number.getText().toString().trim());
                                                Tools.setTagInt(mContext, "Uid", person.getContent().getUid());
                                                uid = person.getContent().getUid();
                                                Tools.setTagString(mContext, "token",person.getContent().getToken());
                                                Tools.setTagString(mContext, "fileurl",person.getContent().getAvatar());
                                                Tools.setTagString(mContext, "headName",person.getContent().getNickname());
                                                Tools.setTagInt(mContext, "type", 1);
                                                // SMS login continues with the set-password check,
                                                // whose reply arrives as message 505.
                                                LampProtocolDoc.checkIfNeedSetPwd(MyAsyncHttpClient.getClient(), uid, uiHandler);
                                            } else {
                                                ToolToast.showShort("请输入正确的验证码");
                                            }
                                        }
                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                            // A network failure re-enables the login button so the
                                            // user can try again.
                                            btn_login.setEnabled(true);
                                            ToolToast.showShort("登录失败请检查网络");
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToolToast.showShort("请输入手机验证码");
                    }
                } else {
                    ToolToast.showShort("请输入手机号");
                }
                break;

            case R.id.tv_pwd_login://点击密码登录
                ll_idf_code.setVisibility(View.GONE);
                ll_pwd_login.setVisibility(View.VISIBLE);
                animation(ll_pwd_login);
                break;

            case R.id.tv_not_idf_code://没有收到验证码
                Intent intent = new Intent(this, MsmReceiveActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
        }
    }

    /**
     * Loads baidu_anim, overrides its duration to 800 ms, and starts it on the panel that has just
     * been shown.
     */
    private void animation(LinearLayout view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.baidu_anim);
        animation.setDuration(800);
        view.setAnimation(animation);
        view.animate();
        animation.start();
    }
}
