/*
 * Shows live data for one desk lamp and its wearer: a posture circle whose image and text follow a
 * reported angle, the study start time and minutes, the lamp's brightness step, and two 62-cell
 * grids that draw recent posture samples as pill-shaped runs. Network results come back as
 * messages to uiHandler, and its switch updates most of the shared fields. onCreateView must run
 * initHandler before initData, because initData hands uiHandler to the requests and queues message
 * 999 on it. Message 999 re-posts itself every 5 seconds to poll. A brightness change from the
 * control dialog pauses result handling for 6 seconds through isUpdateFlag and message 998.
 */
package com.kk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.PersonLampDetail;
import com.kk.bean.PersonLampInstant;
import com.kk.chart.ChartActivity;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.personal.ControlCenterDialog;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.utils.WifiAdmin;
import com.kk.view.SittingPostureWarnDialog;

import java.util.ArrayList;

/**
 * Keeps the page state between handler messages. A new instance starts with updates enabled, the
 * lamp treated as offline, posture type 0 and no lamp id.
 */
public class LampRealTimeDataFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. Every findViewById in initView and the visibility check
     * in message 999 go through it.
     */
    private View mView;
    /**
     * Taken from getContext() in onCreateView. Used for drawables, dialogs, adapters and the Tools
     * tag lookups.
     */
    private Context mContext;

    /**
     * Smoothed posture samples from the latest report, at most 61 entries (60 plus a duplicated
     * last value). Both grids read it while report data is present, and the offline reset clears
     * it.
     */
    private ArrayList<Boolean> listPostureData;
    /**
     * Sixty true values built once in initView. Both grids are given this list with isDataFlag
     * false, so each draws one continuous gray pill across cells 1 to 60 instead of data.
     */
    private ArrayList<Boolean> listPostureDataTemp;

    // 指示更新界面入口
    public Handler uiHandler;

    /**
     * 是否更新界面数据
     */
    public boolean isUpdateFlag = true;

    // 坐姿状态： 0：休息   1:轻微后仰  2：坐姿端正  3：轻微前倾 4：严重前倾
    private int sittingPostureType = 0;

    //   控制中心的对话框
    private ControlCenterDialog controlDialog;

    /**
     * Opened from the circle click when sittingPostureType is positive. A new instance is made for
     * each click, and the field is cleared when its Okay callback dismisses it.
     */
    private SittingPostureWarnDialog warnDialog;

    //   点击详情变成折线图
    private RelativeLayout rl_lamp_details_data;
    // 点击打开台灯控制中心
    private RelativeLayout rl_setting_lamp;

    /**
     * setAngleType picks one of four drawables here by posture. The rest drawable is used for
     * offline, not worn, resting and wrong wearing.
     */
    private ImageView iv_data_circle_within;
    /**
     * Made visible when a report with data arrives. Hidden again when beanState is not 2, and on
     * the offline reset.
     */
    private ImageView iv_data_circle_doubt;
    // 坐姿类型
    private TextView data_circle_type;

    /**
     * Shows lampBabyName, filled from the child's nickname in message 305 or from message 605.
     */
    private TextView tv_lamp_baby_name;
    /**
     * Study duration in whole minutes, or "- -" when the duration is zero or the lamp is treated
     * as offline.
     */
    private TextView tv_learn_time;
    /**
     * Study start time as received, or "-- : --" when it is empty or the lamp is treated as
     * offline.
     */
    private TextView tv_learn_begin;

    private TextView tv_lamp_light;         // 亮度
    private TextView tv_lamp_light_type;    // 亮度描述

    /**
     * Once real data is shown, both grids share one list. Grid 1 uses postureFlag true, so true
     * samples are drawn in blue. Grid 2 uses postureFlag false, so false samples are drawn in
     * orange.
     */
    private GridView gv_baby_posture1;
    private GridView gv_baby_posture2;
    private MyBabyPostureAdapter babyPostureAdapter1;
    private MyBabyPostureAdapter babyPostureAdapter2;

    /**
     * Starts empty until message 305 or 605 supplies a name. It is passed to ChartActivity as the
     * "lampBabyName" extra.
     */
    private String lampBabyName = "";
    /**
     * Tapping anywhere in the circle area opens the posture warning or shows a status toast; see
     * initListener.
     */
    private RelativeLayout rl_data_circle_view;

    /**
     * Read from the stored tag "Uid" in onCreateView and sent with every request.
     */
    private int userId;
    /**
     * Read in initData from the tag "userID" followed by userId. A value of 0 skips all requests
     * and polling, and the circle click treats 0 or less as "no lamp added".
     */
    private int lampId;
    /**
     * Displayed brightness step: the lamp's lightStep minus one, with a floor of 0. It is also
     * seeded into ControlCenterDialog and overwritten by that dialog's getLightness callback.
     */
    private int lightness;


    /**
     * Mirrors mView's focus. Message 999 only sends its request while this is true and the view is
     * shown.
     */
    private boolean ismViewFocusFlag = true;
    /**
     * Set from lamp.isOnline() by message 305, set true by a report carrying data, and set false
     * by the offline reset. It gates the control centre and chooses which toast the circle shows.
     */
    private boolean isLampOnline = false;

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public LampRealTimeDataFragment() {
    }

    /**
     * Inflates the page, reads userId, then runs the four init steps in order. Views must exist
     * before listeners are attached. uiHandler must exist before initData runs; otherwise, with a
     * lamp stored, the sendEmptyMessageDelayed call on it would throw a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mContext = getContext();
        mView = new View(getActivity());
        mView.setLayoutParams(lp);
        // 页面实时数据
        mView = inflater.inflate(R.layout.lamp_real_time_data_fragment_page, null);

        // Must come before initData, which builds the lampId tag key from userId.
        userId = Tools.getTagInt(mContext, "Uid");

        initView();
        initListener();
        initHandler();
        initData();

        return mView;
    }

    /**
     * Looks up every view, then fills both grids with the 60-true placeholder list in gray mode.
     * This way the page shows empty bars before any data arrives.
     */
    private void initView() {
        iv_data_circle_within = (ImageView) mView.findViewById(R.id.iv_data_circle_within);
        iv_data_circle_doubt = (ImageView) mView.findViewById(R.id.iv_data_circle_doubt);
        rl_data_circle_view = (RelativeLayout) mView.findViewById(R.id.rl_data_circle_view);

        data_circle_type = (TextView) mView.findViewById(R.id.data_circle_type);
        tv_lamp_baby_name = (TextView) mView.findViewById(R.id.tv_lamp_baby_name);
        tv_learn_time = (TextView) mView.findViewById(R.id.tv_learn_time);
        tv_learn_begin = (TextView) mView.findViewById(R.id.tv_learn_begin);
        rl_lamp_details_data = (RelativeLayout) mView.findViewById(R.id.rl_lamp_details_data);
        rl_setting_lamp = (RelativeLayout) mView.findViewById(R.id.rl_setting_lamp);

        tv_lamp_light = (TextView) mView.findViewById(R.id.tv_lamp_light);
        tv_lamp_light_type = (TextView) mView.findViewById(R.id.tv_lamp_light_type);

        gv_baby_posture1 = (GridView) mView.findViewById(R.id.gv_baby_posture1);

        listPostureData = new ArrayList<>();
        listPostureDataTemp = new ArrayList<>();
        // Sixty matches the adapters' 62 cells minus the two edge cells (positions 0 and 61),
        // which stay white.
        for (int i = 0; i < 60; i++) {
            listPostureDataTemp.add(true);
        }
        babyPostureAdapter1 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                true, false);
        gv_baby_posture1.setAdapter(babyPostureAdapter1);
        babyPostureAdapter1.notifyDataSetChanged();

        gv_baby_posture2 = (GridView) mView.findViewById(R.id.gv_baby_posture2);
        babyPostureAdapter2 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                true, false);
        gv_baby_posture2.setAdapter(babyPostureAdapter2);
        babyPostureAdapter2.notifyDataSetChanged();

        // Tracks focus so that message 999 can skip its request while the root view is unfocused.
        mView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ismViewFocusFlag = hasFocus;
            }
        });
    }

    /**
     * Wires three click areas: the posture circle, the details panel that opens the chart, and the
     * settings panel that opens the lamp control centre.
     */
    private void initListener() {

        rl_data_circle_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 坐姿状态： 0：休息   1:轻微后仰  2：坐姿端正  3：轻微前倾 4：严重前倾
                if (warnDialog != null) {
                    warnDialog = null;
                }
                // Types 1 to 4 come from setAngleType and open the warning dialog for that type. A
                // value of -1 means wrong wearing. Type 0 covers rest, not worn, offline and no
                // lamp; these are told apart by isLampOnline and then lampId.
                if (sittingPostureType > 0) {
                    warnDialog = new SittingPostureWarnDialog(mContext, sittingPostureType);
                    warnDialog.setOnSittingPostureWarnListener(new SittingPostureWarnDialog.OnSittingPostureWarnListener() {
                        @Override
                        public void Okay() {
                            warnDialog.dismiss();
                            if (warnDialog != null) {
                                warnDialog = null;
                            }
                        }
                    });
                    warnDialog.show();
                } else if (sittingPostureType < 0) {
                    ToolToast.showShort("错误佩戴");
                } else {
                    if (isLampOnline) {
                        ToolToast.showShort("休息中");
                    } else {
                        if (lampId <= 0) {
                            ToolToast.showShort("暂未添加台灯");
                        } else {
                            ToolToast.showShort(getActivity().getString(R.string.lamp_off_line));
                        }
                    }

                }

            }
        });
        rl_lamp_details_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 判断是否有可用网络
                if (!WifiAdmin.isNetworkConnected(mContext)) {
                    ToolToast.showShort("网络无法连接..");
                } else {
                    // Passes the current lampBabyName as an extra and slides the new screen in
                    // from the left.
                    Intent intent = new Intent(getActivity(), ChartActivity.class);
                    intent.putExtra("lampBabyName", lampBabyName);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }


            }
        });
        rl_setting_lamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The offline check runs before the network check, so an offline lamp shows the
                // offline toast even when there is no network.
                if (!isLampOnline) {
                    ToolToast.showShort(getActivity().getString(R.string.lamp_off_line));
                    return;
                }

                // 判断是否有可用网络
                if (!WifiAdmin.isNetworkConnected(mContext)) {
                    ToolToast.showShort("网络无法连接..");
                } else {
                    if (controlDialog != null) {
                        controlDialog = null;
                    }
                    // A new dialog is made on each tap, seeded with the current lampId, userId and
                    // lightness.
                    controlDialog = new ControlCenterDialog(mContext, lampId, userId, lightness);
                    controlDialog.setOnControlCenterClickListener(new ControlCenterDialog.OnControlCenterClickListener() {
                        @Override
                        public void getLightness(int controlCenterLightness) {
                            // After a brightness change, live reports are ignored for 6 seconds.
                            // The flag makes message 295 break early, and pending 998, 999 and 295
                            // messages are dropped. Message 998 later sets the flag back and
                            // restarts the 5-second poll. Without this pause, a report sent before
                            // the change could overwrite the value just chosen.
                            isUpdateFlag = false;
                            uiHandler.removeMessages(998);
                            uiHandler.removeMessages(999);
                            uiHandler.removeMessages(295);
                            uiHandler.sendEmptyMessageDelayed(998, 6000L);

                            // Shows the dialog's value at once instead of waiting for the next
                            // report.
                            lightness = controlCenterLightness;

                            setLampLightness(lightness);

                        }
                    });
                    controlDialog.show();
                }


            }
        });

    }

    /**
     * 获取台灯数据
     */
    private void initData() {

        // Re-read on every call, so running initData again from message 605 picks up a lamp id
        // stored since the fragment was created.
        lampId = Tools.getTagInt(mContext, "userID" + userId);

        String channelId = Tools.getTagString(mContext, "channelId");
        String appId = Tools.getTagString(mContext, "appId");


        // Sends three requests, each handed uiHandler, then schedules the first poll tick 5
        // seconds later. With lampId 0 nothing is sent, polling does not start, and the grids keep
        // their placeholder.
        if (lampId != 0) {
            // 更新channelID到后台
            LampProtocolDoc.updateChannelIdFull(MyAsyncHttpClient.getInstance(), userId, channelId, appId,
                    uiHandler);

            // 获取台灯详细信息（用于获取台灯灯光状态）
            LampProtocolDoc.getUserLampDetalisInfo(MyAsyncHttpClient.getInstance(), userId, lampId, uiHandler);

            // 获取最新的监听数据
            LampProtocolDoc.getUserLampInstantData(MyAsyncHttpClient.getInstance(), userId, lampId, uiHandler);

            // 发送延迟消息，定时更新
            uiHandler.sendEmptyMessageDelayed(999, 5000L);
        }

    }

    /**
     * 发送消息的回调
     */
    private void initHandler() {
        // Created without a Looper argument, so it is bound to the thread that runs onCreateView,
        // and its cases may touch views. Each case reads its payload from the message's data
        // bundle by key.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages can still arrive after the fragment is detached. Without this guard,
                // getActivity().getString in the offline paths would throw.
                if (getActivity() == null) {
                    return;
                }
                switch (msg.what) {
                    case 290:
                        msg.getData().getString("updateChannelIdFull");

                        break;
                    // Error payload: shows errorMessage and redraws both grids from the lists they
                    // already hold.
                    case 104:
                        String errorMessage = msg.getData().getString("errorMessage");
                        ToolToast.showShort(errorMessage);

                        if (babyPostureAdapter1 != null) {
                            babyPostureAdapter1.notifyDataSetChanged();
                        }
                        if (babyPostureAdapter2 != null) {
                            babyPostureAdapter2.notifyDataSetChanged();
                        }


                        break;
                    // Name update: stores and shows the name and re-enables updates. It drops
                    // pending 998, 999, 295 and 305 messages, then reruns initData, which re-sends
                    // all three requests and restarts the 5-second poll when a lamp is stored.
                    case 605:
                        lampBabyName = msg.getData().getString("lampBabyName");
                        tv_lamp_baby_name.setText(lampBabyName);

                        isUpdateFlag = true;
                        uiHandler.removeMessages(998);
                        uiHandler.removeMessages(999);
                        uiHandler.removeMessages(295);
                        uiHandler.removeMessages(305);
                        initData();

                        break;

                    // Ends the 6-second pause started by the control dialog and resumes polling.
                    case 998:   //恢复更新界面数据

                        isUpdateFlag = true;
                        // 更新界面发送消息
                        uiHandler.sendEmptyMessageDelayed(999, 5000L);
                        break;
                    // Reschedules itself first, so the loop keeps running while the view is hidden
                    // or unfocused; only the request is skipped then. Removing pending 999
                    // messages is what stops the loop.
                    case 999:   //更新界面数据

                        // 更新界面发送消息
                        uiHandler.sendEmptyMessageDelayed(999, 5000L);

                        if ((mView != null) && mView.isShown() && ismViewFocusFlag) {
                            LampProtocolDoc.getUserLampInstantData(MyAsyncHttpClient.getInstance(),
                                    userId, lampId,
                                    uiHandler);
                        }

                        break;

                    // Lamp detail: parsed with Gson into PersonLampDetail. A non-zero error code
                    // or missing content or lamp leaves the page unchanged. A null LampInfo makes
                    // Gson return null, which is ignored the same way.
                    case 305:

                        // 获取映射的类
                        String LampInfo = msg.getData().getString("LampInfo");
                        PersonLampDetail person = new Gson().fromJson(LampInfo, PersonLampDetail.class);
                        if (person != null && person.getErrorCode() == 0 && person.getContent() != null
                                && person.getContent().getLamp() != null) {
                            PersonLampDetail.Content.Lamp lamp = person.getContent().getLamp();

                            isLampOnline = lamp.isOnline();

                            // Going offline here only changes the circle's text and image. The
                            // study fields, the grids and sittingPostureType keep their earlier
                            // values until a report or the offline reset changes them.
                            if (!isLampOnline) {
                                data_circle_type.setText(getActivity().getString(R.string.lamp_off_line));
                                iv_data_circle_within.setImageDrawable(mContext.getResources()
                                        .getDrawable(R.drawable.data_circle_within_rest));
                            }
                            PersonLampDetail.Content.Lamp.Child child = lamp.getChild();
                            if (child != null) {
                                lampBabyName = child.getNickname();
                                tv_lamp_baby_name.setText(lampBabyName);
                            }
                            // The displayed step is lightStep minus one, with a floor of 0. For
                            // example, lightStep 5 shows 4, and lightStep 0 or 1 both show 0.
                            if (lamp.getLightStep() <= 1) {
                                lightness = 0;
                            } else {
                                lightness = lamp.getLightStep() - 1;
                            }
                            setLampLightness(lightness);
                        }
                        break;

                    // Live report, parsed with Gson from lampInstantData. getContent() and
                    // getLampInstant() are dereferenced directly, so a report with errorCode 0
                    // must carry both.
                    case 295:
                        if (!isUpdateFlag) {
                            break;
                        }
                        String lampInstantData = msg.getData().getString("lampInstantData");
                        if (lampInstantData != null && !lampInstantData.equals("")) {
                            // 获取映射的类
                            PersonLampInstant lampInstant = new Gson().fromJson(lampInstantData, PersonLampInstant.class);
                            if (lampInstant.getErrorCode() == 0) {
                                if (isUpdateFlag) {

                                    // The display is only updated when the error code is 0,
                                    // isUpdateFlag is true and report data is present; that path
                                    // then returns. A result arriving while isUpdateFlag is false
                                    // is ignored; every other case falls through to the offline
                                    // reset.
                                    if (lampInstant.getContent().getLampInstant().getLampReportData() != null) {

                                        // Receiving report data marks the lamp online, even if
                                        // message 305 reported it offline.
                                        isLampOnline = true;
                                        PersonLampInstant.Content.LampInstant instant = lampInstant.getContent().getLampInstant();

                                        if (instant.getStudyStartTime().equals("")) {
                                            tv_learn_begin.setText("-- : --");
                                        } else {
                                            tv_learn_begin.setText(instant.getStudyStartTime());
                                        }

                                        // Integer division truncates: 150 seconds shows "2" and 59
                                        // seconds shows "0".
                                        if (instant.getStudyDurationSeconds() == 0) {
                                            tv_learn_time.setText("- -");
                                        } else {
                                            tv_learn_time.setText(instant.getStudyDurationSeconds() / 60 + "");
                                        }

                                        PersonLampInstant.Content.LampInstant.LampReportData reportData = lampInstant.getContent().getLampInstant().getLampReportData();
                                        // Shown by default and hidden below when beanState is not
                                        // 2, so it stays only while an angle-based posture is
                                        // displayed.
                                        iv_data_circle_doubt.setVisibility(View.VISIBLE);
                                        // Both branches call setAngleType when beanState is 2.
                                        // They differ only in the text for other states: "未佩戴"
                                        // once study has started (a duration above 0 or a start
                                        // time set), and "休息中" before that.
                                        if (instant.getStudyDurationSeconds() > 0 || !instant.getStudyStartTime().equals("")) {
                                            if (reportData.getBeanState() == 2) {   // 判断佩戴正确时
                                                setAngleType(reportData.getAngleCurMin());
                                            } else {
                                                iv_data_circle_doubt.setVisibility(View.GONE);
                                                iv_data_circle_within.setImageDrawable(mContext.getResources()
                                                        .getDrawable(R.drawable.data_circle_within_rest));
                                                data_circle_type.setText("未佩戴");
                                                sittingPostureType = 0;
                                            }
                                        } else {
                                            // 未开始学习时，判断佩戴状态
                                            if (reportData.getBeanState() == 2) {
                                                setAngleType(reportData.getAngleCurMin());
                                            } else {
                                                iv_data_circle_doubt.setVisibility(View.GONE);
                                                iv_data_circle_within.setImageDrawable(mContext.getResources()
                                                        .getDrawable(R.drawable.data_circle_within_rest));
                                                // 准备学习之前
                                                data_circle_type.setText("休息中");
                                                sittingPostureType = 0;
                                            }
                                        }

                                        // Uses the same lightStep mapping as message 305, taken
                                        // from the report instead of the lamp detail.
                                        if (reportData.getLightStep() <= 1) {
                                            lightness = 0;
                                        } else {
                                            lightness = reportData.getLightStep() - 1;
                                        }
                                        setLampLightness(lightness);
                                        // 根据监听实时点
                                        if (instant.getRecentStudyDatas().length > 1) {
                                            // Rebuilds listPostureData from scratch on every
                                            // report. The grids are given new adapters below, so
                                            // they read the new contents.
                                            listPostureData.clear();
                                            boolean[] posture = instant.getRecentStudyDatas();
                                            ArrayList<Integer> recentBeanUpStatus = instant.getRecentBeanUpStatus();
                                            // 只保留状态为 1 的监听数据
                                            ArrayList<Boolean> postureTemp = new ArrayList<>();
                                            // Keeps posture[j] only where recentBeanUpStatus holds
                                            // 1 at the same index. Samples past the end of the
                                            // status list are dropped. Example: posture [T,F,T]
                                            // with status [1,0] gives [T].
                                            for (int j = 0; j < posture.length; j++) {
                                                if (j < recentBeanUpStatus.size()) {
                                                    if (recentBeanUpStatus.get(j) == 1) {
                                                        postureTemp.add(posture[j]);
                                                    }
                                                }
                                            }
                                            // Copies at most 60 samples and smooths one-sample
                                            // blips. A sample whose previous smoothed value equals
                                            // the next raw sample, while it differs from both, is
                                            // set to that value. Example: [T,F,T,T] becomes
                                            // [T,T,T,T], then [T,T,T,T,T], because the last sample
                                            // is appended twice. With 60 or fewer samples the list
                                            // ends with size+1 entries. With more than 60, the
                                            // loop stops before the duplicate is added.
                                            for (int i = 0; i < postureTemp.size(); i++) {
                                                if (i >= 60) {
                                                    break;
                                                }
                                                // The first and last samples lack a neighbour on one
                                                // side, so they are copied unchanged.
                                                if (i >= 1 && (i < postureTemp.size() - 1)) {
                                                    if (listPostureData.get(i - 1)
                                                            && !postureTemp.get(i) && postureTemp.get(i + 1)) {
                                                        listPostureData.add(true);
                                                    } else if (!listPostureData.get(i - 1) && postureTemp.get(i)
                                                            && !postureTemp.get(i + 1)) {
                                                        listPostureData.add(false);
                                                    } else {
                                                        listPostureData.add(postureTemp.get(i));
                                                    }

                                                } else {
                                                    listPostureData.add(postureTemp.get(i));
                                                }
                                                // listPostureData holds i+1 entries at this point,
                                                // so get(i) is the value just added.
                                                if (i == postureTemp.size() - 1) {
                                                    listPostureData.add(listPostureData.get(i));
                                                }

                                            }
                                            // Replaces a differing first value. After remove(0)
                                            // the list shifts, so get(1) is the original third
                                            // entry. Example: [F,T,T,F] becomes [T,T,T,F].
                                            if (listPostureData.size() > 1 && listPostureData.get(0) != listPostureData.get(1)) {
                                                listPostureData.remove(0);
                                                listPostureData.add(0, listPostureData.get(1));
                                            }

                                            if (babyPostureAdapter1 != null) {
                                                babyPostureAdapter1 = null;
                                            }
                                            // New adapters are created instead of notifying the
                                            // old ones, so each grid starts drawing with a fresh
                                            // isFlag run state.
                                            babyPostureAdapter1 = new MyBabyPostureAdapter(mContext, listPostureData,
                                                    true, true);
                                            gv_baby_posture1.setAdapter(babyPostureAdapter1);
                                            babyPostureAdapter1.notifyDataSetChanged();

                                            if (babyPostureAdapter2 != null) {
                                                babyPostureAdapter2 = null;
                                            }
                                            babyPostureAdapter2 = new MyBabyPostureAdapter(mContext, listPostureData,
                                                    false, true);
                                            gv_baby_posture2.setAdapter(babyPostureAdapter2);
                                            babyPostureAdapter2.notifyDataSetChanged();
                                        } else {
                                            // 重置 判断脖子是否工作的界面
                                            if (babyPostureAdapter1 != null) {
                                                babyPostureAdapter1 = null;
                                            }
                                            // With one or no recent sample, both grids go back to
                                            // the gray placeholder.
                                            babyPostureAdapter1 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                                                    true, false);
                                            gv_baby_posture1.setAdapter(babyPostureAdapter1);
                                            babyPostureAdapter1.notifyDataSetChanged();

                                            if (babyPostureAdapter2 != null) {
                                                babyPostureAdapter2 = null;
                                            }
                                            babyPostureAdapter2 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                                                    true, false);
                                            gv_baby_posture2.setAdapter(babyPostureAdapter2);
                                            babyPostureAdapter2.notifyDataSetChanged();
                                        }
                                        // Returning here skips the offline reset below.
                                        return;
                                    }
                                }

                            }
                        }
                        // 发送异常的情况时设置界面
                        isLampOnline = false;
                        // Reached on an empty payload, a non-zero error code, or missing report
                        // data.
                        sittingPostureType = 0;
                        // Puts the circle, the study fields and both grids back to their empty
                        // state and clears the smoothed list. lightness and the child name are
                        // left as they were.
                        iv_data_circle_doubt.setVisibility(View.GONE);
                        iv_data_circle_within.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.data_circle_within_rest));
                        data_circle_type.setText(getActivity().getString(R.string.lamp_off_line));
                        tv_learn_time.setText("- -");
                        tv_learn_begin.setText("-- : --");
                        listPostureData.clear();
                        // 判断脖子是否工作的界面
                        if (babyPostureAdapter1 != null) {
                            babyPostureAdapter1 = null;
                        }
                        babyPostureAdapter1 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                                true, false);
                        gv_baby_posture1.setAdapter(babyPostureAdapter1);
                        babyPostureAdapter1.notifyDataSetChanged();

                        if (babyPostureAdapter2 != null) {
                            babyPostureAdapter2 = null;
                        }
                        babyPostureAdapter2 = new MyBabyPostureAdapter(mContext, listPostureDataTemp,
                                true, false);
                        gv_baby_posture2.setAdapter(babyPostureAdapter2);
                        babyPostureAdapter2.notifyDataSetChanged();

                        break;

                }
            }
        };
    }

    /**
     * 设置台灯亮度显示
     *
     * @param lightness 现在亮度的等级
     */
    private void setLampLightness(int lightness) {

        // Values above 8 match no branch, so the description keeps whatever text it had before.
        // Negative values show that number with the "lamp off" description.
        Logger.info("  lightness:   " + lightness);
        tv_lamp_light.setText(lightness + "");

        // 0:灯光关闭  1~3:夜灯  4:柔和  5～6:舒适   7~8:明亮
        if (lightness <= 0) {
            tv_lamp_light_type.setText("(台灯关闭)");
        } else if (lightness <= 3) {
            tv_lamp_light_type.setText("(夜灯)");
        } else if (lightness == 4) {
            tv_lamp_light_type.setText("(柔和)");
        } else if (lightness <= 6) {
            tv_lamp_light_type.setText("(舒适)");
        } else if (lightness <= 8) {
            tv_lamp_light_type.setText("(明亮)");
        }

    }

    /**
     * 坐姿状态： 0：休息   1:轻微后仰  2：坐姿端正  3：轻微前倾 4：严重前倾   -1：错误佩戴
     *
     * @param angleCurMin 坐姿的角度
     */
    private void setAngleType(int angleCurMin) {

        // Maps the integer angle to a type and sets sittingPostureType, which the circle click
        // reads. The ranges are: -50 to -21 gives 1, -20 to 20 gives 2, 21 to 30 gives 3, and 31
        // to 59 gives 4. Anything else, such as -51 or 60, gives -1. Example: 25 gives type 3 and
        // the within2 drawable.
        Logger.info("监听坐姿状态 ：" + angleCurMin);
        if (angleCurMin >= -50 && angleCurMin < -20) {
            sittingPostureType = 1;
            iv_data_circle_within.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_circle_within4));
            data_circle_type.setText("轻微后仰");
        } else if (angleCurMin >= -20 && angleCurMin <= 20) {
            sittingPostureType = 2;
            iv_data_circle_within.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_circle_within3));
            data_circle_type.setText("坐姿端正");
        } else if (angleCurMin > 20 && angleCurMin <= 30) {
            sittingPostureType = 3;
            iv_data_circle_within.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_circle_within2));
            data_circle_type.setText("轻微前倾");
        } else if (angleCurMin > 30 && angleCurMin < 60) {
            sittingPostureType = 4;
            iv_data_circle_within.setImageDrawable(mContext.getResources().getDrawable(R.drawable.data_circle_within1));
            data_circle_type.setText("严重前倾");
        } else {
            sittingPostureType = -1;   //错误佩戴类型
            iv_data_circle_within.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.data_circle_within_rest));
            data_circle_type.setText("错误佩戴");
        }

    }


    /**
     * Adds nothing to the base call. Polling is not paused here; message 999 gates its request on
     * isShown and focus instead.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the 999 poll loop and the 998 resume timer, and drops queued 295 and 305 results,
     * before releasing the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeMessages(998);
            uiHandler.removeMessages(999);
            uiHandler.removeMessages(295);
            uiHandler.removeMessages(305);
            uiHandler = null;
        }
    }

    /**
     * 坐姿数据的适配器
     */
    class MyBabyPostureAdapter extends BaseAdapter {

        /**
         * Draws 62 dot cells. Cells 1 to n stand for list entries 0 to n-1. Cell 0 and any cell
         * past the list stay white unless a still-open run is closed there. Each run of matching
         * entries forms a pill: a left cap where the run starts, centre dots inside, and a right
         * cap where it ends.
         */
        private Context mContext;
        private LayoutInflater mInflator;
        /**
         * When true, runs of true values are drawn (blue with data). When false, runs of false
         * values are drawn in orange.
         */
        private boolean postureFlag;
        /**
         * Run state carried between getView calls; true means the next matching entry starts a
         * run. Because it persists, the shapes come out right only when cells are requested in
         * increasing order from a fresh adapter. The fragment creates a new adapter for each
         * update, which starts this at true.
         */
        private boolean isFlag = true;
        private ArrayList<Boolean> listPostureData;
        /**
         * When false, the gray placeholder style is used. It follows true runs only and ignores
         * postureFlag.
         */
        private boolean isDataFlag;


        /**
         * construction method
         *
         * @param context  上下文
         * @param listPostureData  传递的数据
         * @param postureFlag  界面的左右判断标志
         * @param isDataFlag  数据的判断标志
         */
        public MyBabyPostureAdapter(Context context, ArrayList<Boolean> listPostureData,
                                    boolean postureFlag, boolean isDataFlag) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
            this.postureFlag = postureFlag;
            this.listPostureData = listPostureData;
            this.isDataFlag = isDataFlag;
        }

        /**
         * Fixed at 62 whatever the list size, so getView bounds every list index by
         * listPostureData.size().
         */
        @Override
        public int getCount() {
            return 60 + 2;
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
         * Inflates a new cell on every call without reusing convertView. Each cell starts as a
         * white dot and may then be recoloured.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            convertView = mInflator.inflate(R.layout.baby_posture_view, null);
            ImageView iv_sitting_position = (ImageView) convertView.findViewById(R.id.iv_sitting_position);
            iv_sitting_position.setImageDrawable(mContext.getResources()
                    .getDrawable(R.drawable.round_sitting_position_white_centre));

            if (isDataFlag) {
                if (postureFlag) {
                    // The entry at position-1 is true. It gets a left cap when no run is open, a
                    // right cap when the next entry is false or this is the last entry, and a
                    // centre dot otherwise. Example with [F,T,T,F]: cell 2 gets the left cap, cell
                    // 3 the right cap, and cells 1 and 4 stay white.
                    if (position != 0 && position <= listPostureData.size() && listPostureData.get(position - 1)) {
                        if (listPostureData.get(position - 1) && isFlag) {
                            isFlag = false;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_bule_left));
                        } else if ((position) < listPostureData.size() && !listPostureData.get(position) && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_bule_right));
                        } else if (position == listPostureData.size() && listPostureData.get(position - 1) && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_bule_right));
                        } else {
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_bule_centre));
                        }
                    } else {
                        // When the final cell's entry does not match but a run is still open, that
                        // cell gets the right cap. Example with [F,T,F]: cell 2 gets the left cap
                        // and cell 3 the right cap.
                        if (position != 0 && position == listPostureData.size()) {
                            if (!listPostureData.get(position - 1) && !isFlag) {
                                isFlag = true;
                                iv_sitting_position.setImageDrawable(mContext.getResources()
                                        .getDrawable(R.drawable.round_sitting_position_bule_right));
                            }
                        }
                    }

                } else {
                    // Mirrors the blue branch for runs of false entries, using orange drawables.
                    if (position != 0 && position <= listPostureData.size() && !listPostureData.get(position - 1)) {
                        if (!listPostureData.get(position - 1) && isFlag) {
                            isFlag = false;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_orange_left));
                        } else if (position < listPostureData.size() && listPostureData.get(position) && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_orange_right));
                        } else if (position == listPostureData.size() && !listPostureData.get(position - 1) && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_orange_right));
                        } else {
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_orange_centre));
                        }
                    } else {
                        if (position != 0 && position == listPostureData.size()) {
                            if (!listPostureData.get(position - 1) && !isFlag) {
                                isFlag = true;
                                iv_sitting_position.setImageDrawable(mContext.getResources()
                                        .getDrawable(R.drawable.round_sitting_position_orange_right));
                            }
                        }
                    }

                }

            } else {
                // Uses the same run logic as the blue branch with gray drawables. With the 60-true
                // placeholder, cell 1 gets the left cap, cells 2 to 59 centre dots, and cell 60
                // the right cap.
                if (position != 0 && position <= listPostureData.size() && listPostureData.get(position - 1)) {
                    if (listPostureData.get(position - 1) && isFlag) {
                        isFlag = false;
                        iv_sitting_position.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.round_sitting_position_gray_left));
                    } else if ((position) < listPostureData.size() && !listPostureData.get(position) && !isFlag) {
                        isFlag = true;
                        iv_sitting_position.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.round_sitting_position_gray_right));
                    } else if (position == listPostureData.size() && listPostureData.get(position - 1) && !isFlag) {
                        isFlag = true;
                        iv_sitting_position.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.round_sitting_position_gray_right));
                    } else {
                        iv_sitting_position.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.round_sitting_position_gray_centre));
                    }
                } else {
                    if (position != 0 && position == listPostureData.size()) {
                        if (!listPostureData.get(position - 1) && !isFlag) {
                            isFlag = true;
                            iv_sitting_position.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.round_sitting_position_gray_right));
                        }
                    }
                }

            }


            return convertView;
        }
    }

    /**
     * Callback contract for a host: a title and url pair, plus back-press handling with or without
     * the originating view.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String title, String url);
        /**
         * 获取返回健的接口
         */
        void onBackPressed(View view);
        /**
         * 获取返回健的接口
         */
        void onBackPressed();
    }

}
