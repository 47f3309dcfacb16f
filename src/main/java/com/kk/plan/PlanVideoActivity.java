/*
 * Shows one companion-plan video with its HTML summary and a list of diary entries, and moves the
 * embedded player between a 200dp portrait strip and full-screen landscape. onCreate looks up the
 * views, attaches listeners, then runs initData, which reads the plan item and its times from the
 * launching Intent, chooses the real or temporary video URL, and starts playback. The isFullScreen
 * and backFlag fields are read by the screen button, the back key and the empty-area tap; barTimer
 * holds the single pending auto-hide task. When the "diaBack" preference is set, onResume builds a
 * diary from the current Intent's extras and appends it to diariesBeen, which DetailAdapter reads
 * directly.
 */
package com.kk.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kk.baiduyun.BDCloudVideoView;
import com.kk.baiduyun.FullScreenUtils;
import com.kk.baiduyun.SimpleMediaController;
import com.kk.dao.GetPeibanVideo;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolString;
import com.kk.utils.ToolUnit;
import com.kk.utils.Tools;
import com.kk.view.AlertDialog;
import com.kk.view.NoScrollGridView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 陪伴计划加视频详情
 */

public class PlanVideoActivity extends Activity implements View.OnClickListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener, BDCloudVideoView.OnPlayerStateListener {
    private static final String TAG = "SimplePlayActivity";
    private Context mContext;
    private TextView tv_video_title, tv_brief, tv_open_diary, tv_diary_count;
    private LinearLayout ll_video_down, ll_brief, ll_bottom, ll_no_diary;
    private ImageView iv_plan_back, iv_brief_intro, iv_diary_head;
    private TextView write_diary;
    private ListView lv_diary_details;
    private DetailAdapter detailsAdapter;
    private RelativeLayout rl_cover;
    /**
     * Access key handed to BDCloudVideoView.setAK in initData before the player instance is
     * constructed.
     */
    private String ak = "YOUR_BAIDU_CLOUD_AK";
    private BDCloudVideoView mVV = null;
    private SimpleMediaController mediaController = null;
    private RelativeLayout mViewHolder = null;
    /**
     * Selects which branch the screen-control button runs; only that button's click handler
     * changes it.
     */
    private boolean isFullScreen = false;
    private RelativeLayout root = null;
    private RelativeLayout headerBar = null;    // 视频播放器头部--返回和标题
    private RelativeLayout fullHeaderRl = null;
    private RelativeLayout fullControllerRl = null;
    private RelativeLayout normalHeaderRl = null;
    private RelativeLayout normalControllerRl = null;
    /**
     * True only while full screen: onBackPressed then does nothing, and onClickEmptyArea keeps the
     * back icon hidden.
     */
    private boolean backFlag = false;   // 全屏时禁用返回按钮
    /**
     * True when the summary panel ll_brief was last hidden, either by the arrow or by a list
     * scroll; false means the next arrow tap will hide it.
     */
    private boolean briefFlag;
    private int videoId;
    private GetPeibanVideo.ContentBean.ResBean resultBean;
    /**
     * The list object returned by resultBean.getDiaries(); DetailAdapter reads it and onResume
     * appends to it, so the list view and the count text read the same data.
     */
    private List<GetPeibanVideo.ContentBean.ResBean.DiariesBean> diariesBeen;
    private boolean diaBack;
    /**
     * Replaced in onResume by the "mPicList" extra; each path becomes one PicsBean of the new
     * diary.
     */
    private ArrayList<String> mPicList = new ArrayList<>();     // 日记写内容的时候，选择的图片路径
    private String timeStart;       // 陪伴开始时间
    private String timeEnd;         // 陪伴结束时间
    private int accState;           // 预约状态
    /**
     * Holds at most one pending auto-hide task, because every scheduler cancels the previous Timer
     * first; onDestroy cancels it as well.
     */
    private Timer barTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_video);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = this;
        // initView must run first, because initListener and initData both use the views it looks
        // up, and initData also needs the mediaController it finds.
        initView();
        initListener();
        initData();
    }

    /**
     * 赋值
     */
    private void initData() {
        // The "fileurl" tag string is loaded into the diary header image; the head drawable shows
        // while it loads and if the load fails.
        String fileurl = Tools.getTagString(mContext, "fileurl");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head).error(R.drawable.head);
        Glide.with(MyApplication.getInstance()).load(fileurl).apply(options).into(iv_diary_head);
        // The launcher must supply the "resultBean" extra, because the following lines call its
        // getters with no null check.
        resultBean = (GetPeibanVideo.ContentBean.ResBean) getIntent().getSerializableExtra("resultBean");
        accState = getIntent().getIntExtra("accState", 0);
        timeStart = getIntent().getStringExtra("timeStart");
        timeEnd = getIntent().getStringExtra("timeEnd");
        Logger.info("subtract: " + timeStart + "--" + timeEnd);
        diariesBeen = resultBean.getDiaries();
        // The summary holds HTML markup, so it is rendered through Html.fromHtml and not shown as
        // raw text.
        tv_brief.setText(Html.fromHtml(resultBean.getSummary()));
        tv_video_title.setText(resultBean.getTitle());
        // With three diaries this shows "陪伴日记(3)"; onResume rewrites the same text after it
        // appends a diary.
        tv_diary_count.setText("陪伴日记(" + resultBean.getDiaries().size() + ")");
        videoId = resultBean.getId();
        // The empty-state view is hidden only when at least one diary exists; otherwise it keeps
        // its layout visibility.
        if (diariesBeen.size() > 0) {
            ll_no_diary.setVisibility(View.GONE);
        }
        detailsAdapter = new DetailAdapter(mContext);
        lv_diary_details.setAdapter(detailsAdapter);

        // The key is set statically before the view is constructed on the next line.
        BDCloudVideoView.setAK(ak);
        //创建BDCloudVideoView实例
        mVV = new BDCloudVideoView(this);
        String videoUrl = resultBean.getVideoUrl();
        String tempUrl = resultBean.getTmpImgUrl();
        // An empty videoUrl means no video to watch yet: the temporary URL is loaded instead, the
        // back icon is hidden, and the cover is shown so that a tap on it explains when the
        // companion time starts.
        if (videoUrl.isEmpty()) {
            iv_plan_back.setVisibility(View.GONE);
            mVV.setVideoPath(tempUrl);
            rl_cover.setVisibility(View.VISIBLE);
        } else {
            iv_plan_back.setVisibility(View.VISIBLE);
            mVV.setVideoPath(videoUrl);
            rl_cover.setVisibility(View.GONE);
        }
        // 设置拉伸模式
        mVV.setVideoScalingMode(1);

        // 将BDCloudVideoView添加到布局中
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The player fills the view_holder container, centred in it.
        mViewHolder.addView(mVV, rllp);

        // The button is used inside the anonymous listener to swap its own background drawable
        // between the full-screen and mini icons.
        ImageButton ibScreen = (ImageButton) findViewById(R.id.ibtn_screen_control);
        ibScreen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving full screen reverses every step of the branch below: portrait
                // orientation, status bar toggled back, header and controller returned to their
                // normal hosts, and the bottom area shown again.
                if (isFullScreen) {
                    //取消全屏为竖屏时显示状态栏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FullScreenUtils.toggleHideyBar(PlanVideoActivity.this);
                    // A view can have only one parent, so the full-screen hosts are emptied before
                    // headerBar and mediaController are added to the normal hosts; adding them
                    // while still attached would throw IllegalStateException.
                    fullHeaderRl.removeAllViews();
                    fullControllerRl.removeAllViews();
                    normalHeaderRl.addView(headerBar);
                    normalControllerRl.addView(mediaController);
                    backFlag = false;
                    isFullScreen = false;
                    iv_plan_back.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    ibScreen.setBackgroundResource(R.drawable.btn_to_fullscreen);
                    // Restores the portrait player height of 200dp, converted to pixels for this
                    // screen density.
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, ToolUnit.dip2px(mContext, 200F));
                    root.setLayoutParams(p);

                } else {
                    //设置全屏时，横屏且自动隐藏状态栏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    FullScreenUtils.toggleHideyBar(PlanVideoActivity.this);

                    // Same detach-before-attach order, moving the header and controller into the
                    // full-screen hosts.
                    normalHeaderRl.removeAllViews();
                    normalControllerRl.removeAllViews();
                    fullHeaderRl.addView(headerBar);
                    fullControllerRl.addView(mediaController);
                    backFlag = true;
                    isFullScreen = true;
                    iv_plan_back.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                    ibScreen.setBackgroundResource(R.drawable.btn_to_mini);
                    // In full screen the controller hides itself five seconds after entering,
                    // unless a tap on the empty area reschedules it.
                    hideOuterAfterFiveSeconds();
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    // In full screen the player root fills its whole parent.
                    root.setLayoutParams(p);
                }
            }
        });

        // 设置监听
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        mVV.setOnBufferingUpdateListener(this);
        mVV.setOnPlayerStateListener(this);
        // Lets the controller bar drive play, pause and seek on mVV; the player listeners above
        // route buffering and state changes back to the bar.
        mediaController.setMediaPlayerControl(mVV);

        // Playback starts as soon as the path is set, with the temporary URL when the cover is
        // shown.
        mVV.start();


    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        tv_brief = (TextView) findViewById(R.id.tv_brief);
        tv_open_diary = (TextView) findViewById(R.id.tv_open_diary);
        tv_diary_count = (TextView) findViewById(R.id.tv_diary_count);
        ll_video_down = (LinearLayout) findViewById(R.id.ll_video_down);
        ll_brief = (LinearLayout) findViewById(R.id.ll_brief);
        iv_plan_back = (ImageView) findViewById(R.id.iv_plan_back);
        iv_brief_intro = (ImageView) findViewById(R.id.iv_brief_intro);
        iv_diary_head = (ImageView) findViewById(R.id.iv_diary_head);
        write_diary = (TextView) findViewById(R.id.write_diary);
        lv_diary_details = (ListView) findViewById(R.id.lv_diary_details);
        root = (RelativeLayout) findViewById(R.id.root);
        mViewHolder = (RelativeLayout) findViewById(R.id.view_holder);
        mediaController = (SimpleMediaController) findViewById(R.id.media_controller_bar);
        fullHeaderRl = (RelativeLayout) findViewById(R.id.rl_fullscreen_header);
        fullControllerRl = (RelativeLayout) findViewById(R.id.rl_fullscreen_controller);
        normalHeaderRl = (RelativeLayout) findViewById(R.id.rl_normalscreen_header);
        normalControllerRl = (RelativeLayout) findViewById(R.id.rl_normalscreen_controller);
        headerBar = (RelativeLayout) findViewById(R.id.rl_header_bar);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
        ll_no_diary = (LinearLayout) findViewById(R.id.ll_no_diary);
        // The cover's click is registered here; the other clicks are registered in initListener.
        rl_cover.setOnClickListener(this);
    }


    /**
     * 控件监听
     */
    private void initListener() {
        iv_plan_back.setOnClickListener(this);
        iv_brief_intro.setOnClickListener(this);
        write_diary.setOnClickListener(this);
        tv_open_diary.setOnClickListener(this);
        // Any scroll state change collapses the summary, with the same effect as the collapse
        // branch of the arrow click.
        lv_diary_details.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                iv_brief_intro.setScaleY(1);
                briefFlag = true;
                ll_brief.setVisibility(View.GONE);
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_plan_back:
                onBackPressed();
                break;
            case R.id.rl_cover:
                // cover的点击事件，陪伴时间未到时提示用户修改计划
                String start = timeStart.substring(0, 5);
                String end = timeEnd.substring(0, 5);
                try {
                    // The sign of the value ToolString.dateParseLong gives for timeEnd against the
                    // current time picks the wording: below zero says 明天 (tomorrow), otherwise 今天
                    // (today). A ParseException only prints its stack trace and no dialog is
                    // shown.
                    Long subtract = ToolString.dateParseLong(timeEnd, ToolString.getTime());
                    Logger.info("subtract: " + subtract);
                    if (subtract < 0) {
                        dialogShow("您的陪伴时光是明天" + start + "~" + end + "，还没有到呢，请再等等吧", "修改计划", "好的", "陪伴时间未到");
                    } else {
                        dialogShow("您的陪伴时光是今天" + start + "~" + end + "，还没有到呢，请再等等吧", "修改计划", "好的", "陪伴时间未到");
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // 开关简介
            case R.id.iv_brief_intro:
                // Toggles the summary panel; scaleY of -1 flips the arrow icon upside down while
                // the panel is open.
                if (!briefFlag) {
                    iv_brief_intro.setScaleY(1);
                    briefFlag = true;
                    ll_brief.setVisibility(View.GONE);
                } else {
                    iv_brief_intro.setScaleY(-1);
                    briefFlag = false;
                    ll_brief.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_open_diary:
                // The "open diary" text and the write-diary button both start the diary editor
                // with the same videoId extra.
                Intent intentO = new Intent(mContext, PlanEditDiaryActivity.class);
                intentO.putExtra("videoId", videoId);
                startActivity(intentO);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            // 打开记日记
            case R.id.write_diary:
                Intent intent = new Intent(mContext, PlanEditDiaryActivity.class);
                intent.putExtra("videoId", videoId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored in full screen; otherwise it opens NMainActivity and finishes
        // this screen, rather than returning to whatever screen launched it.
        if (!backFlag) {
            Intent intent = new Intent(mContext, NMainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "diaBack" tag is reset to "false" before the diary is built, so a later resume does
        // not append the same diary a second time.
        if (Tools.getTagString(mContext, "diaBack", "false").equals("true")) {
            Tools.setTagString(mContext, "diaBack", "false");
            // These extras come from the Intent stored by onNewIntent, which is why that method
            // calls setIntent.
            String title = getIntent().getStringExtra("diaTitle");
            String content = getIntent().getStringExtra("diaContent");
            String addTime = getIntent().getStringExtra("addTime");
            mPicList = getIntent().getStringArrayListExtra("mPicList");
            GetPeibanVideo.ContentBean.ResBean.DiariesBean diariesBean = new GetPeibanVideo.ContentBean.ResBean.DiariesBean();
            diariesBean.setTitle(title);
            diariesBean.setText(content);
            diariesBean.setAddTime(addTime);
            diariesBean.setContentTitle(resultBean.getTitle());
            List<GetPeibanVideo.ContentBean.ResBean.DiariesBean.PicsBean> picsBean = new ArrayList<>();
            // Each selected picture path becomes one PicsBean, keeping the selection order.
            for (int i = 0; i < mPicList.size(); i++) {
                GetPeibanVideo.ContentBean.ResBean.DiariesBean.PicsBean pics = new GetPeibanVideo.ContentBean.ResBean.DiariesBean.PicsBean();
                pics.setUrl(mPicList.get(i));
                picsBean.add(pics);
            }
            diariesBean.setPics(picsBean);
            // Appends to the shared list, so the adapter picks up the new diary on the
            // notifyDataSetChanged call below.
            diariesBeen.add(diariesBean);
            if (diariesBeen.size() > 0) {
                ll_no_diary.setVisibility(View.GONE);
            }
            detailsAdapter.notifyDataSetChanged();
            tv_diary_count.setText("陪伴日记(" + diariesBeen.size() + ")");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.v(TAG, "onPause");
        if (mVV != null) {
            // Pausing here is matched by start in onRestart, so playback resumes only after the
            // activity was stopped, not after a pause alone.
            mVV.pause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(TAG, "onRestart");
        if (mVV != null) {
            mVV.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps a pending auto-hide from posting to the controller after the
        // activity is gone.
        if (barTimer != null) {
            barTimer.cancel();
            barTimer = null;
        }
        if (mVV != null) {
            mVV.stopPlayback();
        }
        Log.v(TAG, "onDestroy");
    }

    /**
     * Toggles the controller bar and header; the pending timer is cancelled first so an earlier
     * auto-hide cannot close a bar that was just shown.
     */
    public void onClickEmptyArea(View v) {
        if (barTimer != null) {
            barTimer.cancel();
            barTimer = null;
        }
        if (mediaController != null) {
            if (mediaController.getVisibility() == View.VISIBLE) {
                mediaController.hide();
                headerBar.setVisibility(View.GONE);
                iv_plan_back.setVisibility(View.GONE);
            } else {

                mediaController.show();
                headerBar.setVisibility(View.VISIBLE);
                // The back icon stays hidden while backFlag marks full screen.
                if (!backFlag) {
                    iv_plan_back.setVisibility(View.VISIBLE);
                }
                // Each show restarts the five-second countdown from zero.
                hideOuterAfterFiveSeconds();
            }
        }
    }

    private void hideOuterAfterFiveSeconds() {
        if (barTimer != null) {
            barTimer.cancel();
            barTimer = null;
        }
        // Timer tasks run on a background thread, so the hide is posted through the controller's
        // main-thread handler, because Android views may only be changed on the UI thread.
        barTimer = new Timer();
        barTimer.schedule(new TimerTask() {//延迟5秒执行
            @Override
            public void run() {
                //注意：要检查mediaController是否为null
                if (mediaController != null) {
                    mediaController.getMainThreadHandler().post(new Runnable() {
                        public void run() {
                            mediaController.hide();
                        }
                    });
                }
            }
        }, 5 * 1000);
    }


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Returns false, so the info event is reported as not handled here.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        // Returns false, so the error is reported as not handled here.
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Logger.info("播放完了");
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        if (mediaController != null && mVV != null) {
            // Turns the buffered percentage into a position on the duration's scale: a duration of
            // 200000 with 25 percent gives 200000 * 25 / 100 = 50000. Multiplying before dividing
            // keeps the integer result from truncating to zero for durations under 100.
            mediaController.onTotalCacheUpdate(mVV.getDuration() * i / 100);
        }
    }

    @Override
    public void onPlayerStateChanged(BDCloudVideoView.PlayerState playerState) {
        if (mediaController != null) {
            // Each player state change makes the controller refresh its own display.
            mediaController.changeState();
        }
    }

    /**
     * 提示框
     *
     * @param content 内容
     * @param cancel  按钮一
     * @param submit  按钮二
     * @param title   alert标题
     */
    private void dialogShow(String content, String cancel, String submit, String title) {
        // The cancel label is shown as the first button and the submit label as the second; the
        // title heads the dialog.
        final AlertDialog dialog = new AlertDialog(mContext, title, content, cancel, submit, false);
        dialog.show();
        // alertCause opens the plan editor and then closes the dialog, alertSubmit only closes it,
        // and buttonOne does nothing.
        dialog.setOnAlertClickListener(new AlertDialog.OnAlertClickListener() {
            @Override
            public void buttonOne() {
            }

            @Override
            public void alertCause() {
                modifyPlan();
                dialog.dismiss();
            }

            @Override
            public void alertSubmit() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 修改计划
     */

    private void modifyPlan() {
        Intent intentM = new Intent(mContext, PlanModifyActivity.class);
        // Opens the plan editor with videoFlag set to true; this activity is not finished, so the
        // back key there returns here.
        intentM.putExtra("videoFlag", true);
        startActivity(intentM);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * listview适配器---陪伴日记
     */
    class DetailAdapter extends BaseAdapter {
        /**
         * Binds one row per entry of the outer diariesBeen list, so getCount follows appends made
         * in onResume once notifyDataSetChanged is called.
         */
        private LayoutInflater mInflater;

        public DetailAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return diariesBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Standard holder pattern: child views are looked up once when a row is inflated and
            // reused from the tag when a recycled row comes back.
            Holder mHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.plan_video_details_adapter, null);
                mHolder = new Holder();
                mHolder.gv_diary_img = (NoScrollGridView) view.findViewById(R.id.gv_diary_img);
                mHolder.tv_diary_content = (TextView) view.findViewById(R.id.tv_diary_content);
                mHolder.tv_plan_month = (TextView) view.findViewById(R.id.tv_plan_month);
                mHolder.tv_diary_title = (TextView) view.findViewById(R.id.tv_diary_title);
                mHolder.tv_diary_music_time = (TextView) view.findViewById(R.id.tv_diary_music_time);
                mHolder.iv_diary_img = (ImageView) view.findViewById(R.id.iv_diary_img);
                mHolder.iv_diary_lock = (ImageView) view.findViewById(R.id.iv_diary_lock);
                view.setTag(mHolder);
            } else {
                mHolder = (Holder) view.getTag();
            }
            if (diariesBeen.get(i).isPub()) {
                mHolder.iv_diary_lock.setVisibility(View.GONE);
            } else {
                mHolder.iv_diary_lock.setVisibility(View.GONE);
            }
            // Rows are numbered from one: position 0 shows "1", position 4 shows "5".
            mHolder.tv_plan_month.setText("" + (i + 1));
            // A null or empty title hides its TextView, so the row collapses with no blank line;
            // the content text below follows the same rule.
            if (diariesBeen.get(i).getTitle() != null && !diariesBeen.get(i).getTitle().isEmpty()) {
                mHolder.tv_diary_title.setText(diariesBeen.get(i).getTitle());
                mHolder.tv_diary_title.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_diary_title.setVisibility(View.GONE);
            }
            if (diariesBeen.get(i).getText() != null && !diariesBeen.get(i).getText().isEmpty()) {
                mHolder.tv_diary_content.setText(diariesBeen.get(i).getText());
                mHolder.tv_diary_content.setVisibility(View.VISIBLE);
            } else {
                mHolder.tv_diary_content.setVisibility(View.GONE);
            }
            mHolder.tv_diary_content.setText(diariesBeen.get(i).getText());
            mHolder.tv_diary_music_time.setText(diariesBeen.get(i).getAddTime());
            // The picture count picks the layout: more than one uses the grid with its own
            // PicAdapter, exactly one loads the first URL into the single image, and zero hides
            // both. getPics() must not return null.
            if (diariesBeen.get(i).getPics().size() > 1) {
                mHolder.iv_diary_img.setVisibility(View.GONE);
                mHolder.gv_diary_img.setVisibility(View.VISIBLE);
                // A new PicAdapter is created on every bind, because a recycled row may be showing
                // a different diary's pictures.
                mHolder.gv_diary_img.setAdapter(new PicAdapter(mContext, diariesBeen.get(i).getPics()));
            } else if (diariesBeen.get(i).getPics().size() == 1) {
                mHolder.iv_diary_img.setVisibility(View.VISIBLE);
                mHolder.gv_diary_img.setVisibility(View.GONE);
                Glide.with(MyApplication.getInstance()).load(diariesBeen.get(i).getPics().get(0).getUrl()).into(mHolder.iv_diary_img);
            } else {
                mHolder.iv_diary_img.setVisibility(View.GONE);
                mHolder.gv_diary_img.setVisibility(View.GONE);
            }
            return view;
        }

        class Holder {
            private TextView tv_plan_month, tv_diary_content, tv_diary_title, tv_diary_music_time;
            private ImageView iv_diary_img, iv_diary_lock;
            private NoScrollGridView gv_diary_img;
        }
    }

    /**
     * 图片适配器
     */
    class PicAdapter extends BaseAdapter {
        /**
         * Adapter over one diary's picture list, which is set once through the constructor and
         * used for that diary's grid only.
         */
        private LayoutInflater mInflater;
        private List<GetPeibanVideo.ContentBean.ResBean.DiariesBean.PicsBean> picsBeen;

        public PicAdapter(Context context, List<GetPeibanVideo.ContentBean.ResBean.DiariesBean.PicsBean> picsBeen) {
            this.mInflater = LayoutInflater.from(context);
            this.picsBeen = picsBeen;
        }

        @Override
        public int getCount() {
            return picsBeen.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                view = mInflater.inflate(R.layout.circle_firend_img, null);
                holder = new Holder();
                holder.iv_friend_img = (ImageView) view.findViewById(R.id.iv_friend_img);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.modo_article).error(R.drawable.modo_article);
            // Loads each URL through the activity's context, with modo_article shown while loading
            // and on failure; the holder's ImageView is reused when the grid recycles a cell.
            Glide.with(mContext).load(picsBeen.get(i).getUrl()).apply(options).into(holder.iv_friend_img);
            return view;
        }

        class Holder {
            private ImageView iv_friend_img;
        }
    }
}
