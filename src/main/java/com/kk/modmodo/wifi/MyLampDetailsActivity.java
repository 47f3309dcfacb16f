/*
 * Shows and edits the settings of one desk lamp: name, device id, firmware version, linked child,
 * base colour, sensitivity and Wi-Fi, plus unbinding. The user and lamp ids come from stored tags
 * in onCreate, and three requests are sent at startup. Every server reply comes back as a Message
 * to the single uiHandler, which switches on msg.what to parse the JSON and update the views.
 * Clicks start further requests or move to other screens, which finish this one. A firmware
 * upgrade drives a 10-second polling loop (message 555) that ends once a detail reply no longer
 * offers an upgrade, on most errors, or when the screen is destroyed.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.AppManager;
import com.kk.bean.LampConfig;
import com.kk.bean.PersonLamp;
import com.kk.bean.PersonLampDetail;
import com.kk.engine.DeployUserLampsInfo;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.TDCodeDialog;
import com.kk.personal.UpdateVersionDialog;
import com.kk.utils.Constants;
import com.kk.utils.ConvertUtils;
import com.kk.utils.GlideImageCatchUtil;
import com.kk.utils.Logger;
import com.kk.utils.NetworkUtils;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.utils.WifiAdmin;
import com.kk.view.DevicesNameDialog;
import com.kk.view.UnbindLampDialog;
import com.kk.view.VersionDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 台灯详情设置界面
 */
public class MyLampDetailsActivity extends Activity implements View.OnClickListener, TDCodeDialog.OnButtonClickListener,
        UpdateVersionDialog.OnButtonClickListener, UnbindLampDialog.UnbindClick {
    /**
     * Set to this activity in onCreate and used wherever a Context is needed, including inside the
     * handler and callbacks.
     */
    private Context mContext;
    private WifiAdmin wifiAdmin;
    private TextView tvTltleText;// 标题：台灯名称
    private TextView tv_wifi_name, tv_version_name_details, tv_devices_id, tv_baby_name_details, tv_lamp_name_details,
            lamps_name;
    private ImageView tv_right_image, // 二维码
            iv_left_goback, // 返回键
            iv_lamp_head, // 台灯标题图片
            iv_baby_icon_details; // 宝宝标题图片
    // 当前颜色图标
    private ImageView iv_green_select, iv_yellow_select, iv_pink_select, iv_blue_select, iv_white_select;
    private LinearLayout ll_green_click, ll_yellow_click, ll_pink_click, ll_blue_click, ll_white_click,
            ll_sensibility, ll_unbind_lamp;
    private RelativeLayout right_image_view, rl_config_wifi, rl_version_details, rl_update_now, rl_config_lamp,
            rl_deploy_baby;
    private TDCodeDialog codeDialog;

    /**
     * Both ids are read once in onCreate and sent with every lamp request made from this screen.
     */
    private int uid;
    private int lampId;
    /**
     * Created in initHandler; every request made here is given this handler so its reply lands in
     * dispatchMessage.
     */
    private Handler uiHandler = null;// 主界面Handler
    /**
     * Indexed by the lamp colour code 0 to 5; codes 0 and 5 both map to the white base, 1 to 4 to
     * green, yellow, pink and blue.
     */
    private int[] lampBaseIcon = new int[]{R.drawable.lamp_base_white, R.drawable.lamp_base_green,
            R.drawable.lamp_base_yellow, R.drawable.lamp_base_pink, R.drawable.lamp_base_blue,
            R.drawable.lamp_base_white};
    /**
     * Colour code from the last detail reply; it picks the base image and is passed to the QR
     * dialog, and a successful colour change does not update it.
     */
    private int lampIndex = 0;
    private VersionDialog versionDialog;
    private DevicesNameDialog devicesDialog;
    private UpdateVersionDialog updateDialog; // 升级对话框
    /**
     * Set by update(); the next detail reply that no longer offers an upgrade then counts as a
     * finished upgrade.
     */
    private boolean updateOkFlag = false; // 是否升级完毕
    /**
     * True once a detail reply offers an upgrade; it enables the "update now" row and keeps
     * polling alive on error replies.
     */
    private boolean updateFlag; // 当前版本是否更新
    /**
     * Stored as the server light step minus one, never below zero.
     */
    private int lightness = 0; // 亮度
    private String upVersion; // 最新更新的版本
    private boolean versionFlag = false; // 是否满足升级 true:满足升级
    /**
     * Colour code of the latest colour click, read when the change-colour reply arrives.
     */
    private int lampColor; // 当前台灯色
    /**
     * Never set to true in this class, so onBack always navigates.
     */
    private boolean wheelFlag = false;
    private TextView tv_sensibility;
    private LampConfig lampConfig;
    private UnbindLampDialog unbindLampDialog;
    /**
     * Holds the requested name between the rename request and its reply (message 207).
     */
    private String lampsName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must exist before listeners are attached, and the handler must
        // exist before initDate hands it to the requests.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lamps_details_activity);
        mContext = this;
        uid = Tools.getTagInt(mContext, "Uid");
        lampId = Tools.getTagInt(mContext, "lampDevicesId");

        codeDialog = new TDCodeDialog(mContext);
        updateDialog = new UpdateVersionDialog(mContext);
        wifiAdmin = new WifiAdmin(mContext);
        // Resets the shared colour and the Wi-Fi jump flag so values from an earlier visit do not
        // carry over.
        Constants.MyLampColor = 0;
        Constants.MyLampDetailsFlag = false;// 内部跳转WiFi标志位默认为false
        updateFlag = false;
        initView();
        initHandler();
        initListener();
        initDate();
    }

    private void initHandler() {
        // Runs on the main thread because it is created there, so every case below can touch views
        // directly.
        uiHandler = new Handler() {

            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    // Full lamp details, from both the first request and each polling tick; all
                    // later reads assume getLampBean() is non-null once getLamp() passed the
                    // check.
                    case 305:// 终端的详细信息
                        String LampInfo = msg.getData().getString("LampInfo");
                        if (LampInfo != null) {
                            Gson gson = new Gson();
                            final PersonLampDetail person = gson.fromJson(LampInfo, PersonLampDetail.class);
                            if (person == null || person.getContent() == null || person.getContent().getLamp() == null) {
                                break;
                            }

                            String id = person.getContent().getLamp().getLampBean().getLamp_device_id();// 台灯设备ID
                            String lamp_name = person.getContent().getLamp().getLampBean().getLamp_name();// 台灯名称
                            String versionName = person.getContent().getLamp().getLampBean().getLampFirmVer();// 用户的台灯固件版本
                            lampIndex = person.getContent().getLamp().getLampBean().getLampColor();// 台灯当前正体颜色

                            // Shows "latest version" first; the upgrade branch below overwrites
                            // this text when an upgrade is offered.
                            tv_version_name_details.setText("固件是最新版本 \t" + versionName);// 显示固件版本
                            // Throws if the server sends a colour code outside 0 to 5, because
                            // lampBaseIcon has six entries.
                            iv_lamp_head.setImageDrawable(mContext.getResources().getDrawable(lampBaseIcon[lampIndex]));// 显示当前颜色的底座图片

                            // Device id and name are stored as tags, apart from the views, so
                            // other screens can read them.
                            Tools.setTagString(mContext, "code_lamp_name", id + "");// 保存台灯的设备ID
                            Tools.setTagString(mContext, "code_name", lamp_name);// 台灯名称

                            versionFlag = person.getContent().getLamp().isReadyToUpgrade();
                            // Upgrade offered: the version row is swapped for the "update now" row
                            // and the offered version is kept for the update dialog.
                            if (versionFlag && person.getContent().getLamp().getUpgradeVersion() != null) {// 台灯版本不是最新
                                rl_version_details.setVisibility(View.GONE);
                                rl_update_now.setVisibility(View.VISIBLE);
                                updateFlag = true;// 需要升级
                                upVersion = person.getContent().getLamp().getUpgradeVersion();
                                tv_version_name_details.setText("有新版本 \t" + upVersion);// 显示升级版本
                            } else if (updateOkFlag) {// 已经升级过台灯
                                if (versionDialog == null) {
                                    versionDialog = new VersionDialog(mContext);
                                }
                                versionDialog.updateOk();
                                uiHandler.removeMessages(555);
                                rl_update_now.setVisibility(View.GONE);
                                rl_version_details.setVisibility(View.VISIBLE);
                            }
                            if (person.getContent().getLamp().getChild() != null) {// 如果有宝宝信息
                                String nickname = person.getContent().getLamp().getChild().getNickname();// 小孩名称
                                final String avatar = person.getContent().getLamp().getChild().getAvatar();// 宝宝头像地址
                                // Glide shows the avatar at once, while a worker thread downloads
                                // the same URL as a Bitmap and posts it as message 0 to be saved.
                                if (avatar != null && !avatar.equals("")) {
                                    RequestOptions options = new RequestOptions().placeholder(R.drawable.head).error(R.drawable.head);
                                    Glide.with(MyApplication.getInstance())
                                            .load(avatar)
                                            .apply(options)
                                            .into(iv_baby_icon_details);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Bitmap bmp = ConvertUtils.getURLimage(avatar);
                                            Message msg = new Message();
                                            msg.what = 0;
                                            msg.obj = bmp;
                                            uiHandler.sendMessage(msg);
                                        }
                                    }).start();
                                } else {
                                    // With no avatar the stored avatar tag is emptied so an older
                                    // picture is not reused.
                                    Tools.setTagString(mContext, "babyAvatar", "");
                                }
                                tv_baby_name_details.setText(nickname); // 显示宝宝名称
                            } else {
                                Tools.setTagString(mContext, "babyAvatar", "");
                                tv_baby_name_details.setText("未指定");// 显示宝宝名称
                            }
                            tvTltleText.setText(lamp_name);// 顶部台灯名称显示
                            tv_devices_id.setText(person.getContent().getLamp().getLampBean().getLamp_device_id());// 显示设备ID
                            tv_lamp_name_details.setText(person.getContent().getLamp().getLampBean().getLamp_name());// 显示台灯名称
                            lightness = person.getContent().getLamp().getLightStep();// 获取台灯亮度值
                            // Maps the server light step down by one with a floor of zero, for
                            // example 0 or 1 gives 0 and 4 gives 3.
                            if (lightness <= 1) {// 明度为零或1
                                lightness = 0;
                            } else {// 其它明度
                                lightness = lightness - 1;
                            }
                            int lampBeanColor = person.getContent().getLamp().getLampBean().getLampColor();
                            // Publishes the colour in the shared constant and marks the matching
                            // colour tick.
                            Constants.MyLampColor = lampBeanColor;
                            showIcon(lampBeanColor);
                        }
                        break;
                    // Bitmap from the avatar download thread; a null result, such as a failed
                    // download, is skipped.
                    case 0:// 保存宝宝头像
                        Bitmap bmpBaby = (Bitmap) msg.obj;
                        if (bmpBaby != null) {
                            ConvertUtils.saveImageBaby(mContext, bmpBaby);
                        }
                        break;

                    // Polling tick: schedules the next tick 10 s ahead before requesting details,
                    // so the loop continues until message 555 is removed.
                    case 555:// 定时获取台灯信息
                        uiHandler.sendEmptyMessageDelayed(555, 10000);
                        LampProtocolDoc.getUserLampDetalisInfo(MyAsyncHttpClient.getClient(), uid, lampId, uiHandler);

                        break;
                    // Request error: polling stops unless an upgrade is pending, and the server
                    // text is shown or a generic message if it is empty.
                    case 104:// 错误消息，未在升级时停止定时获取
                        if (!updateFlag) {
                            uiHandler.removeMessages(555);
                        }
                        String errorMessage = msg.getData().getString("errorMessage");
                        if (errorMessage != null && !errorMessage.equals("")) {
                            ToolToast.showShort(errorMessage);
                        } else {
                            ToolToast.showShort("加载数据失败，请重试");
                        }
                        break;
                    // Colour change reply: only errorCode 0 is acted on; the base image uses
                    // lampColor from the last click, so with two quick clicks the later colour is
                    // shown.
                    case 230: // 改变台灯颜色
                        String changeLampColor = msg.getData().getString("changeLampColor");
                        try {
                            JSONObject json = new JSONObject(changeLampColor);
                            if (json.optInt("errorCode") == 0) {
                                // Closes the main screen, presumably so it is rebuilt with the new
                                // data when the user returns to it.
                                AppManager.getAppManager().finishActivity(NMainActivity.class);// 返回成功关闭主界面Activity
                                ToolToast.showShort("颜色更改成功");
                                iv_lamp_head.setImageDrawable(mContext.getResources().getDrawable(
                                        lampBaseIcon[lampColor]));
                                Constants.MyLampColor = lampColor;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Rename reply: on success the name field shows the name kept in lampsName,
                    // which is then cleared.
                    case 207:// 执行改变台灯别名的操作
                        String updateLampsName = msg.getData().getString("updateLampsName");
                        try {
                            JSONObject json = new JSONObject(updateLampsName);
                            if (json.optInt("errorCode") == 0) {
                                AppManager.getAppManager().finishActivity(NMainActivity.class);// 返回成功关闭主界面Activity
                                tv_lamp_name_details.setText(lampsName);
                                lampsName = "";
                                ToolToast.showShort("台灯名称修改成功");
                            } else {
                                ToolToast.showShort("修改别名失败请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // QR reply: on error_code 0 the QR content is stored under the "tdCode" tag;
                    // nothing on screen changes here.
                    case 300: // 获取台灯二维码信息
                        String LampQr = msg.getData().getString("LampQr");
                        Gson g = new Gson();
                        PersonLamp personO = g.fromJson(LampQr, PersonLamp.class);
                        if (personO.getError_code() == 0) {
                            String tdCode = personO.getContent().getQr();
                            Tools.setTagString(mContext, "tdCode", tdCode);
                        }
                        break;
                    // Upgrade start reply: only failures are shown; success gives no feedback here
                    // because the polling loop reports the result.
                    case 298:// 开始升级
                        String makeLampUpdate = msg.getData().getString("makeLampUpdate");
                        try {
                            JSONObject jsonObject = new JSONObject(makeLampUpdate);
                            if (jsonObject.optInt("errorCode") != 0) {
                                if (!jsonObject.optString("errorMsg").equals("")) {
                                    ToolToast.showShort(jsonObject.optString("errorMsg").toString());
                                } else {
                                    ToolToast.showShort("加载数据失败，请重试");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Config reply: on errorCode 0 the sensitivity label is filled in by
                    // lampConfig().
                    case 503:// 台灯配置信息
                        String lampConfigStr = msg.getData().getString("lampConfig");
                        lampConfig = new Gson().fromJson(lampConfigStr, LampConfig.class);
                        if (lampConfig.getErrorCode() == 0) {
                            lampConfig();
                        }
                        break;
                }
            }
        };
    }

    /**
     * 根据台灯配置显示灵敏度
     */
    private void lampConfig() {
        // Levels 0 to 3 map to four labels from slowest to most sensitive; any other level leaves
        // the label as it was.
        int level = lampConfig.getContent().getConfig().getLevel();
        switch (level) {
            case 0:
                tv_sensibility.setText("迟缓");
                break;
            case 1:
                tv_sensibility.setText("宽松");
                break;
            case 2:
                tv_sensibility.setText("正常");
                break;
            case 3:
                tv_sensibility.setText("灵敏");
                break;
        }
    }

    private void initDate() {
        // A network state of 1 means Wi-Fi here, so the SSID is shown only then and cleared
        // otherwise.
        if (NetworkUtils.getNetworkState(mContext) == 1) {// WiFi联网状态
            tv_wifi_name.setText(wifiAdmin.getSSID());
        } else {
            tv_wifi_name.setText("");
        }

        // The three requests run at once and may reply in any order; each reply is handled on its
        // own by message code.
        LampProtocolDoc.getUserLampQr(MyAsyncHttpClient.getClient(), uid, lampId, uiHandler);// 请求二维码信息
        LampProtocolDoc.getUserLampDetalisInfo(MyAsyncHttpClient.getClient(), uid, lampId, uiHandler);// 请求台灯信息信息
        LampProtocolDoc.getLampConfig(MyAsyncHttpClient.getClient(), uid, lampId, uiHandler);// 请求台灯配置信息
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tv_right_image = (ImageView) findViewById(R.id.tv_right_image);
        // The shared title bar is reused here: its right icon becomes the QR icon and its back
        // arrow and title are shown.
        tv_right_image.setImageResource(R.drawable.rc_code);
        iv_left_goback.setVisibility(View.VISIBLE);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        iv_lamp_head = (ImageView) findViewById(R.id.iv_lamp_head);
        tv_devices_id = (TextView) findViewById(R.id.tv_devices_id);
        tv_baby_name_details = (TextView) findViewById(R.id.tv_baby_name_details);
        tv_lamp_name_details = (TextView) findViewById(R.id.tv_lamp_name_details);
        rl_config_lamp = (RelativeLayout) findViewById(R.id.rl_config_lamp);
        tv_wifi_name = (TextView) findViewById(R.id.tv_wifi_name);
        rl_config_wifi = (RelativeLayout) findViewById(R.id.rl_config_wifi);
        tv_version_name_details = (TextView) findViewById(R.id.tv_version_name_details);
        rl_update_now = (RelativeLayout) findViewById(R.id.rl_update_now);
        rl_version_details = (RelativeLayout) findViewById(R.id.rl_version_details);
        iv_baby_icon_details = (ImageView) findViewById(R.id.iv_baby_icon_details);
        rl_deploy_baby = (RelativeLayout) findViewById(R.id.rl_deploy_baby);
        lamps_name = (TextView) findViewById(R.id.tv_lamps_name);
        ll_sensibility = (LinearLayout) findViewById(R.id.ll_sensibility);
        tv_sensibility = (TextView) findViewById(R.id.tv_sensibility);
        // 顶部右侧图标
        right_image_view = (RelativeLayout) findViewById(R.id.rl_right_image_view);
        right_image_view.setVisibility(View.VISIBLE);
        /** 台灯色*/
        iv_green_select = (ImageView) findViewById(R.id.iv_green_select);
        iv_yellow_select = (ImageView) findViewById(R.id.iv_yellow_select);
        iv_pink_select = (ImageView) findViewById(R.id.iv_pink_select);
        iv_blue_select = (ImageView) findViewById(R.id.iv_blue_select);
        iv_white_select = (ImageView) findViewById(R.id.iv_white_select);
        ll_green_click = (LinearLayout) findViewById(R.id.ll_green_click);
        ll_yellow_click = (LinearLayout) findViewById(R.id.ll_yellow_click);
        ll_pink_click = (LinearLayout) findViewById(R.id.ll_pink_click);
        ll_blue_click = (LinearLayout) findViewById(R.id.ll_blue_click);
        ll_white_click = (LinearLayout) findViewById(R.id.ll_white_click);
        ll_unbind_lamp = (LinearLayout) findViewById(R.id.ll_unbind_lamp);
    }

    /**
     * Every view and both dialogs get the activity as listener, so all clicks go through onClick
     * and the dialog callbacks below.
     */
    private void initListener() {
        // 台灯颜色
        ll_green_click.setOnClickListener(this);
        ll_yellow_click.setOnClickListener(this);
        ll_pink_click.setOnClickListener(this);
        ll_blue_click.setOnClickListener(this);
        ll_white_click.setOnClickListener(this);
        right_image_view.setOnClickListener(this);
        updateDialog.setOnButtonClickListener(this); // 更新对话框监听
        codeDialog.setOnButtonClickListener(this); // 二维监听
        iv_left_goback.setOnClickListener(this);
        rl_config_lamp.setOnClickListener(this);
        rl_config_wifi.setOnClickListener(this);
        rl_update_now.setOnClickListener(this);
        rl_version_details.setOnClickListener(this);
        rl_deploy_baby.setOnClickListener(this);

        // 台灯名称修改框
        devicesDialog = new DevicesNameDialog(mContext);
        // The rename dialog stays open on a bad name, so the user can correct it without opening
        // it again.
        devicesDialog.setOnNameClickListener(new DevicesNameDialog.onNameClickListener() {

            @Override
            public void yes(String deviceName) {
                // Names must be non-empty and at most 8 chars by String.length(), so each Chinese
                // character counts as one.
                if (!deviceName.equals("")) {
                    if (deviceName.length() > 8) {
                        ToolToast.showShort("设备名不能超过8个字");
                    } else {
                        devicesDialog.dismiss();
                        lampsName = "";
                        lampsName = deviceName;
                        // The request goes out after the dialog closes; the reply comes back as
                        // message 207.
                        DeployUserLampsInfo.changeUserLampDescFull(MyAsyncHttpClient.getClient(), uid, lampId,
                                lampsName, uiHandler);
                    }
                } else {
                    ToolToast.showShort("设备名不能为空");
                }

            }

            @Override
            public void cancel() {
                devicesDialog.dismiss();
            }
        });
        ll_sensibility.setOnClickListener(this);
        ll_unbind_lamp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 立即升级
            case R.id.rl_update_now:
                // Shows the update dialog and starts polling right away, before the user confirms
                // the upgrade in that dialog.
                if (updateFlag) {
                    updateDialog.show(upVersion);
                    uiHandler.sendEmptyMessage(555);
                } else {
                    ToolToast.showShort("已经是最新版本");
                }
                break;
            case R.id.rl_config_lamp:// 修改台灯名称
                devicesDialog.show();
                // Pre-fills the dialog with the name shown now.
                devicesDialog.setEditTextValue(tv_lamp_name_details.getText().toString());
                break;
            case R.id.ll_green_click:
                // Each colour click moves the tick at once and sends codes 1 to 5; white sends 5,
                // though 0 from the server is also shown as white.
                hideIcon();
                iv_green_select.setVisibility(View.VISIBLE);
                lampColor = 1;
                LampProtocolDoc.changeLampColor(MyAsyncHttpClient.getClient(), uid, lampId, lampColor, uiHandler);
                break;
            case R.id.ll_yellow_click:
                hideIcon();
                lampColor = 2;
                iv_yellow_select.setVisibility(View.VISIBLE);
                LampProtocolDoc.changeLampColor(MyAsyncHttpClient.getClient(), uid, lampId, lampColor, uiHandler);
                break;
            case R.id.ll_pink_click:
                hideIcon();
                lampColor = 3;
                iv_pink_select.setVisibility(View.VISIBLE);
                LampProtocolDoc.changeLampColor(MyAsyncHttpClient.getClient(), uid, lampId, lampColor, uiHandler);
                break;
            case R.id.ll_blue_click:
                hideIcon();
                lampColor = 4;
                iv_blue_select.setVisibility(View.VISIBLE);
                LampProtocolDoc.changeLampColor(MyAsyncHttpClient.getClient(), uid, lampId, lampColor, uiHandler);
                break;
            case R.id.ll_white_click:
                hideIcon();
                lampColor = 5;
                iv_white_select.setVisibility(View.VISIBLE);
                LampProtocolDoc.changeLampColor(MyAsyncHttpClient.getClient(), uid, lampId, lampColor, uiHandler);
                break;
            case R.id.ll_sensibility:
                // Opens the sensitivity screen with the lamp id and closes this one, so returning
                // means starting this screen again.
                Intent sensitivityIntent = new Intent(mContext, LampsSensitivityDeployActivity.class);
                sensitivityIntent.putExtra("lampId", lampId);
                startActivity(sensitivityIntent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.rl_config_wifi:
                if (NetworkUtils.getNetworkState(mContext) == 1) {// 当前WiFi联网状态
                    Intent intent = new Intent(mContext, WifiAddNewDevicesActivity.class);
                    // The shared flag tells the Wi-Fi screen it was opened from lamp details.
                    Constants.MyLampDetailsFlag = true;
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    finish();
                } else {
                    ToolToast.showShort("wifi模式才能配置，请先连接wifi");
                }
                break;
            case R.id.rl_deploy_baby:
                // The baby selection screen gets the lamp id and the same shared flag, and this
                // screen closes.
                Intent deployBaby = new Intent(mContext, SelectBabyActivity.class);
                deployBaby.putExtra("lampId", lampId);
                Constants.MyLampDetailsFlag = true;
                startActivity(deployBaby);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
                break;
            case R.id.ll_unbind_lamp:
                // A new unbind dialog is made on each click; its confirm button calls unbindNow.
                unbindLampDialog = new UnbindLampDialog(mContext);
                unbindLampDialog.setUnbindClick(this);
                unbindLampDialog.show();
                break;
            case R.id.iv_left_goback:// 左侧导航
                onBack();
                break;
            case R.id.rl_right_image_view:// 二维码
                codeDialog.show();
                // The QR image is picked with lampIndex, the colour from the last detail reply.
                codeDialog.setImage(mContext, lampIndex);
                break;
        }
    }

    /**
     * 隐藏所有颜色选中图标
     */
    private void hideIcon() {
        iv_green_select.setVisibility(View.GONE);
        iv_yellow_select.setVisibility(View.GONE);
        iv_pink_select.setVisibility(View.GONE);
        iv_blue_select.setVisibility(View.GONE);
        iv_white_select.setVisibility(View.GONE);
    }

    /**
     * @param lampColor 台灯颜色
     *                  显示当前颜色
     */
    private void showIcon(int lampColor) {
        // Clears all five ticks and then shows the tick for the colour code; codes outside 0 to 5
        // leave none visible.
        iv_green_select.setVisibility(View.GONE);
        iv_yellow_select.setVisibility(View.GONE);
        iv_pink_select.setVisibility(View.GONE);
        iv_blue_select.setVisibility(View.GONE);
        iv_white_select.setVisibility(View.GONE);
        switch (lampColor) {
            case 0:
                iv_white_select.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_green_select.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_yellow_select.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_pink_select.setVisibility(View.VISIBLE);
                break;
            case 4:
                iv_blue_select.setVisibility(View.VISIBLE);
                break;
            case 5:
                iv_white_select.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns by starting the target screen explicitly and finishing this one; the main screen is
     * chosen only when the shared flag is set, and the flag is cleared on use.
     */
    public void onBack() {
        if (!wheelFlag) {
            Intent intent;
            if (Constants.MyMainActivityFlag) {
                Constants.MyMainActivityFlag = false;
                intent = new Intent(this, NMainActivity.class);
            } else {
                intent = new Intent(this, MyDevicesWifiActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the back arrow and consumes it so the
        // default finish does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 555 ends the polling loop; the other removes drop replies still waiting
        // in the queue.
        uiHandler.removeMessages(555);
        uiHandler.removeMessages(305);
        uiHandler.removeMessages(300);
        uiHandler.removeMessages(298);
        uiHandler.removeMessages(104);
        uiHandler.removeMessages(0);
        // Clears Glide's disk and memory caches through the application context, so the next visit
        // downloads the avatar again.
        GlideImageCatchUtil.getInstance().clearImageDiskCache(MyApplication.getInstance());
        GlideImageCatchUtil.getInstance().clearImageMemoryCache(MyApplication.getInstance());
    }

    @Override
    public void done() {
        codeDialog.cancel();
    }

    @Override
    public void download() {
        ToolToast.showShort("图片已保存√");
    }

    @Override
    public void back() {
        updateDialog.cancel();
    }

    @Override
    public void update() {
        updateDialog.cancel();
        LampProtocolDoc.makeLampUpdate(MyAsyncHttpClient.getClient(), uid, lampId, uiHandler);
        versionDialog = new VersionDialog(mContext);
        versionDialog.show();
        updateOkFlag = true;
    }

    @Override
    public void unbindNow() {
        // Unbinding posts uid and lampId as form fields directly, without the LampProtocolDoc
        // helpers.
        String url = Constants.UNBIND_USER_LAMP_FULL;
        RequestParams params = new RequestParams();
        params.add("uid", uid + "");
        params.add("lampId", lampId + "");

        MyAsyncHttpClient.getClient().post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // new String(bytes) decodes with the platform default charset.
                String content = new String(bytes);
                Logger.info("用户请求解绑台灯：  " + content);
                try {
                    // A non-zero errorCode or a body that is not JSON both count as failure and
                    // return before the success steps.
                    if (new JSONObject(content).optInt("errorCode") != 0) {
                        ToolToast.showShort(MyApplication.getInstance(), "解绑失败");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToolToast.showShort(MyApplication.getInstance(), "解绑失败");
                    return;
                }
                ToolToast.showShort(MyApplication.getInstance(), "解绑成功");
                // Sets the refresh_lamp tag to 1 before leaving so the screen shown next can tell
                // the lamp list changed.
                Tools.setTagInt(mContext, "refresh_lamp", 1);
                onBack();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP failures show the same toast and leave the screen open.
                ToolToast.showShort(MyApplication.getInstance(), "解绑失败");
            }
        });

    }
}
