/*
 * Shows a set-up desk lamp's brightness, from 0 to 8, and its mode, and lets the user switch it
 * off or on, step it up or down, or pick automatic mode. Each button updates the display at once
 * through setLampLightness and sends a control request through LampProtocolDoc. Replies come back
 * to uiHandler as messages keyed by code. A successful reply records the value in lightnessLast,
 * and a failed one restores the display from it. Status is polled every 5 seconds with message
 * 999; after each successful control, polled values are ignored for 5 seconds (message 998) so
 * they cannot overwrite the user's change.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLampDetail;
import com.kk.bean.PersonLampInstant;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccomplishDeployLampsActivity extends Activity {

    private Context mContext;
    /**
     * This is -1 when the intent carries no lampId; initData then fetches nothing and starts no
     * polling.
     */
    private int lampId;

    private ImageView iv_left_goback;
    private TextView tvTltleText;

    private TextView tv_lamp_lightness;
    private TextView tv_lamp_light_mode;
    private ImageView iv_round_dot1;
    private ImageView iv_round_dot2;
    private ImageView iv_round_dot3;
    private ImageView iv_round_dot4;
    private ImageView iv_round_dot5;
    private ImageView iv_round_dot6;
    private ImageView iv_round_dot7;
    private ImageView iv_round_dot8;

    private ArrayList<ImageView> listImageView;

    private ScaleAnimation scale;
    private RelativeLayout rl_configure_view;
    private RelativeLayout rl_lamp_switch_off;
    private RelativeLayout rl_lamp_switch_up;
    private RelativeLayout rl_lamp_switch_down;
    private RelativeLayout rl_lamp_switch_automatic;


    /**
     * Set to 1 when the pending control command switched to automatic. A successful reply then
     * sends a follow-up command with value 100 and clears it.
     */
    private int audo = 0;
    private int lightness = 0;  //现在亮度
    /**
     * Holds the last level the server accepted or reported. Failed commands restore lightness and
     * the display from it.
     */
    private int lightnessLast = 0;//上次亮度，
    private AsyncHttpClient httpClient;
    private int userID;

    private boolean UnconfiguredBabyFlag = false;
    /**
     * While false, polled status (295) is not shown. A successful control reply clears it, and
     * message 998 sets it again.
     */
    private boolean isUpdateFlag = true;
    /**
     * Set in onDestroy. Messages arriving afterwards are ignored, except a control reply (297):
     * it may still send the automatic-mode follow-up command, but schedules no polling.
     */
    private boolean destroyedFlag = false;

    private Handler uiHandler;
    /**
     * True while the displayed brightness is above 0. setLampLightness sets it, and the off/on
     * button reads it.
     */
    private boolean switchFlag = false;
    /**
     * ==1是手动
     * ==2是自动
     */
    private int lampType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accomplish_deploy_lamps_activity);
        mContext = AccomplishDeployLampsActivity.this;

        httpClient = new AsyncHttpClient();

        lampId = getIntent().getIntExtra("lampId", -1);
        userID = Tools.getTagInt(mContext, "Uid");

        // Read only so that goBack can pass it on.
        UnconfiguredBabyFlag = getIntent().getBooleanExtra("UnconfiguredBabyFlag", false);

        initView();
        // initData sends a request that reports to uiHandler, so the handler has to exist before
        // initData runs.
        initHandler();
        initListener();
        initData();
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("智能台灯配置完成");

        tv_lamp_lightness = (TextView) findViewById(R.id.tv_lamp_lightness);
        tv_lamp_light_mode = (TextView) findViewById(R.id.tv_lamp_light_mode);
        iv_round_dot1 = (ImageView) findViewById(R.id.iv_round_dot1);
        iv_round_dot2 = (ImageView) findViewById(R.id.iv_round_dot2);
        iv_round_dot3 = (ImageView) findViewById(R.id.iv_round_dot3);
        iv_round_dot4 = (ImageView) findViewById(R.id.iv_round_dot4);
        iv_round_dot5 = (ImageView) findViewById(R.id.iv_round_dot5);
        iv_round_dot6 = (ImageView) findViewById(R.id.iv_round_dot6);
        iv_round_dot7 = (ImageView) findViewById(R.id.iv_round_dot7);
        iv_round_dot8 = (ImageView) findViewById(R.id.iv_round_dot8);

        rl_lamp_switch_off = (RelativeLayout) findViewById(R.id.rl_lamp_switch_off);
        rl_lamp_switch_up = (RelativeLayout) findViewById(R.id.rl_lamp_switch_up);
        rl_lamp_switch_down = (RelativeLayout) findViewById(R.id.rl_lamp_switch_down);
        rl_lamp_switch_automatic = (RelativeLayout) findViewById(R.id.rl_lamp_switch_automatic);
        rl_configure_view = (RelativeLayout) findViewById(R.id.rl_configure_view);

        listImageView = new ArrayList<ImageView>();

        // The list has nine entries. The first dot appears at indexes 0 and 1, then dot2 to dot8
        // sit at indexes 2 to 8, so index k holds dot k for every k of 1 or more.
        listImageView.add(iv_round_dot1);
        listImageView.add(iv_round_dot1);
        listImageView.add(iv_round_dot2);
        listImageView.add(iv_round_dot3);
        listImageView.add(iv_round_dot4);
        listImageView.add(iv_round_dot5);
        listImageView.add(iv_round_dot6);
        listImageView.add(iv_round_dot7);
        listImageView.add(iv_round_dot8);

    }

    private void initListener() {
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        rl_lamp_switch_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // When the lamp is lit, this turns it off in manual mode. When it is off, this
                // turns it on at level 4 in automatic mode and sets audo, so the reply triggers
                // the follow-up command.
                if (switchFlag) {
                    lightness = 0;
                    tv_lamp_light_mode.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
                    //切换成手动
                    audo = 0;
                    lampType = 1;
                } else {
                    lightness = 4;
                    //切换成自动
                    audo = 1;
                    lampType = 2;
                }

                startScale();
                // The display changes before the server answers; a failed 297 reply or a 2974 then
                // reverts it to lightnessLast.
                setLampLightness(lampType, lightness);
                LampProtocolDoc.controlLight(httpClient, userID, lampId, lightness, uiHandler);
            }
        });

        rl_lamp_switch_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScale();
                // At 8 (or at 0 for the down button) only the animation plays and no command is
                // sent. Any step switches to manual mode and drops a pending automatic follow-up.
                if (lightness < 8) {
                    lightness += 1;
                    lampType = 1;
                    audo = 0;
                    setLampLightness(lampType, lightness);
                    LampProtocolDoc.controlLight(httpClient, userID, lampId, lightness, uiHandler);
                }
            }
        });

        rl_lamp_switch_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScale();
                if (lightness > 0) {
                    lightness -= 1;
                    lampType = 1;
                    audo = 0;
                    setLampLightness(lampType, lightness);
                    LampProtocolDoc.controlLight(httpClient, userID, lampId, lightness, uiHandler);
                }
            }
        });

        rl_lamp_switch_automatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolToast.showShort("自动模式");
                lampType = 2;
                startScale();
                lightness = 4;
                audo = 1;
                // Always sets level 4, whatever the current brightness; audo makes the successful
                // reply send the follow-up command.
                setLampLightness(lampType, 4);
                LampProtocolDoc.controlLight(httpClient, userID, lampId, 4, uiHandler);
            }
        });

        rl_configure_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves for the main screen and closes this one; no lamp state is passed.
                Intent intent = new Intent(AccomplishDeployLampsActivity.this, NMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (destroyedFlag && msg.what != 297) {
                    return;
                }
                switch (msg.what) {
                    case 104: { // 网络连接失败
                        // Error from a failed request; only the message is shown, and the lamp
                        // state is left untouched.
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);

                        break;
                    }

                    // Status reply. A success with non-empty content ends silently, and a server
                    // error message is shown if present. Anything else, including bad JSON, shows
                    // the generic failure toast.
                    case 205: {
                        String contentAllChildrenInfo = msg
                                .getData().getString("lampStatus");
                        try {
                            JSONObject jsonData = new JSONObject(contentAllChildrenInfo);
                            if (jsonData.optInt("errorCode") == 0) {
                                String AllChildren = jsonData.optString(
                                        "content").toString();
                                if (AllChildren != null && !AllChildren.equals("")) {
                                    //成功获取自己信息
                                    JSONObject json = new JSONObject(AllChildren);
                                    json.optBoolean("online");
                                    break;
                                }
                            } else {
                                if (!jsonData.optString("errorMsg").equals("")) {
                                    ToolToast.showShort(jsonData.optString("errorMsg").toString());
                                    break;
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        ToolToast.showShort("获取台灯状态信息失败，请重试");
                        break;
                    }

                    case 295: {
                        String lampInstantData = msg.getData().getString("lampInstantData");
                        if (lampInstantData != null) {
                            PersonLampInstant personLampInstant = new Gson().fromJson(lampInstantData, PersonLampInstant.class);
                            if (0 == personLampInstant.getErrorCode()) {
                                // Skipped during the 5 seconds after a successful control, so a
                                // stale reading cannot undo the user's change.
                                if (isUpdateFlag) {
                                    if (personLampInstant.getContent().getLampInstant().getLampReportData() != null) {
                                        PersonLampInstant.Content.LampInstant.LampReportData lampReportData = personLampInstant.getContent().getLampInstant().getLampReportData();
                                        // The lamp's step is one above the display level: step 5
                                        // shows 4, and steps 0 and 1 both show 0 (off).
                                        if (lampReportData.getLightStep() <= 1) {
                                            lightness = 0;
                                        } else {
                                            lightness = lampReportData.getLightStep() - 1;
                                        }
                                        lightnessLast = lightness;
                                        lampType = 1;
                                        // A light mode of 16 is shown as automatic, and any other
                                        // value as manual.
                                        if (lampReportData.getLightMode() == 16) {
                                            lampType = 2;
                                        }
                                        setLampLightness(lampType, lightness);
                                    }
                                }
                            }
                        }

                        break;
                    }

                    case 297: {
                        String controlLight = msg.getData().getString("controlLight");

                        if (controlLight != null) {
                            try {
                                JSONObject json = new JSONObject(controlLight);
                                // On success with audo set, the follow-up command is sent. Its own
                                // reply arrives here as 297 again, and because audo has been
                                // cleared the follow-up is not repeated.
                                if (json.optInt("errorCode") == 0) {
                                    if (audo == 1) {
                                        LampProtocolDoc.controlLight(httpClient, userID, lampId, 100, uiHandler);
                                        audo = 0;
                                    }
                                    lightnessLast = lightness;
                                    if (destroyedFlag) {
                                        break;
                                    }
                                    // Pauses display updates, cancels pending polls and schedules
                                    // 998 in 5 seconds. Each further successful reply restarts
                                    // that 5-second window.
                                    isUpdateFlag = false;
                                    uiHandler.removeMessages(998);
                                    uiHandler.removeMessages(999);
                                    uiHandler.sendEmptyMessageDelayed(998, 5000);
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached on a null reply, bad JSON or a non-zero errorCode. Lightness and
                        // the display go back to the last accepted level.
                        lightness = lightnessLast;
                        setLampLightness(lampType, lightnessLast);
                        ToolToast.showShort("调光失败，请重试");
                        break;
                    }

                    case 2974: { // 网络连接失败
                        // The control request failed to reach the server. It reverts like a failed
                        // reply and shows the error text.
                        lightness = lightnessLast;
                        setLampLightness(lampType, lightnessLast);
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);
                        break;
                    }

                    case 305: {
                        String LampInfo = msg.getData().getString("LampInfo");
                        // Detail reply requested once by initData, using the same step mapping as
                        // 295. Gson returns null for a null string, which skips the update.
                        // lampType is left as it is, so the mode shows manual unless a button
                        // changed it.
                        PersonLampDetail personLampDetail = new Gson().fromJson(LampInfo, PersonLampDetail.class);
                        if (personLampDetail != null) {
                            if (0 == personLampDetail.getErrorCode() && personLampDetail.getContent() != null
                                    && personLampDetail.getContent().getLamp() != null) {
                                PersonLampDetail.Content.Lamp Lamp = personLampDetail.getContent().getLamp();
                                if (Lamp.getLightStep() <= 1) {
                                    lightness = 0;
                                } else {
                                    lightness = Lamp.getLightStep() - 1;
                                }
                                lightnessLast = lightness;

                                setLampLightness(lampType, lightness);
                            }
                        }

                        break;
                    }

                    case 998: {
                        // The pause after a control ends: updates are accepted again, and polling
                        // restarts 5 seconds later.
                        isUpdateFlag = true;
                        uiHandler.sendEmptyMessageDelayed(999, 5000);
                        break;
                    }

                    case 999: {
                        // Reschedules itself before requesting status, so polling keeps a 5-second
                        // cycle until onDestroy removes 999 or a control reply cancels it.
                        uiHandler.sendEmptyMessageDelayed(999, 5000);
                        LampProtocolDoc.getUserLampInstantData(httpClient, userID, lampId, uiHandler);
                        break;
                    }

                }
            }
        };
    }

    /**
     * 2 是自动  1手动
     */
    private void setLampLightness(int lampType, int lightness) {
        // The lightness parameter shadows the field; callers pass the field's value, lightnessLast
        // or 4.
        Logger.info(lightnessLast + "  lightness:   " + lightness+"    "+lampType);
        String tmpeName = "手动";
        if (lampType == 2) {
            tmpeName = "自动";
            tv_lamp_light_mode.setTextColor(mContext.getResources().getColor(R.color.ffb016));
        } else {
            tv_lamp_light_mode.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
        }
        // switchFlag follows the shown level, so the off/on button acts on what the user sees.
        switchFlag = false;
        if (lightness > 0) {
            switchFlag = true;
        }
        tv_lamp_lightness.setText(lightness + "");
        if (lightness <= 0) {
            tv_lamp_light_mode.setText("台灯关闭");
            for (int i = 0; i < listImageView.size(); i++) {
                listImageView.get(i).setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_lamp_grays));
            }
        } else {
            // Labels by level: 1 to 3 night light, 4 soft, 5 to 6 comfortable, 7 to 8 bright.
            if (lightness <= 3) {
                tv_lamp_light_mode.setText(tmpeName + "模式：夜灯");
            } else if (lightness == 4) {
                tv_lamp_light_mode.setText(tmpeName + "模式：柔和");
            } else if (lightness <= 6) {
                tv_lamp_light_mode.setText(tmpeName + "模式：舒适");
            } else if (lightness <= 8) {
                tv_lamp_light_mode.setText(tmpeName + "模式：明亮");
            }
            // Each dot is reset to gray before it is lit, so lowering the level dims the dots
            // above it. With lightness 3, indexes 0 to 3 turn blue; this lights dot1 to dot3 and
            // leaves dot4 to dot8 gray.
            for (int i = 0; i < listImageView.size(); i++) {
                listImageView.get(i).setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_lamp_grays));
                if (i <= lightness) {
                    listImageView.get(i).setImageDrawable(mContext.getResources().getDrawable(R.drawable.round_lamp_blue));
                }
            }
        }
    }

    private void initData() {
        // Fetches the lamp's details once (reply 305) and starts the 999 polling cycle after 5
        // seconds.
        if (lampId > 0) {
            LampProtocolDoc.getUserLampDetalisInfo(httpClient, userID, lampId, uiHandler);
            uiHandler.sendEmptyMessageDelayed(999, 5000);
        }
    }

    private void startScale() {
        // Built once and reused: it scales the number from 70% to full size about its centre over
        // 600 ms.
        if (scale == null) {
            scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(600);
        }
        tv_lamp_lightness.startAnimation(scale);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyedFlag = true;
        // Removing every code this handler uses stops the polling chain.
        uiHandler.removeMessages(998);
        uiHandler.removeMessages(999);
        uiHandler.removeMessages(295);
        uiHandler.removeMessages(104);
        uiHandler.removeMessages(205);
        uiHandler.removeMessages(305);
        uiHandler.removeMessages(297);
        uiHandler.removeMessages(2974);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue = false;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed on press and returns to the lamp info screen instead of
                // running the default back behaviour.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    goBack();
                    retValue = true;
                } else {
                    retValue = super.onKeyDown(keyCode, event);
                }
                break;
            default:
                retValue = super.onKeyDown(keyCode, event);
                break;
        }
        return retValue;
    }

    private void goBack() {
        // Returns to the setup info screen with the same lamp id and flag, then finishes this
        // activity.
        Intent intent = new Intent(this, DeployLampsInfoActivity.class);
        intent.putExtra("lampId", lampId);
        intent.putExtra("UnconfiguredBabyFlag", UnconfiguredBabyFlag);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }
}
