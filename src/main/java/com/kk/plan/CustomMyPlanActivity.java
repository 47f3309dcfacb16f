/*
 * Lets the user build or edit a companionship plan by choosing a child age, one or more interest
 * areas, a companion level and a daily time span, and then sends the plan to the server. Each of
 * the four sections sets its own flag and swaps its number label for a check mark, and both submit
 * buttons require all four flags. Server replies arrive on uiHandler as messages 305, 306 and 308.
 * Reply 305 decides whether the third level can be chosen and installs the level grid. A
 * successful create or modify reply calls generatePlan, which shows a progress dialog for two
 * seconds and then moves to the next screen. The boolean intent extra "modifyFlag" switches the
 * screen into edit mode.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kk.adapter.BabyAgeAdapter;
import com.kk.adapter.CommonAdapter;
import com.kk.adapter.ViewHolder;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.engine.SpecialSolumn;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.kk.view.NoScrollGridView;
import com.kk.view.PlanGenerateDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制我的计划
 */

public class CustomMyPlanActivity extends Activity implements View.OnClickListener {

    /**
     * True when the screen is opened to edit an existing plan. It hides the level section, shows
     * the keep button instead of the generate button, and selects the modify request, the dialog
     * texts and the next screen.
     */
    private boolean modifyFlag;
    private Context mContext;
    private ImageView back;
    private NoScrollGridView gv_baby_age, gv_interest_content, gv_accompany_level;
    private BabyAgeAdapter babyAdapter, babyAdapterAge;
    private String[] ageArray = {"1~2岁", "3~4岁", "5~6岁", "7~8岁", "9~10岁", "11~12岁"};
    private String[] interestArray = {"人文历史", "自然科学", "艺术素养", "英语启蒙", "运动生活", "睡前故事"};
    /**
     * selectLevel is an index into this array, and createUserPlan sends selectLevel + 1, so
     * indices 0..2 become levels 1..3. The level click handler restores these same labels as
     * literal strings, so any change here must also be made there.
     */
    private String[] levelArray = {"初级陪伴（1天）", "高级陪伴（30天）", "挑战级陪伴（365天）"};
    private List<String> listBabyAge, listBabyInterest, listAccompanyLevel;
    private LinearLayout ll_baby_age_view, ll_interest_view, ll_level_view, ll_time_view, ll_level_item;
    private TextView tv_plan_title, tv_generate_plan, tv_plan_keep, tv_baby_age, tv_baby_interest, tv_acc_level, tv_time_select, tv_acc_time;
    /**
     * interestSub holds the chosen interest names joined with "、" for display. interestPost holds
     * the chosen 1-based slot numbers joined with commas for the request.
     */
    private String interestSub = "";
    private String interestPost;
    /**
     * -1 means nothing has been chosen yet. The submit paths read these values only after ageFlag
     * or levelFlag is set, and those flags are set together with the index.
     */
    private int selectAgeItem = -1, selectLevel = -1;
    /**
     * selectInterest is the live selection for slots 0..5. selectInterestDef holds the
     * preselection read from the intent in modify mode. Both maps are given to the interest
     * adapter, which draws from them.
     */
    private SparseBooleanArray selectInterest = new SparseBooleanArray();
    private SparseBooleanArray selectInterestDef = new SparseBooleanArray();
    private ImageView iv_ok1, iv_ok2, iv_ok3, iv_ok4, iv_time_select;
    private TextView tv_1, tv_2, tv_3, tv_4;
    /**
     * ageFlag, interestFlag, levelFlag and timeFlag each mark one finished section. challengeFlag
     * is true only when the server reports a user level above 1, and it unlocks the third
     * companion level.
     */
    private boolean videoFlag, ageFlag, interestFlag, levelFlag, timeFlag, challengeFlag;
    /**
     * startTime and endTime are whole hours parsed from the time dialog. uid is the user id sent
     * with every request.
     */
    private int startTime, endTime, uid;
    private ScrollView sll_acc;
    private String accTime;
    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The order matters. The handler must exist before initData passes it to getUserLevel, and
        // initViewAndListener must bind the views before initData writes to them.
        initHandler();//初始化
        initViewAndListener();//视图和初始化监听器
        initData();//初始化数据
    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A create reply counts only when errorCode is 0 and content.result is
                    // present. The new plan's id is read from result.id and passed to
                    // generatePlan. In any other case nothing visible happens.
                    case 306://generate create_user_plan
                        String createUserPlan = msg.getData().getString("createUserPlan");
                        try {
                            JSONObject obj = new JSONObject(createUserPlan);
                            if (obj.optInt("errorCode") == 0) {
                                JSONObject result = obj.optJSONObject("content").optJSONObject("result");
                                if (result != null) {
                                    Logger.info("result: " + result);
                                    int planId = obj.optJSONObject("content").optJSONObject("result").optInt("id");
                                    generatePlan(planId);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 308://keep modifyUserPlan
                        String modifyUserPlan = msg.getData().getString("modifyUserPlan");
                        try {
                            JSONObject obj = new JSONObject(modifyUserPlan);
                            if (obj.optInt("errorCode") == 0) {
                                // A modify reply carries no id the code reads. generatePlan(0) is
                                // used because the modify branch of generatePlan ignores planId.
                                generatePlan(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;

                    // challengeFlag becomes true only when content.result.level.level is greater
                    // than 1. A missing result, a missing level object or a level of 1 leaves the
                    // third level locked. levelAdapter is called only from here, so the level grid
                    // stays empty until this reply arrives with errorCode 0.
                    case 305://getUserLevel
                        String getUserLevel = msg.getData().getString("getUserLevel");
                        try {
                            JSONObject obj = new JSONObject(getUserLevel);
                            if (obj.optInt("errorCode") == 0) {
                                JSONObject result = obj.optJSONObject("content").optJSONObject("result");
                                if (result == null) {
                                    challengeFlag = false;
                                } else {
                                    JSONObject level = result.optJSONObject("level");
                                    Logger.info("level: " + level);
                                    if (level == null) {
                                        challengeFlag = false;
                                    } else {
                                        int lev = level.optInt("level");
                                        if (lev > 1) {
                                            challengeFlag = true;
                                        } else {
                                            challengeFlag = false;
                                        }
                                    }
                                }
                                levelAdapter();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    private void initViewAndListener() {
        setContentView(R.layout.plan_custom_activity);
        sll_acc = (ScrollView) findViewById(R.id.sll_acc);
        tv_plan_title = (TextView) findViewById(R.id.tv_plan_title);
        back = (ImageView) findViewById(R.id.iv_back_accompany);
        back.setOnClickListener(this);
        gv_baby_age = (NoScrollGridView) findViewById(R.id.gv_baby_age);
        gv_interest_content = (NoScrollGridView) findViewById(R.id.gv_interest_content);
        gv_accompany_level = (NoScrollGridView) findViewById(R.id.gv_accompany_level);
        ll_baby_age_view = (LinearLayout) findViewById(R.id.ll_baby_age_view);
        ll_interest_view = (LinearLayout) findViewById(R.id.ll_interest_view);
        ll_level_view = (LinearLayout) findViewById(R.id.ll_level_view);
        ll_time_view = (LinearLayout) findViewById(R.id.ll_time_view);
        iv_time_select = (ImageView) findViewById(R.id.iv_time_select);
        iv_time_select.setOnClickListener(this);
        tv_baby_age = (TextView) findViewById(R.id.tv_baby_age);
        tv_baby_interest = (TextView) findViewById(R.id.tv_baby_interest);
        tv_acc_level = (TextView) findViewById(R.id.tv_acc_level);
        tv_acc_time = (TextView) findViewById(R.id.tv_acc_time);
        iv_ok1 = (ImageView) findViewById(R.id.iv_ok1);
        iv_ok2 = (ImageView) findViewById(R.id.iv_ok2);
        iv_ok3 = (ImageView) findViewById(R.id.iv_ok3);
        iv_ok4 = (ImageView) findViewById(R.id.iv_ok4);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_generate_plan = (TextView) findViewById(R.id.tv_generate_plan);
        tv_generate_plan.setOnClickListener(this);
        tv_plan_keep = (TextView) findViewById(R.id.tv_plan_keep);
        tv_plan_keep.setOnClickListener(this);
        tv_time_select = (TextView) findViewById(R.id.tv_time_select);
        ll_level_item = (LinearLayout) findViewById(R.id.ll_level_item);
        tv_time_select.setOnClickListener(this);
        //年龄
        gv_baby_age.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single choice: each cell is repainted on every tap. The tapped cell gets the
                // selected drawable and fills the age summary, and every other cell goes back to
                // the plain drawable.
                for (int pos = 0; pos < adapterView.getCount(); pos++) {
                    View v = adapterView.getChildAt(pos);
                    if (i == pos) {
                        ageFlag = true;
                        selectAgeItem = i;
                        Drawable selectColor = mContext.getResources().getDrawable(R.drawable.corner_accompany_select);
                        v.setBackground(selectColor);
                        tv_baby_age.setText(listBabyAge.get(selectAgeItem));
                        tv_1.setVisibility(View.GONE);
                        iv_ok1.setVisibility(View.VISIBLE);
                    } else {
                        Drawable color = mContext.getResources().getDrawable(R.drawable.corner_accompany);
                        v.setBackground(color);
                    }
                }
            }
        });
        //兴趣领域
        gv_interest_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping an unselected interest selects it. Tapping a selected one clears it only
                // while more than one is selected. For example, if only slot 2 is selected,
                // tapping it shows a toast and it stays selected, so at least one interest always
                // remains.
                if (selectInterest.get(i)) {
                    int oneFlag = 0;
                    //只选中了一个，还原这个选中事件
                    for (int x = 0; x < 6; x++) {
                        if (selectInterest.get(x)) {
                            oneFlag = oneFlag + 1;
                        }
                    }
                    if (oneFlag > 1) {
                        selectInterest.put(i, false);
                    } else {
                        ToolToast.showShort(mContext, "至少选择一个内容");
                    }
                } else {
                    selectInterest.put(i, true);
                }
                // Both strings are rebuilt from all six slots in order. For example, slots 0 and 2
                // give interestSub "人文历史、艺术素养" and interestPost "1,3". Cutting the trailing
                // separator depends on at least one slot being selected, which the rule above
                // guarantees.
                String interestContent = "";
                interestPost = "";
                for (int pos = 0; pos < 6; pos++) {
                    if (selectInterest.get(pos)) {
                        interestContent = interestContent + listBabyInterest.get(pos) + "、";
                        interestPost = interestPost + (pos + 1) + ",";
                    }
                }
                interestFlag = true;
                interestSub = interestContent.substring(0, interestContent.length() - 1);
                interestPost = interestPost.substring(0, interestPost.length() - 1);
                tv_baby_interest.setText(interestSub);
                tv_2.setVisibility(View.GONE);
                iv_ok2.setVisibility(View.VISIBLE);
                // The adapter holds the same selectInterest map, so redrawing is enough to show
                // the new highlight.
                babyAdapter.notifyDataSetChanged();
            }
        });
        //陪伴等级
        gv_accompany_level.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected cell shows its price instead of its name, and every other cell gets
                // its name back. The third cell needs challengeFlag. Without it, the handler
                // clears the summary and levelFlag, opens noWayChoose and returns before
                // highlighting. Cells 0 and 1 have already been reset by then, so no level stays
                // highlighted.
                for (int pos = 0; pos < adapterView.getCount(); pos++) {
                    View v = adapterView.getChildAt(pos);
                    TextView level = (TextView) v.findViewById(R.id.tv_level_item);
                    if (i == pos) {
                        selectLevel = i;
                        levelFlag = true;
                        tv_acc_level.setText(listAccompanyLevel.get(selectLevel));
                        tv_3.setVisibility(View.GONE);
                        iv_ok3.setVisibility(View.VISIBLE);
                        if (i == 0) {
                            level.setText("¥1");
                        } else if (i == 1) {
                            level.setText("¥30");
                        } else {
                            if (!challengeFlag) {
                                levelFlag = false;
                                tv_acc_level.setText("");
                                noWayChoose();
                                return;
                            }
                            level.setText("¥350");
                        }
                        Drawable selectColor = mContext.getResources().getDrawable(R.drawable.corner_accompany_select);
                        v.setBackground(selectColor);
                    } else {
                        Drawable color = mContext.getResources().getDrawable(R.drawable.corner_accompany);
                        v.setBackground(color);
                        // When the third cell is not the one tapped, it keeps the gray locked look
                        // while challengeFlag is false.
                        if (pos == 0) {
                            level.setText("初级陪伴（1天）");
                        } else if (pos == 1) {
                            level.setText("高级陪伴（30天）");
                        } else {
                            if (!challengeFlag) {
                                Drawable color1 = mContext.getResources().getDrawable(R.drawable.corner_accompany_gray);
                                v.setBackground(color1);
                            } else {
                                level.setText("挑战级陪伴（365天）");
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        //获取用户id
        uid = Tools.getTagInt(mContext, "Uid");
        //获取用户等级，判断挑战级按钮是否可用
        SpecialSolumn.getUserLevel(MyAsyncHttpClient.getClient(), uid, uiHandler);
        //获取上一页的修改计划标志
        modifyFlag = getIntent().getBooleanExtra("modifyFlag", false);
        //是否从视频页跳转过来
        videoFlag = getIntent().getBooleanExtra("videoFlag", false);
        //获取上一页已选的值
        String ages = getIntent().getStringExtra("ages");
        String interest = getIntent().getStringExtra("interest");
        getIntent().getStringExtra("time");
        String[] interestIndex;
        //修改计划按钮展示的内容不同
        if (modifyFlag) {
            tv_generate_plan.setVisibility(View.GONE);
            tv_plan_keep.setVisibility(View.VISIBLE);
            tv_plan_title.setText("修改计划");
            ll_level_item.setVisibility(View.GONE);
            ll_level_view.setVisibility(View.GONE);
            tv_4.setText("③");
            // The interest extra must be a comma list of 1-based slot numbers. For example, "2,5"
            // marks slots 1 and 4 in selectInterestDef. In create mode the list is empty, so there
            // is no preselection.
            interestIndex = interest.split(",");
        } else {
            tv_plan_keep.setVisibility(View.GONE);
            interestIndex = new String[0];
        }
        //年龄
        listBabyAge = new ArrayList<>();
        for (int i = 0; i < ageArray.length; i++) {
            listBabyAge.add(ageArray[i]);
        }
        // The ages extra is handed to the age adapter together with the list. ageFlag stays false
        // until the user taps an age.
        babyAdapterAge = new BabyAgeAdapter(mContext, listBabyAge, ages);
        gv_baby_age.setAdapter(babyAdapterAge);
        //兴趣
        listBabyInterest = new ArrayList<>();
        for (int i = 0; i < interestArray.length; i++) {
            listBabyInterest.add(interestArray[i]);
            selectInterest.put(i, false);
            selectInterestDef.put(i, false);
        }
        // Only the default map is prefilled. selectInterest stays all false, so interestFlag stays
        // false until the user taps an interest, even in modify mode.
        for (int i = 0; i < interestIndex.length; i++) {
            selectInterestDef.put(Integer.parseInt(interestIndex[i]) - 1, true);
        }
        babyAdapter = new BabyAgeAdapter(mContext, listBabyInterest, selectInterest, true, selectInterestDef);
        gv_interest_content.setAdapter(babyAdapter);
        //等级
        listAccompanyLevel = new ArrayList<>();
        for (int i = 0; i < levelArray.length; i++) {
            listAccompanyLevel.add(levelArray[i]);
        }
    }

    /**
     * A new adapter is built on each call. getView inflates a fresh item view for every position
     * and does not reuse convertView, so convert is never needed. Only position 2 is styled by
     * challengeFlag: gray background and light text when locked, normal look when unlocked.
     */
    private void levelAdapter() {
        gv_accompany_level.setAdapter(new CommonAdapter<String>(mContext, listAccompanyLevel, R.layout.grid_accompany_level_item) {
            @Override
            public void convert(ViewHolder helper, String item) {
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = mInflater.inflate(R.layout.grid_accompany_level_item, null);
                TextView level = (TextView) view.findViewById(R.id.tv_level_item);
                level.setText(listAccompanyLevel.get(position).toString());
                if (position == 2) {
                    Logger.info("challengeFlag: " + challengeFlag);
                    if (!challengeFlag) {
                        view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany_gray));
                        level.setTextColor(mContext.getResources().getColor(R.color._bebebe));
                        Logger.info("challengeFlag1: " + challengeFlag);
                    } else {
                        Logger.info("challengeFlag0: " + challengeFlag);
                        view.setBackground(mContext.getResources().getDrawable(R.drawable.corner_accompany));
                        level.setTextColor(mContext.getResources().getColor(R.color._666666));
                    }
                }

                return view;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_accompany:
                exitCustomer();
                break;
            case R.id.tv_plan_keep:
                // In modify mode the level section is hidden and the level is not sent, so
                // levelFlag is forced true to pass the completeness check.
                if (modifyFlag) {
                    levelFlag = true;
                }
                if (ageFlag && interestFlag && levelFlag && timeFlag) {
                    String age = listBabyAge.get(selectAgeItem);
                    // The last character "岁" is removed from the age label, so "3~4岁" is sent as
                    // "3~4".
                    String ageSub = age.substring(0, age.length() - 1);
                    SpecialSolumn.modifyUserPlan(MyAsyncHttpClient.getClient(), uid, ageSub, interestPost, startTime, endTime, uiHandler);
                } else {
                    ToolToast.showShort(mContext, "请完善计划");
                }
                break;
            case R.id.tv_time_select:
            case R.id.iv_time_select:
                show_select_dialog();
                break;
            case R.id.tv_generate_plan:
                if (ageFlag && interestFlag && levelFlag && timeFlag) {
                    String age = listBabyAge.get(selectAgeItem);
                    String ageSub = age.substring(0, age.length() - 1);
                    // The level goes to the server 1-based. For example, "高级陪伴（30天）" at index 1 is
                    // sent as 2. The reply arrives as message 306.
                    SpecialSolumn.createUserPlan(MyAsyncHttpClient.getClient(), uid, ageSub, interestPost, selectLevel + 1, startTime, endTime, uiHandler);
                } else {
                    ToolToast.showShort(mContext, "请完善计划");
                }
                break;
        }
    }

    /**
     * 时间选择dialog
     */
    private void show_select_dialog() {
        Logger.info("选择");
        final ChooseTimeDialog chooseTimeDialog = new ChooseTimeDialog(mContext);
        chooseTimeDialog.setOnButtonClickListener(new ChooseTimeDialog.OnButtonClickListener() {
            @Override
            public void sure(String hour1, String hour2) {
                Logger.info("hour: " + hour1 + ": " + hour2);
                // The "hour1-hour2" text is shown in both the picker row and the summary, and is
                // later passed on as selectTime.
                accTime = hour1 + "-" + hour2;
                tv_time_select.setText(accTime);
                timeFlag = true;
                tv_acc_time.setText(accTime);
                // In create mode the generate button appears only after a time has been picked.
                // The scroll is posted so that it runs after layout and includes the newly visible
                // button.
                if (!modifyFlag) {//滚动到底部
                    tv_generate_plan.setVisibility(View.VISIBLE);
                    sll_acc.post(new Runnable() {
                        @Override
                        public void run() {
                            sll_acc.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
                tv_4.setVisibility(View.GONE);
                iv_ok4.setVisibility(View.VISIBLE);
                // The first two characters are read as the hour, and a leading zero is dropped
                // first. For example, a value starting "08" gives 8, and one starting "14" gives
                // 14.
                if (hour1.startsWith("0")) {
                    startTime = Integer.parseInt(hour1.substring(1, 2));
                } else {
                    startTime = Integer.parseInt(hour1.substring(0, 2));
                }
                if (hour2.startsWith("0")) {
                    endTime = Integer.parseInt(hour2.substring(1, 2));
                } else {
                    endTime = Integer.parseInt(hour2.substring(0, 2));
                }
                chooseTimeDialog.dismiss();
            }
        });
        chooseTimeDialog.show();
    }

    /**
     * 计划生成dialog
     */
    private void generatePlan(final int planId) {
        String planType;
        if (modifyFlag) {
            planType = "计划修改中...";
        } else {
            planType = "计划生成中...";
        }
        final PlanGenerateDialog planGenerateDialog = new PlanGenerateDialog(mContext, planType);
        planGenerateDialog.show();
        // A background thread sleeps for 2000 ms so the progress dialog stays visible. It then
        // dismisses the dialog, opens the next screen with a left-slide animation and finishes
        // this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(2000);
                planGenerateDialog.dismiss();
                Intent intent;
                if (modifyFlag) {
                    intent = new Intent(mContext, PlanModifyActivity.class);
                    intent.putExtra("planFlag", true);
                    intent.putExtra("videoFlag", false);
                } else {
                    // In create mode the summary goes to the next screen: the level label, the
                    // server plan id, the age label, the interest names, the level index 0..2 as
                    // selectMoney, and the time span text.
                    intent = new Intent(mContext, PlanGenerateActivity.class);
                    intent.putExtra("selectLevel", listAccompanyLevel.get(selectLevel));
                    intent.putExtra("planId", planId);
                    intent.putExtra("babyAge", listBabyAge.get(selectAgeItem));
                    intent.putExtra("interestSub", interestSub);
                    intent.putExtra("selectMoney", selectLevel);
                    intent.putExtra("selectTime", accTime);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        exitCustomer();
    }

    /**
     * 退出提示弹框
     */
    private void exitCustomer() {
        String dialogTitle;
        String dialogContent;
        if (modifyFlag) {
            dialogTitle = "退出修改";
            dialogContent = "陪伴计划还没有修改完成，确定现在就要\n退出吗？";
        } else {
            dialogTitle = "退出定制";
            dialogContent = "陪伴计划还没有制定完成，确定现在就要\n退出吗？";
        }
        // The back arrow and the system back key both open this confirmation. alertCause only
        // closes the dialog, and alertSubmit leaves the screen.
        final AlertDialog alertDialog = new AlertDialog(mContext, dialogTitle, dialogContent, "取消", "退出", false);
        alertDialog.show();
        alertDialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
            @Override
            public void buttonOne() {

            }

            @Override
            public void alertCause() {
                alertDialog.dismiss();
            }

            @Override
            public void alertSubmit() {
                Intent intent;
                // Returns to the video screen when this screen was opened from it, otherwise to
                // the main screen, with a right-slide animation.
                if (videoFlag) {
                    intent = new Intent(mContext, PlanVideoActivity.class);
                } else {
                    intent = new Intent(mContext, NMainActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
            }
        });
    }

    private void noWayChoose() {
        // A single-button notice shown when the locked third level is tapped. Its button also
        // restores the level section's number label and hides its check mark, so the section reads
        // as unfinished again.
        final AlertDialog alertDialog = new AlertDialog(mContext, "无法选择", "只有完成前面量级的陪伴才有资格选择\n后面的哦，快加油吧~", "好的", "", true);
        alertDialog.show();
        alertDialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
            @Override
            public void buttonOne() {
                alertDialog.dismiss();
                levelFlag = false;
                tv_3.setVisibility(View.VISIBLE);
                iv_ok3.setVisibility(View.GONE);
            }

            @Override
            public void alertCause() {

            }

            @Override
            public void alertSubmit() {

            }
        });
    }
}
