/*
 * Bottom-anchored dialog that shows and changes a desk lamp's brightness on a 0–8 scale. The
 * constructor draws the starting value, requests live lamp data and starts a 5-second polling loop
 * through uiHandler. Taps in onClick change lightness at once, redraw through setLampLightness and
 * send a control request whose result comes back to the same handler. lightness, lightnessLast,
 * isUpdateFlag and audo are shared between the click path and the message path: a failed command
 * reverts to lightnessLast, and polled data is ignored while isUpdateFlag is false. dismiss must
 * remove the queued messages to stop the loop.
 */
package com.kk.personal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLampInstant;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenterDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives both the self-scheduled timer messages and the network results; it is built without
     * a Looper argument, so it runs on the thread that constructs the dialog.
     */
    private Handler uiHandler;
    private TextView tv_lamp_lightness;                         //亮度
    private TextView tv_lamp_light_mode;                        //亮度模式
    private ImageView iv_round_dot1,iv_round_dot2,iv_round_dot3,iv_round_dot4,iv_round_dot5,iv_round_dot6,iv_round_dot7,iv_round_dot8;

    private RelativeLayout rl_lamp_switch_off;                  //开关
    private RelativeLayout rl_lamp_switch_up;                   //up
    private RelativeLayout rl_lamp_switch_down;                 //down
    private RelativeLayout rl_lamp_switch_automatic;            //自动

    private ScaleAnimation scale;

    private int lampId;
    private int uid;

    /**
     * Current brightness step. The up and down buttons keep it within 0–8; the power button sets 0
     * or 4 and automatic mode sets 4.
     */
    private int lightness = 0;
    /**
     * Last value the lamp confirmed, either from a successful command or from a polled reading; it
     * is restored when a command fails.
     */
    private int lightnessLast = 0;
    /**
     * Set to 1 when automatic mode or power-on is requested, so the first successful result sends
     * a second control request with value 100 and then clears the flag.
     */
    private int audo = 0;
    /**
     * While false, polled lamp data (295) is discarded so it cannot overwrite a value the user
     * just set. Each command clears it; a failure sets it again, and so does 998 six seconds after
     * a success.
     */
    private boolean isUpdateFlag = true;
    /**
     * Mirrors lightness > 0 as last drawn by setLampLightness; the power button uses it to choose
     * between turning off and turning on.
     */
    private boolean switchFlag = false;

    /**
     * Dot images in display order. Indexes 0 and 1 both hold the first dot, so lighting indexes
     * 0..n lights dots 1..n.
     */
    private ArrayList<ImageView> listImageView;

    /** 网络 */
    private AsyncHttpClient httpClient = new AsyncHttpClient();

    /** 台灯类型 1代表手动模式、2代表自动模式*/
    private int lampType = 1;

    /**
     * Optional callback that is given the new lightness after each successful command.
     */
    private OnControlCenterClickListener onControlCenterClickListener;

    public ControlCenterDialog(Context context,int lampId,int uid,int lightness) {
        super(context, R.style.myDialog);

        this.lampId = lampId;
        this.uid = uid;

        this.lightness = lightness;
        Logger.info("lampDetailLightness:"+this.lightness);

        // Order matters: the handler must exist before initData posts to it, and the views must be
        // bound before initData draws them.
        initHandler();

        initView();

        initData();

        initListener();
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Removing every message code the handler uses stops the 5-second polling loop, and any
        // pending 998 resume, once the dialog is closed; closing by an outside tap also comes
        // through here.
        uiHandler.removeMessages(998);
        uiHandler.removeMessages(999);
        uiHandler.removeMessages(295);
        uiHandler.removeMessages(297);
        uiHandler.removeMessages(2974);
    }

    /**
     * 函数名: initHandler
     * 999 定时刷新台灯数据，998 恢复刷新，297 调光结果，2974 调光请求失败，295 台灯实时数据
     */
    @SuppressLint("HandlerLeak")
    private void initHandler(){
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 999 :
                        // Reschedules itself before requesting, so polling repeats every 5 s until
                        // dismiss removes 999.
                        uiHandler.sendEmptyMessageDelayed(999, 5 * 1000);
                        LampProtocolDoc.getUserLampInstantData(httpClient,uid,lampId,uiHandler);
                        break;
                    case 998 :
                        // Ends the 6 s pause after a successful command, so polled data may update
                        // the display again.
                        isUpdateFlag = true;
                        break;
                    case 2974 :                                                         //调光请求失败
                    case 297 :                                                          //灯光调节
                        // Both codes share this path. A payload whose JSON gives errorCode 0
                        // counts as success, and optInt also yields 0 when the key is absent. A
                        // missing payload, unparsable JSON or any other errorCode falls through to
                        // the revert below.
                        String controlLight = msg.getData().getString("controlLight");
                        if(controlLight != null) {
                            try {
                                JSONObject response = new JSONObject(controlLight);
                                if(response.optInt("errorCode") == 0) {
                                    // The follow-up request with 100 reports back here too; audo
                                    // is already 0 when that result arrives, so the follow-up is
                                    // sent only once.
                                    if(audo == 1){                                  //选自动按钮、自动调节到100
                                        LampProtocolDoc.controlLight(httpClient,uid,lampId,100,uiHandler);
                                        audo = 0;
                                    }
                                    // Success: the value becomes confirmed, and polled results are
                                    // ignored for 6 s. Any earlier 998 is removed first, so the
                                    // pause restarts from this result.
                                    lightnessLast = lightness;
                                    isUpdateFlag = false;
                                    uiHandler.removeMessages(998);
                                    uiHandler.sendEmptyMessageDelayed(998, 6 * 1000);
                                    if(onControlCenterClickListener != null){
                                        onControlCenterClickListener.getLightness(lightness);
                                    }
                                    setLampLightness(lampType,lightness);
                                    // Leaves the switch, so the revert code below runs only on
                                    // failure.
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The display and the lightness field revert to the last confirmed value.
                        lightness = lightnessLast;
                        isUpdateFlag = true;
                        setLampLightness(lampType,lightnessLast);
                        ToolToast.showShort("调光失败，请重试");
                        break;
                    case 295 :                                                      //台灯的详细数据
                        String lampInstantData = msg.getData().getString("lampInstantData");
                        if(lampInstantData != null){
                            Gson gson = new Gson();
                            PersonLampInstant lampInstant = gson.fromJson(lampInstantData, PersonLampInstant.class);
                            Logger.info("isUpdateFlag:111    "+isUpdateFlag);
                            // Results arriving while a command is pending or during the 6 s pause
                            // after a successful command are dropped.
                            if(lampInstant.getErrorCode() == 0 && isUpdateFlag){
                                if(lampInstant.getContent().getLampInstant().getLampReportData() != null){
                                    PersonLampInstant.Content.LampInstant.LampReportData reportData = lampInstant.getContent().getLampInstant().getLampReportData();
                                    // The reported step is one above the displayed scale: step 5
                                    // shows 4, and steps 0 or 1 both show 0 (off).
                                    if(reportData.getLightStep() <= 1){
                                        lightness = 0;
                                    }else{
                                        lightness = reportData.getLightStep() - 1;
                                    }
                                    // A polled reading also becomes the confirmed value for later
                                    // reverts.
                                    lightnessLast = lightness;
                                    lampType = 1;
                                    // lightMode 16 is shown as automatic (lampType 2); any other
                                    // mode is shown as manual.
                                    if(reportData.getLightMode() == 16){
                                        lampType = 2;
                                    }
                                    setLampLightness(lampType,lightness);
                                }
                            }
                        }
                        break;
                }
            }
        };
    }





    /**
     * 函数名: initView
     * 绑定控件,设置dialog的大小
     */
    private void initView() {
        this.setContentView(R.layout.control_center_dialog);
        Window dialogWindow = this.getWindow();
        // The window wraps its content and sits at the bottom of the screen; an outside tap closes
        // it.
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        this.setCanceledOnTouchOutside(true);
        tv_lamp_lightness = (TextView) this.findViewById(R.id.tv_lamp_lightness);
        tv_lamp_light_mode = (TextView) this.findViewById(R.id.tv_lamp_light_mode);
        iv_round_dot1 = (ImageView) this.findViewById(R.id.iv_round_dot1);
        iv_round_dot2 = (ImageView) this.findViewById(R.id.iv_round_dot2);
        iv_round_dot3 = (ImageView) this.findViewById(R.id.iv_round_dot3);
        iv_round_dot4 = (ImageView) this.findViewById(R.id.iv_round_dot4);
        iv_round_dot5 = (ImageView) this.findViewById(R.id.iv_round_dot5);
        iv_round_dot6 = (ImageView) this.findViewById(R.id.iv_round_dot6);
        iv_round_dot7 = (ImageView) this.findViewById(R.id.iv_round_dot7);
        iv_round_dot8 = (ImageView) this.findViewById(R.id.iv_round_dot8);
        rl_lamp_switch_off = (RelativeLayout) this.findViewById(R.id.rl_lamp_switch_off);
        rl_lamp_switch_up = (RelativeLayout) this.findViewById(R.id.rl_lamp_switch_up);
        rl_lamp_switch_down = (RelativeLayout) this.findViewById(R.id.rl_lamp_switch_down);
        rl_lamp_switch_automatic = (RelativeLayout) this.findViewById(R.id.rl_lamp_switch_automatic);
        listImageView = new ArrayList<>();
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

    /**
         * 函数名: initListener
         */
        private void initListener() {
            rl_lamp_switch_off.setOnClickListener(this);
            rl_lamp_switch_up.setOnClickListener(this);
            rl_lamp_switch_down.setOnClickListener(this);
            rl_lamp_switch_automatic.setOnClickListener(this);
        }

    private void initData(){
        // Treats the constructor's lightness as confirmed, draws it, fetches live data at once and
        // schedules the first 999 tick for 5 s later.
        lightnessLast = lightness;
        setLampLightness(lampType,lightness);
        LampProtocolDoc.getUserLampInstantData(httpClient,uid,lampId,uiHandler);
        uiHandler.sendEmptyMessageDelayed(999,5*1000);
        }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_lamp_switch_off :              //开关
                    // switchFlag true means the lamp is shown as lit, so this turns it off (0,
                    // manual). Otherwise it turns on at 4 in automatic mode with audo set, so a
                    // success also sends 100.
                    if(switchFlag){
                        tv_lamp_light_mode.setTextColor(getContext().getResources().getColor(R.color.custom_kk_gray));
                        lightness = 0;
                        audo = 0;
                        lampType = 1;
                    }else{
                        lightness = 4;
                        audo = 1;
                        lampType = 2;
                    }
                    startScale();
                    setLampLightness(lampType,lightness);
                    // As with the other buttons, the display updates first, polled data is blocked
                    // until the result arrives, and a pending 998 from an earlier command is
                    // cancelled so it cannot reopen polling mid-request.
                    isUpdateFlag = false;
                    uiHandler.removeMessages(998);
                    LampProtocolDoc.controlLight(httpClient,uid,lampId,lightness,uiHandler);
                break;
            case R.id.rl_lamp_switch_up:                //开关up
                    // The animation plays even when lightness is already 8 and no request is sent.
                    startScale();
                    if(lightness < 8) {
                        lightness++;
                        audo = 0;
                        lampType = 1;
                        setLampLightness(lampType,lightness);
                        isUpdateFlag = false;
                        uiHandler.removeMessages(998);
                        LampProtocolDoc.controlLight(httpClient,uid,lampId,lightness,uiHandler);
                    }
                break;
            case R.id.rl_lamp_switch_down:              //开关down
                    startScale();
                    // Floors at 0, where a tap only animates. Any step returns the lamp to manual
                    // mode and clears a pending automatic follow-up.
                    if(lightness > 0) {
                        lightness--;
                        lampType = 1;
                        audo = 0;
                        setLampLightness(lampType,lightness);
                        isUpdateFlag = false;
                        uiHandler.removeMessages(998);
                        LampProtocolDoc.controlLight(httpClient,uid,lampId,lightness,uiHandler);
                    }
                break;
            case R.id.rl_lamp_switch_automatic :          //自动
                    // Acts only in manual mode; a tap while already automatic does nothing, not
                    // even the animation.
                    if(lampType == 1) {
                        ToolToast.showShort("自动模式");
                        lampType = 2;
                        audo = 1;
                        startScale();
                        lightness = 4;
                        setLampLightness(lampType,lightness);
                        isUpdateFlag = false;
                        uiHandler.removeMessages(998);
                        LampProtocolDoc.controlLight(httpClient,uid,lampId,lightness,uiHandler);
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setLampLightness(int lampType,int lightness){
        Logger.info(lightnessLast+"  lightness:   "+lightness+"    "+lampType);
        String tmpeName = "手动";
        if(lampType == 2){
            tmpeName = "自动";
            tv_lamp_light_mode.setTextColor(getContext().getResources().getColor(R.color.ffb016));
        }else{
            tv_lamp_light_mode.setTextColor(getContext().getResources().getColor(R.color.custom_kk_gray));
        }
        // Keeps switchFlag in step with whatever value is drawn, including reverts and polled
        // data.
        switchFlag = lightness <= 0 ? false:true;
        tv_lamp_lightness.setText(""+lightness);
        if(lightness <= 0){
            tv_lamp_light_mode.setText("台灯关闭");
            for (int i = 0; i < listImageView.size(); i++) {
                listImageView.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.round_lamp_grays));
            }
        }else {
            // Ranges: 1–3 night light, 4 soft, 5–6 comfortable, 7–8 bright. A value above 8 leaves
            // the mode text as it was.
            if (lightness <= 3) {
                tv_lamp_light_mode.setText(tmpeName+"模式：夜灯");
            } else if (lightness == 4) {
                tv_lamp_light_mode.setText(tmpeName+"模式：柔和");
            } else if (lightness <= 6) {
                tv_lamp_light_mode.setText(tmpeName+"模式：舒适");
            } else if (lightness <= 8) {
                tv_lamp_light_mode.setText(tmpeName+"模式：明亮");
            }
            // Each dot is reset to grey, then indexes up to lightness turn blue; lightness 3
            // colours indexes 0–3, which are dots 1–3.
            for (int i = 0; i < listImageView.size(); i++) {
                listImageView.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.round_lamp_grays));
                if(i <= lightness){
                    listImageView.get(i).setImageDrawable(getContext().getResources().getDrawable(R.drawable.round_lamp_blue));
                }
            }
        }
    }

    private void startScale(){
        // One animation is built on first use and reused: the number grows from 70% to 100% around
        // its centre over 600 ms.
        if (scale == null) {
            scale = new ScaleAnimation(0.7f, 1.0f, 0.7f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setDuration(600);
        }
        tv_lamp_lightness.startAnimation(scale);
    }

    public OnControlCenterClickListener getOnControlCenterClickListener() {
        return onControlCenterClickListener;
    }

    public void setOnControlCenterClickListener(OnControlCenterClickListener onControlCenterClickListener) {
        this.onControlCenterClickListener = onControlCenterClickListener;
    }

    /**
     * Implemented by the caller to learn each confirmed brightness.
     */
    public interface OnControlCenterClickListener {
        public void getLightness(int lightness);

    }
    }
