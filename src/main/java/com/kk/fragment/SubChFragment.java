/*
 * Runs the Chinese-homework submission screen: photos saved in the "kk_chinese" album are shown in
 * a swipeable pager with page dots, the user can hold the microphone to record a voice note of
 * under a minute and play it back with a countdown ring, and then submit pages plus the optional
 * note through HomeworkProtocolDoc. Touch handling starts MP3Recorder and a once-per-second
 * message 100 that enforces the length limit, and up() ends the recording. The server reply
 * returns as message 602 or 404 on uiHandler. Fields fileRecord/record, isRecording, downTime and
 * videoTime link these paths, and uiHandler must exist before any touch, pause or click reaches
 * them.
 */
package com.kk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.camera.WorkCameraActivity;
import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.MP3Recorder;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.personal.SubOkDialog;
import com.kk.personal.SubWorkDialog;
import com.kk.personal.SubWorkingDialog;
import com.kk.utils.ConvertUtils;
import com.kk.utils.GetImagePath;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.ToolUnit;
import com.kk.utils.Tools;
import com.kk.view.RoundProgressBarR;
import com.renvoria.FileOperateUtil;
import com.renvoria.album.view.AlbumViewPager;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubChFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    private ImageView take_picture;
    private AlbumViewPager preview_pager;
    private AlbumViewPager.ViewPagerAdapter adapter;
    private RelativeLayout no_pic;
    private LinearLayout has_pic;
    private TextView change_pic;
    private LinearLayout ll_pre_dot;
    private ImageView iv_micro;//默认麦克风
    private ImageView re_back;//重录
    private ImageView voice_ok;//播放录音
    private TextView submit_wor;
    private TextView continue_sub;//继续提交
    private RelativeLayout rl_recode_ok;
    private SubWorkDialog workDialog;
    private TextView long_click;
    private LinearLayout ll_sub_done;//提交作业成功后显示
    private LinearLayout ll_rec_ing;
    private TextView expect_ok;//批改完成时间
    private RoundProgressBarR mBar1;//播放录音计时
    private RelativeLayout view3_show;//第三页引导动画

    private Context mContext;
    private View mView;
    private List<ImageView> mDots;
    private AsyncHttpClient client;
    private SubWorkingDialog workingDialog;
    private SubOkDialog okDialog;
    private PlayVoice mPlayVoice;

    //录音
    private boolean isRecording;// 是否录音中
    private MP3Recorder mRecorder = new MP3Recorder();
    private ScaleAnimation mScaleBigAnimation;//放大动画
    private ScaleAnimation mScaleLittleAnimation;
    /**
     * Points at the same external-storage file as record: this File form is used for recording,
     * existence checks and deletion, and the string form for playback, duration and upload.
     */
    File fileRecord = new File(Environment.getExternalStorageDirectory(), "/kk_ch.mp3");
    String record = Environment.getExternalStorageDirectory() + "/kk_ch.mp3";
    /**
     * Touch-down coordinates, compared on ACTION_MOVE to decide whether a drag cancels the
     * recording.
     */
    private float mDownX, mDownY;
    private long downTime;
    /**
     * Recording length in whole seconds plus one, set in up() and reset to 0 by deleteVoice(); the
     * playback ring starts from this value.
     */
    private int videoTime = 0;
    /**
     * Drag thresholds in pixels set in initData(), e.g. a 1080x1920 screen gives 216 horizontal
     * and 192 vertical.
     */
    private int minMoveX, minMoveY;
    private int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
    private int uid;
    private int continueFlag = 0;//继续提交人判断
    /**
     * When playback ends, cancels any pending countdown tick and refills the ring to the full
     * recording length so the next playback starts from the same value.
     */
    private MediaPlayer.OnCompletionListener myOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.info("播放完啦");
            uiHandler.removeMessages(333);
            mBar1.setProgress(videoTime);
        }
    };
    /**
     * Paths of the photographed pages currently previewed; rebuilt in onResume and cleared in
     * onPause.
     */
    private List<String> chPaths = new ArrayList<>();
    private List<String> chEdlPaths = new ArrayList<>();
    /**
     * Starts at 1, so until the take-picture button is tapped onResume clears chPaths and shows
     * the empty state instead of loading the album.
     */
    private int viewFlag = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The inflated view is cached across onCreateView calls, so it is detached from its old
        // parent before being returned again, and the init steps run only on first creation.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.sub_ch_fragment, null);
            initView();
            initListener();
            // initHandler must run before any touch, click or onPause, since those paths post to
            // or clear messages on uiHandler.
            initHandler();
            initData();
        }
        return mView;
    }

    private void initData() {
        client = new AsyncHttpClient();
        uid = Tools.getTagInt(mContext, "Uid");
        mPlayVoice = new PlayVoice(myOnCompletionListener);
        //获取屏幕宽度
        minMoveX = (ToolUnit.getScreenWidth((Activity) getContext())) / 5;
        minMoveY = ToolUnit.getScreenHeight((Activity) getContext()) / 10;
        //清除相册中已保存的语文作业图片
        chEdlPaths = ConvertUtils.loadAlbum("kk_chinese", 1, getContext());
        for (int i = 0; i < chEdlPaths.size(); i++) {
            FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
        }
    }

    private void initView() {
        take_picture = (ImageView) mView.findViewById(R.id.iv_work_take_picture);
        preview_pager = (AlbumViewPager) mView.findViewById(R.id.work_preview_pager);
        no_pic = (RelativeLayout) mView.findViewById(R.id.rl_no_pic);
        has_pic = (LinearLayout) mView.findViewById(R.id.ll_has_pic);
        iv_micro = (ImageView) mView.findViewById(R.id.iv_micro);
        submit_wor = (TextView) mView.findViewById(R.id.tv_submit_wor);
        change_pic = (TextView) mView.findViewById(R.id.tv_change_pic);
        ll_pre_dot = (LinearLayout) mView.findViewById(R.id.ll_pre_dot);
        rl_recode_ok = (RelativeLayout) mView.findViewById(R.id.rl_recode_ok);
        re_back = (ImageView) mView.findViewById(R.id.re_back);
        voice_ok = (ImageView) mView.findViewById(R.id.voice_ok);
        long_click = (TextView) mView.findViewById(R.id.tv_long_click);
        ll_sub_done = (LinearLayout) mView.findViewById(R.id.ll_sub_done);
        ll_rec_ing = (LinearLayout) mView.findViewById(R.id.ll_rec_ing);
        expect_ok = (TextView) mView.findViewById(R.id.tv_expect_ok);
        mBar1 = (RoundProgressBarR) mView.findViewById(R.id.roundP);
        continue_sub = (TextView) mView.findViewById(R.id.tv_continue_sub);
        view3_show = (RelativeLayout) mView.findViewById(R.id.rl_view3_show);
    }

    private void initListener() {
        change_pic.setOnClickListener(this);
        take_picture.setOnClickListener(this);
        iv_micro.setOnTouchListener(this);
        re_back.setOnClickListener(this);
        voice_ok.setOnClickListener(this);
        submit_wor.setOnClickListener(this);
        continue_sub.setOnClickListener(this);
        view3_show.setOnClickListener(this);
    }

    public Handler uiHandler;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Handles four message codes: 100 is the per-second recording-limit check, 333 the
        // playback countdown, 602 the submission reply and 404 a request error.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        long endTime = System.currentTimeMillis();
                        // Elapsed whole seconds must exceed 59, so the check trips once at least
                        // 60000 ms have passed; the recording is then stopped and its file
                        // discarded instead of kept. Otherwise the check is rescheduled one second
                        // later.
                        if ((int) ((endTime - downTime) / 1000) > 59) {
                            iv_micro.clearAnimation();
                            mScaleBigAnimation = null;
                            mScaleLittleAnimation = null;
                            isRecording = false;
                            mRecorder.stop();
                            fileRecord.delete();
                            ToolToast.showShort("录音时间不能超过一分钟哦");
                            iv_micro.setImageResource(R.drawable.micro_phone);
                            long_click.setText("长按录下对老师说的话");
                        } else {
                            uiHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                        break;

                    case 333:
                        // Counts the ring down by one per second and stops once it reaches 1; e.g.
                        // from 4 it shows 3, 2, 1 and then sends no further message.
                        int m = mBar1.getProgress();
                        if (m > 1) {
                            mBar1.setProgress(m - 1);
                            if (mBar1.getProgress() > 1) {
                                uiHandler.sendEmptyMessageDelayed(333, 1000);
                            }
                        }
                        break;

                    case 602:
                        String order602 = msg.getData().getString("homeworkOrderFull");
                        try {
                            // A malformed reply is handled like a failure code: the progress
                            // dialog closes and a retry toast is shown.
                            JSONObject obj602 = new JSONObject(order602);
                            if (obj602.getInt("errorCode") == 0) {
                                SystemClock.sleep(1200);
                                workingDialog.dismiss();
                                okDialog = new SubOkDialog(mContext, 1);
                                okDialog.show();
                                // On success the change-picture button and recording area are
                                // hidden and the done panel shows the page count with the server's
                                // finishTime from content.
                                change_pic.setVisibility(View.GONE);
                                ll_rec_ing.setVisibility(View.GONE);
                                ll_sub_done.setVisibility(View.VISIBLE);
                                JSONObject content = obj602.getJSONObject("content");
                                String time = content.getString("finishTime");
                                expect_ok.setText("共" + chPaths.size() + "页预计" + time + "完成批改");
                                // Setting continueFlag to 1 keeps onResume from hiding the done
                                // panel while the same pages are still shown.
                                continueFlag = 1;
                            } else {
                                workingDialog.dismiss();
                                ToolToast.showLong("作业提交失败，请重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            workingDialog.dismiss();
                            ToolToast.showLong("作业提交失败，请重试");
                        }
                        break;

                    case 404:
                        String network = msg.getData().getString("errorText");
                        ToolToast.showShort(network);
                        // workingDialog is only created once submission starts, so it is
                        // null-checked here.
                        if (workingDialog != null)
                            workingDialog.dismiss();
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the voice note file so it cannot be sent with a later submission.
        fileRecord.delete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Discarding the recording on every pause means the voice note never survives leaving the
        // screen, including the trip to the camera.
        deleteVoice();//每次显示录音模块都不能续录
        if (mPlayVoice != null && mPlayVoice.getPlaying()) {
            mPlayVoice.stop();
        }
        // Old dots and paths are dropped here because onResume adds a fresh dot per page; without
        // this the dot row would grow each time the screen returns.
        ll_pre_dot.removeAllViews();//解决切换预览出现多个圆点情况，当预览内容销毁，点动画也随之销毁
        chPaths.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewFlag 0 means the camera has been opened from this screen, so the saved album is
        // loaded; otherwise the preview is kept empty.
        if (viewFlag == 0) {
            chPaths = ConvertUtils.loadAlbum("kk_chinese", 1, getContext());
        } else {
            chPaths.clear();
        }
        if (!chPaths.isEmpty()) {
            no_pic.setVisibility(View.GONE);
            has_pic.setVisibility(View.VISIBLE);
            if (continueFlag == 0) {
                ll_sub_done.setVisibility(View.GONE);
            }
            ll_rec_ing.setVisibility(View.VISIBLE);
            //第三页向上滑动动画标记，只显示一次
            int view_flag = Tools.getTagInt(mContext, "view3_flag", 0);
            if (view_flag == 0) {//第一次进入时显示view3滑动动画
                view3_show.setVisibility(View.VISIBLE);
            } else {
                view3_show.setVisibility(View.GONE);
            }

            // A new adapter is built over the freshly loaded list each resume.
            adapter = preview_pager.new ViewPagerAdapter(chPaths, true, viewFlag);
            preview_pager.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            //预览滑动的点，方便直观确认已拍照的数量
            mDots = new ArrayList<>();
            // Adds one 8dp dot with 7dp margins per page; a single page hides the row, and the
            // first dot starts selected to match page 0.
            for (int i = 0; i < chPaths.size(); i++) {
                ImageView imageview = new ImageView(mContext);
                int dp8 = ToolUnit.dip2px(mContext, 8);
                int dp7 = ToolUnit.dip2px(mContext, 7);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp8, dp8);
                layoutParams.setMargins(dp7, dp7, dp7, dp7);
                imageview.setLayoutParams(layoutParams);
                imageview.setImageResource(R.drawable.dot_pre_normal);
                ll_pre_dot.addView(imageview);
                mDots.add(imageview);
            }
            if (mDots.size() == 1) {
                ll_pre_dot.setVisibility(View.GONE);
            } else
                ll_pre_dot.setVisibility(View.VISIBLE);
            mDots.get(0).setImageResource(R.drawable.dot_pre_selected);
        } else {
            no_pic.setVisibility(View.VISIBLE);
            has_pic.setVisibility(View.GONE);
        }

        // Registered on each resume; the pager keeps one such listener, so the new one replaces
        // the previous and reads the current mDots.
        preview_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot before marking the selected page, so exactly one dot appears
                // selected.
                for (ImageView dot : mDots) {
                    dot.setImageResource(R.drawable.dot_pre_normal);
                }
                mDots.get(position).setImageResource(R.drawable.dot_pre_selected);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_work_take_picture:
                // Switches onResume to album mode, so the photos taken in the camera are shown
                // when this screen returns.
                viewFlag = 0;//相册界面销毁，切换状态
                goToCamera();
                break;

            case R.id.tv_change_pic:
                goToCamera();
                break;

            // Starting another submission clears the flag so the done panel can hide, brings back
            // the change-picture button and deletes the album images already sent.
            case R.id.tv_continue_sub:
                goToCamera();
                continueFlag = 0;
                change_pic.setVisibility(View.VISIBLE);
                chEdlPaths = ConvertUtils.loadAlbum("kk_chinese", 1, getContext());
                for (int i = 0; i < chEdlPaths.size(); i++) {
                    FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
                }
                break;

            case R.id.re_back:
                deleteVoice();
                break;

            case R.id.voice_ok:
                // A failed play call means the file is unusable, so it is discarded and the ring
                // countdown is skipped via break.
                try {
                    mPlayVoice.play(record);
                } catch (Exception e) {
                    Logger.debug("PlayVoice play :" + e.getMessage());
                    ToolToast.showShort("无效的录音，请检查录音权限是否开启");
                    deleteVoice();
                    break;
                }
                // The countdown is only scheduled when the ring shows more than 1 and getPlaying()
                // reports false after the play call; it restarts from videoTime.
                if (mBar1.getProgress() > 1) {//没录制或时间为1自定义条不会显示，不能执行发送任务
                    if (!mPlayVoice.getPlaying()) {
                        mBar1.setProgress(videoTime);
                        uiHandler.sendEmptyMessageDelayed(333, 1000);
                    }
                }
                break;

            case R.id.tv_submit_wor://提交作业
                // Submission stops here when GetImagePath's check on the page list fails, and the
                // user is asked to retake the photos.
                if (GetImagePath.isEmptyImageFlag(chPaths)) {
                    ToolToast.showShort("获取作业图片失败，请重新拍照上传...");
                    break;
                }
                workDialog = new SubWorkDialog(mContext, chPaths.size(), 1);
                workDialog.show();
                // The upload starts only when the user confirms in the dialog's look() callback,
                // which also opens the progress dialog that the 602 or 404 handler closes.
                workDialog.setClickListener(new SubWorkDialog.ClickListener() {
                    @Override
                    public void look() {
                        workingDialog = new SubWorkingDialog(mContext);
                        workingDialog.show();
                        // With a recording, its duration is sent as whole seconds in a string,
                        // e.g. 4300 ms becomes "4"; without one, empty strings stand in for both
                        // duration and file path.
                        if (fileRecord.exists()) {
                            HomeworkProtocolDoc.homeworkOrderFull(client, uid, (mPlayVoice.getDuration(record) / 1000 + ""), 1, chPaths.size(), chPaths, record, uiHandler);
                        } else {
                            //上传录音为空时，注意录音保存格式，用于接口传参
                            HomeworkProtocolDoc.homeworkOrderFull(client, uid, "", 1, chPaths.size(), chPaths, "", uiHandler);
                        }
                    }
                });
                break;

            case R.id.rl_view3_show:
                view3_show.setVisibility(View.GONE);
                Tools.setTagInt(mContext, "view3_flag", 1);
                break;
        }
    }

    /**
     * Stops the countdown, deletes the recording and restores the microphone state; it
     * dereferences uiHandler, mBar1 and mPlayVoice, so it only works after onCreateView has run.
     */
    public void deleteVoice() {
        uiHandler.removeMessages(333);
        videoTime = 0;
        mBar1.setVisibility(View.GONE);
        mPlayVoice.stop();
        fileRecord.delete();
        rl_recode_ok.setVisibility(View.GONE);
        iv_micro.setVisibility(View.VISIBLE);
        long_click.setText("长按录下对老师说的话");
    }

    /**
     * Any recording is dropped before leaving for the camera; the extra fraSelect 1 is passed with
     * a left-slide transition.
     */
    private void goToCamera() {
        deleteVoice();
        Intent intent = new Intent(mContext, WorkCameraActivity.class);
        intent.putExtra("fraSelect", 1);
        mContext.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the events, which is what lets the microphone keep receiving
        // MOVE, UP and CANCEL after ACTION_DOWN.
        if (v == iv_micro) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://点击
                    mDownX = event.getX();
                    mDownY = event.getY();
                    // A second touch-down while already recording is ignored, so only one
                    // recording runs at a time.
                    if (!isRecording) {
                        downTime = System.currentTimeMillis();
                        iv_micro.setImageResource(R.drawable.micro_phone_press);
                        mRecorder.start(fileRecord);
                        // Starts the per-second length check handled as message 100; up() removes
                        // it when recording ends.
                        uiHandler.sendEmptyMessageDelayed(100, 1000);
                        long_click.setText("向上滑动取消录音");
                        ToolToast.showShort("录音中...");
                        isRecording = true;
                        initScaleAnim();
                        // The two animations restart each other in a loop, giving a pulsing
                        // microphone; the null checks end the loop once up() clears both fields.
                        mScaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mScaleLittleAnimation != null)
                                    iv_micro.startAnimation(mScaleLittleAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mScaleLittleAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (mScaleBigAnimation != null)
                                    iv_micro.startAnimation(mScaleBigAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        iv_micro.startAnimation(mScaleBigAnimation);
                        Logger.debug("start record");
                    }
                    break;
                // A system cancel is treated like an explicit cancel, so the partial recording is
                // deleted.
                case MotionEvent.ACTION_CANCEL:
                    Logger.debug("cancel ...");
                    up(1);
                    break;
                case MotionEvent.ACTION_UP://抬起
                    up(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isRecording) {
                        // A drag cancels only when mostly vertical: e.g. with 192/216 thresholds,
                        // moving 250px vertically and 50px sideways cancels, while 250px
                        // vertically and 300px sideways does not.
                        if (Math.abs(event.getY() - mDownY) > minMoveY) {
                            if (Math.abs(event.getX() - mDownX) < minMoveX) {
                                // 录音取消
                                Logger.debug("cancel record");
                                up(1);
                            }
                        }
                    }
                    break;
            }

        }
        return true;
    }

    /**
     * 录音按钮抬起或取消时结束录音
     *
     * @param action 0 抬起保存，1 取消录音，2 仅停止录音
     */
    private void up(int action) {
        // Does nothing unless a recording is in progress, so repeated UP or CANCEL events after
        // the first are harmless.
        if (isRecording) {
            isRecording = false;
            iv_micro.clearAnimation();
            mScaleBigAnimation = null;
            mScaleLittleAnimation = null;
            //停止计时器
            uiHandler.removeMessages(100);
            mRecorder.stop();
            if (action == 0) {
                long reTime = System.currentTimeMillis() - downTime;
                // Recordings shorter than one second are discarded.
                if (reTime < 1000) {
                    fileRecord.delete();
                    ToolToast.showShort("录音时间太短啦");
                    long_click.setText("长按录下对老师说的话");
                } else {
                    iv_micro.setVisibility(View.GONE);
                    rl_recode_ok.setVisibility(View.VISIBLE);
                    long_click.setText("留给老师的话");
                    mBar1.setMax(60);
                    // The cast applies to reTime before dividing, e.g. 3500 ms gives 3 + 1 = 4; a
                    // recording just under 60 s gives 60, matching the ring maximum.
                    videoTime = (int) reTime / 1000 + 1;
                    mBar1.setProgress(videoTime);
                    mBar1.setVisibility(View.VISIBLE);
                }
            } else if (action == 2) {
                mRecorder.stop();
                long_click.setText("长按录下对老师说的话");
            } else if (action == 1) {
                fileRecord.delete();
                long_click.setText("长按录下对老师说的话");
                ToolToast.showShort("录音取消");
            }
            iv_micro.setImageResource(R.drawable.micro_phone);
        }
    }

    /**
     * 初始化缩放动画
     */
    public void initScaleAnim() {
        // Both scales pivot on the view's center (0.5 relative to itself), growing 1.0 to 1.3 and
        // back, each over 700 ms.
        mScaleBigAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mScaleBigAnimation.setDuration(700);

        mScaleLittleAnimation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        mScaleLittleAnimation.setDuration(700);
    }
}
