/*
 * Shows a dialog after a submission that either reports success and lets the user attach a short
 * voice note, or reports failure with a single confirm button. Pressing and holding the solve icon
 * records an MP3 to one file on external storage. A message 100 that re-posts itself on uiHandler
 * checks the elapsed time every second, and up() ends or cancels the take. Once a clip is kept,
 * the icon gives way to undo and play buttons, and the OK row uploads the clip; uiHandler's reply
 * message then closes the dialog. dismiss() stops any recording or playback and deletes the file,
 * so no clip outlives the dialog.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.engine.HomeworkProtocolDoc;
import com.kk.modmodo.R;
import com.kk.modmodo.voice.MP3Recorder;
import com.kk.modmodo.voice.PlayVoice;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitStudentInfoDialog_SF extends Dialog implements View.OnClickListener {

    private Context mContext;
    /** 录音时长（秒）*/
    private int videoTime = 0;
    /**
     * Filled in the constructor from the stored "Uid" tag and sent along with the voice upload.
     */
    private int userID;
    /** 成功视图、确认按钮、失败视图、失败确认按钮*/
    private RelativeLayout rl_succed_view, rl_ok_view, rl_failed_view, rl_failed_ok_view;
    /** 解决图标，删除语音，播放语音*/
    private ImageView iv_solve_icon, iv_undo_voice, iv_play_voice;
    /** 是否显示成功视图*/
    private boolean isSuueedFlag = true;
    /**  保存vioce录音*/
    String record = Environment.getExternalStorageDirectory() + "/kk_student_info.mp3";
    /** 按下手指时候的y，x坐标*/
    private float mDownX, mDownY;
    /** 移动起码的距离*/
    private int minMoveX, minMoveY;
    /** 外部传入的回调handler*/
    private Handler handler;
    private Handler uiHandler;
    /**
     * Wall-clock time of the press that started the current take; both the one-minute cap and the
     * final length are measured from it.
     */
    private long downTime;
    /**
     * True from ACTION_DOWN until up(), the cap in uiHandler or dismiss() stops the recorder; it
     * keeps a second press from restarting a running take and turns later up() calls into no-ops.
     */
    private boolean isRecording = false;
    private ByteArrayInputStream voice;
    private MP3Recorder mRecorder = new MP3Recorder();
    /**
     * Names the same file as record: recording and deletion use this File, while playback and
     * upload go through the record path string.
     */
    File fileRecord = new File(Environment.getExternalStorageDirectory(), "/kk_student_info.mp3");
    /** 用于播放的语音类*/
    private PlayVoice mPlayVoice;
    private AsyncHttpClient client;

    public SubmitStudentInfoDialog_SF(Context context, int minMoveX, int minMoveY, boolean isSucceedFlag, Handler handler) {
        super(context, R.style.myDialog);
        setContentView(R.layout.submit_student_info_dialog_sf);
        mContext = context;
        this.minMoveX = minMoveX;
        this.minMoveY = minMoveY;
        this.isSuueedFlag = isSucceedFlag;
        this.handler = handler;
        //获得窗体对象
        Window dialogWindow = getWindow();
        //将属性设置给窗体对象
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让窗体显示在中央
        dialogWindow.setGravity(Gravity.CENTER);
        //点击外部时可关闭
        setCanceledOnTouchOutside(true);
        userID = Tools.getTagInt(mContext, "Uid");
        client = new AsyncHttpClient();
        // initHandler runs before initView, so uiHandler exists before any touch can reach the
        // listener that posts to it; myOnCompletionListener is a field initializer and is already
        // set when initView passes it to PlayVoice.
        initHandler();
        initView();
    }

    private void initView() {
        mPlayVoice = new PlayVoice(myOnCompletionListener);
        rl_succed_view = (RelativeLayout) findViewById(R.id.rl_succed_view);
        iv_solve_icon = (ImageView) findViewById(R.id.iv_solve_icon);
        iv_undo_voice = (ImageView) findViewById(R.id.iv_undo_voice);
        iv_play_voice = (ImageView) findViewById(R.id.iv_play_voice);
        rl_ok_view = (RelativeLayout) findViewById(R.id.rl_ok_view);

        iv_play_voice.setOnClickListener(this);
        rl_ok_view.setOnClickListener(this);
        iv_undo_voice.setOnClickListener(this);
        iv_solve_icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mDownY = event.getY();
                        // Clears any leftover tick so that only one once-a-second timer runs for
                        // the new take.
                        uiHandler.removeMessages(100);
                        if (isRecording == false) {
                            downTime = System.currentTimeMillis();
                            mRecorder.start(fileRecord);
                            ToolToast.showShort("录音中...");
                            isRecording = true;
                            // Starts the timer chain that uiHandler re-posts every second until
                            // the take ends.
                            uiHandler.sendEmptyMessageDelayed(100, 1000);
                            Logger.debug("start record");
                        }
                        break;

                    //抬起
                    case MotionEvent.ACTION_UP:
                        // up(0) finishes the take, and its length decides whether it is kept.
                        up(0);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 纵向移动超过阈值且横向移动较小时取消录音
                        if (isRecording) {
                            // A mostly vertical drag cancels: with minMoveY 100 and minMoveX 50,
                            // moving 150 px vertically while drifting 20 px sideways exceeds 100
                            // and stays under 50, so up(1) discards the clip.
                            if (Math.abs(event.getY() - mDownY) > minMoveY
                                    && Math.abs(event.getX() - mDownX) < minMoveX) {
                                Logger.debug("cancel record");
                                up(1);
                            }
                        }
                        break;

                    //手势被取消
                    case MotionEvent.ACTION_CANCEL:
                        up(1);
                        break;
                }
                return true;
            }
        });
        rl_failed_view = (RelativeLayout) findViewById(R.id.rl_failed_view);
        // Only the failure layout binds its confirm row; in the success layout rl_failed_ok_view
        // stays null.
        if (isSuueedFlag) {
            rl_succed_view.setVisibility(View.VISIBLE);
            rl_failed_view.setVisibility(View.GONE);
        } else {
            rl_failed_view.setVisibility(View.VISIBLE);
            rl_succed_view.setVisibility(View.GONE);
            rl_failed_ok_view = (RelativeLayout) findViewById(R.id.rl_failed_ok_view);
            rl_failed_ok_view.setOnClickListener(this);
        }
    }

    private void initHandler() {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        long endTime = System.currentTimeMillis();
                        // Whole seconds since the press. The take is cut once this passes 59: at
                        // the tick where 60000 ms or more have elapsed, recLen is 60, so recording
                        // stops, the file is deleted and the solve icon image is set again.
                        int recLen = (int) ((endTime - downTime) / 1000);
                        if (recLen > 59) {
                            isRecording = false;
                            mRecorder.stop();
                            fileRecord.delete();
                            ToolToast.showShort("录音时间不能超过一分钟哦");
                            iv_solve_icon.setImageResource(R.drawable.student_solve_icon);
                        } else {
                            // Otherwise re-arms itself for the next one-second check.
                            uiHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                        break;
                    case 609:
                        // Reply to the upload started from the OK row. The body is parsed for
                        // errorCode, but the dialog closes whatever the result, including on a
                        // parse failure.
                        String upLoadVoiceInfo = msg.getData().getString("upLoadVoiceInfo");
                        try {
                            JSONObject jsonObject = new JSONObject(upLoadVoiceInfo);
                            if (jsonObject.optInt("errorCode") == 0) {
                                dismiss();
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismiss();
                        break;
                    // Codes 104 and 404 likewise only close the dialog.
                    case 104:
                        dismiss();
                        break;

                    case 404:
                        dismiss();
                        break;
                }
            }
        };
    }

    /**
     * 录音的up操作
     */
    private void up(int action) {
        // Acts only on a running take, so repeated ACTION_UP, ACTION_CANCEL or drag events after a
        // stop do nothing.
        if (isRecording) {
            isRecording = false;
            mRecorder.stop();
            if (action == 0) {
                long reTime = System.currentTimeMillis() - downTime;
                // Takes under one second are dropped and their file is deleted.
                if (reTime < 1000) {
                    fileRecord.delete();
                    ToolToast.showShort("录音时间太短啦");
                } else {
                    ToolToast.showShort("录音完成");
                    iv_solve_icon.setVisibility(View.GONE);
                    iv_undo_voice.setVisibility(View.VISIBLE);
                    iv_play_voice.setVisibility(View.VISIBLE);
                    // The length gains one whole second after integer division: 2500 ms gives 2500
                    // / 1000 + 1 = 3, and exactly 2000 ms also gives 3.
                    videoTime = (int) reTime / 1000 + 1;
                }
            } else if (action == 1) {
                fileRecord.delete();
                ToolToast.showShort("录音取消");
            }
            // Stops the timer chain so the cap check cannot fire on a finished take.
            uiHandler.removeMessages(100);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_voice:
                // If playback throws, the clip is treated as unusable: the player is stopped and
                // the file is deleted.
                try {
                    mPlayVoice.play(record);
                } catch (Exception e) {
                    Logger.debug("PlayVoice play :" + e.getMessage());
                    ToolToast.showShort("无效的录音，请检查录音权限是否开启");
                    mPlayVoice.stop();
                    fileRecord.delete();
                }
                break;
            // Discards the clip and restores the press-to-record icon, stopping any playback
            // first.
            case R.id.iv_undo_voice:
                videoTime = 0;
                if (mPlayVoice != null && mPlayVoice.getPlaying()) {
                    mPlayVoice.stop();
                }
                fileRecord.delete();
                iv_solve_icon.setVisibility(View.VISIBLE);
                iv_undo_voice.setVisibility(View.GONE);
                iv_play_voice.setVisibility(View.GONE);
                break;
            case R.id.rl_ok_view:
                // 已录音则上传语音，否则直接关闭
                if (iv_undo_voice.getVisibility() == View.VISIBLE) {
                    File fileVoice = new File(record);
                    HomeworkProtocolDoc.UpLoadUserVoiceInfo(client, userID, fileVoice, uiHandler);
                } else {
                    dismiss();
                }
                // The caller's handler gets 123 on every OK tap, whether or not anything was
                // uploaded.
                handler.sendEmptyMessage(123);
                break;
            case R.id.rl_failed_ok_view:
                dismiss();
                break;
            default:
                break;
        }
    }

    private MediaPlayer.OnCompletionListener myOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Logger.info("播放完啦");
            // Stops the player once the clip has played to its end.
            mp.stop();
        }
    };

    public void dismiss() {
        super.dismiss();
        // A take still running at close is stopped, and its file and timer are removed.
        if (isRecording) {
            mRecorder.stop();
            fileRecord.delete();
            uiHandler.removeMessages(100);
        }
        // mPlayVoice is set in initView, so this branch runs on every close and deletes the clip
        // file, including on the close triggered by the upload reply.
        if (mPlayVoice != null) {
            if (mPlayVoice.getPlaying()) {
                mPlayVoice.stop();
            }
            fileRecord.delete();
        }
    }
}
