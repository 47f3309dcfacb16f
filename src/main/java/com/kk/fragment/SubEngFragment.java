/*
 * Runs the English homework submission screen. The user takes photos in a camera activity; on each
 * resume the photos are loaded from the "kk_english" album and shown in a pager with one dot per
 * page. An optional voice message is recorded by holding the microphone icon, lasting from one
 * second up to about a minute, and can be played back with a countdown on the round progress bar.
 * A submit button sends the photos and recording through HomeworkProtocolDoc.homeworkOrderFull,
 * and uiHandler reacts to messages 602 (order reply JSON) and 404 (error text). The fields
 * viewFlag, continueFlag, chPaths and the recording file tie the click, touch, handler and
 * lifecycle methods together.
 */
package com.kk.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

/**
 * Listens for clicks on its buttons and for touches on the microphone icon only; onTouch ignores
 * every other view.
 */
public class SubEngFragment extends Fragment implements View.OnClickListener,
		View.OnTouchListener {
	private View mView;
	private ScaleAnimation mScaleBigAnimation;
	private ScaleAnimation mScaleLittleAnimation;
	private Context mContext;
	private RoundProgressBarR mBar1;
	private PlayVoice mPlayVoice;
	private List<ImageView> mDots;
	private RelativeLayout no_pic, rl_recode_ok;
	private LinearLayout has_pic, ll_pre_dot,ll_sub_done;
	private AlbumViewPager preview_pager;
	private ImageView take_picture, sub_subj, re_back, voice_ok, iv_micro;
	private TextView work_new, change_pic, submit_wor, long_click,continue_sub;
	private RelativeLayout view3_show;
	private LinearLayout ll_rec_ing;
	protected TextView expect_ok;

	private AsyncHttpClient client;
	private int uid;
	private long downTime;
	private boolean isRecording;
	private float mDownX;
	private float mDownY;
	private int minMoveX;
	private int minMoveY;
	private MP3Recorder mRecorder = new MP3Recorder();
	/**
	 * fileRecord and record name the same file: the recorder writes through the File, while
	 * playback and upload use the String path, so the two must be changed together.
	 */
	File fileRecord = new File(Environment.getExternalStorageDirectory(),
			"/kk_eng.mp3");
	String record = Environment.getExternalStorageDirectory()+"/kk_eng.mp3";
	/**
	 * Also the value the progress bar is refilled to before each playback countdown; up() sets it
	 * and deleteVoice() resets it.
	 */
	private int videoTime = 0; // 录音时长（秒），默认为0
	/**
	 * Set to 1 by a successful 602 reply and back to 0 by "continue"; while it is 1, setData
	 * leaves ll_sub_done as it is.
	 */
	private int continueFlag = 0; // 0: 显示图片和录音部分，1: 显示提交成功界面
	private int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
	public Handler uiHandler;
	protected SubWorkingDialog workingDialog;
	private SubOkDialog okDialog;
	private SubWorkDialog workDialog;
	
	/**
	 * Stops the 333 countdown and refills the bar to videoTime, so the next playback starts from
	 * the full length.
	 */
	private MediaPlayer.OnCompletionListener myOnCompletionListener=new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			// 播放完毕后停止倒计时并恢复进度条
			Logger.info("播放完啦");
			uiHandler.removeMessages(333);
			mBar1.setProgress(videoTime);
		}
	};
	
	/**
	 * chPaths holds the images currently previewed and submitted; chEdlPaths is only used to list
	 * album files that are about to be deleted.
	 */
	private List<String> chPaths = new ArrayList<String>();
	private List<String> chEdlPaths = new ArrayList<String>();
	private AlbumViewPager.ViewPagerAdapter adapter;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * Starts at 1, so setData clears chPaths instead of reading the album; the take-picture button
	 * sets it to 0, after which each resume reloads the album. It is also passed to the pager
	 * adapter.
	 */
	int viewFlag = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// A reused view must be detached from its old parent before it is returned again; the init
		// chain runs only the first time, so listeners and the handler are not duplicated.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.sub_ch_fragment, null);
			initView();
			initListener();
			initHandler();
			initData();
		}
		return mView;
	}

	/**
	 * Creates the HTTP client and player and sizes the slide-to-cancel thresholds. It then deletes
	 * every file already in the album, so a later setData shows only newly taken photos.
	 */
	private void initData() {
		client = new AsyncHttpClient();
		uid = Tools.getTagInt(mContext, "Uid");
		mPlayVoice = new PlayVoice(myOnCompletionListener);
		// For example, a 1080x1920 screen gives minMoveX 216 px and minMoveY 192 px. The cast
		// requires the host context to be an Activity.
		minMoveX = ToolUnit.getScreenWidth((Activity) getContext()) / 5;
		minMoveY = ToolUnit.getScreenHeight((Activity) getContext()) / 10;
		
		chEdlPaths = ConvertUtils.loadAlbum("kk_english", 1,
				getContext());
		for (int i = 0; i < chEdlPaths.size(); i++) {
			FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
		}

	}

	private void initView() {
		sub_subj = (ImageView) mView.findViewById(R.id.iv_sub_subj);
		sub_subj.setImageResource(R.drawable.mark_e);
		work_new = (TextView) mView.findViewById(R.id.tv_work_new);
		work_new.setText("点击拍照上传【英语】作业");
		take_picture = (ImageView) mView
				.findViewById(R.id.iv_work_take_picture);
		preview_pager = (AlbumViewPager) mView
				.findViewById(R.id.work_preview_pager);
		no_pic = (RelativeLayout) mView.findViewById(R.id.rl_no_pic);
		has_pic = (LinearLayout) mView.findViewById(R.id.ll_has_pic);
		iv_micro = (ImageView) mView.findViewById(R.id.iv_micro);
		submit_wor = (TextView) mView.findViewById(R.id.tv_submit_wor);
		change_pic = (TextView) mView.findViewById(R.id.tv_change_pic);
		ll_pre_dot = (LinearLayout) mView.findViewById(R.id.ll_pre_dot);
		submit_wor.setText("交英语作业");

		rl_recode_ok = (RelativeLayout) mView.findViewById(R.id.rl_recode_ok);
		re_back = (ImageView) mView.findViewById(R.id.re_back);
		voice_ok = (ImageView) mView.findViewById(R.id.voice_ok);
		long_click = (TextView) mView.findViewById(R.id.tv_long_click);
		
		ll_sub_done = (LinearLayout) mView.findViewById(R.id.ll_sub_done);
		ll_rec_ing = (LinearLayout) mView.findViewById(R.id.ll_rec_ing);
		expect_ok = (TextView) mView.findViewById(R.id.tv_expect_ok);
		mBar1 = (RoundProgressBarR)mView.findViewById(R.id.roundP);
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

	private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Recording watchdog that fires once a second after touch-down. Whole elapsed
				// seconds are floored, so a tick at 60.4 s gives 60 > 59: recording stops and the
				// file is deleted. isRecording is cleared here, so the later ACTION_UP is a no-op.
				case 100:
					long endTime = System.currentTimeMillis();
					int seconds = (int) ((endTime - downTime) / 1000);
					if (seconds > 59) {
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

				// Shows the error text from the message bundle and closes the progress dialog if
				// one exists.
				case 404:
					String errorText = msg.getData().getString("errorText");
					ToolToast.showShort(errorText);
					if (workingDialog != null) {
						workingDialog.dismiss();
					}
					break;

				// Parses the order reply; errorCode 0 switches to the done panel, showing the page
				// count and the server's finishTime, and sets continueFlag. A nonzero code or
				// malformed JSON shows a retry toast. Each branch dismisses workingDialog, which
				// look() created before sending.
				case 602:
					String homeworkOrderFull = msg.getData().getString(
							"homeworkOrderFull");
					try {
						JSONObject object = new JSONObject(homeworkOrderFull);
						int errorCode = object.getInt("errorCode");

						if (errorCode == 0) {
							workingDialog.dismiss();
							okDialog = new SubOkDialog(mContext,3);
							okDialog.show();
							change_pic.setVisibility(View.GONE);
							ll_rec_ing.setVisibility(View.GONE);
							ll_sub_done.setVisibility(View.VISIBLE);
							JSONObject contentObj = object
									.getJSONObject("content");
							String expectDate = contentObj
									.getString("finishTime");
							expect_ok.setText("共" + chPaths.size()
									+ "页预计" + expectDate + "完成批改");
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
				// Playback countdown that lowers the bar by one per second and reschedules only
				// while it is still above 1. From videoTime 5 it runs 5→4→3→2→1 and stops after
				// four ticks.
				case 333:
					int progressCount = mBar1.getProgress();
					if (progressCount > 1) {
						mBar1.setProgress(progressCount - 1);
						if (mBar1.getProgress() > 1) {
							uiHandler.sendEmptyMessageDelayed(333, 1000);
						}
					}
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the recording file when the fragment is destroyed.
		fileRecord.delete();
	}

	@Override
	public void onPause() {
		// Leaving the screen discards any recording, stops playback and drops the preview: dots
		// are removed so setData does not append a second set on resume.
		super.onPause();
		deleteVoice();
		if(mPlayVoice!=null&& mPlayVoice.getPlaying()){
			mPlayVoice.stop();
		}
		ll_pre_dot.removeAllViews();
		chPaths.clear();
		if(adapter!=null){
			// chPaths was handed to the adapter in setData, so the adapter is notified after the
			// list is cleared.
			adapter.notifyDataSetChanged(); // 通知适配器更新原已生成的图像
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setData();
	}

	/**
	 * Rebuilds the preview from scratch on each resume: it picks the image list by viewFlag, then
	 * either shows the pager, dots and recording panel or falls back to the empty "no picture"
	 * layout.
	 */
	private void setData() {
		if (viewFlag == 0) {
			chPaths = ConvertUtils.loadAlbum("kk_english", 1,
					getContext());
		} else {
			chPaths.clear(); // 清空已存的作业图片
		}
		if (!chPaths.isEmpty()) {
			no_pic.setVisibility(View.GONE);
			has_pic.setVisibility(View.VISIBLE);
			
			if(continueFlag==0){
				ll_sub_done.setVisibility(View.GONE);
			}
			ll_rec_ing.setVisibility(View.VISIBLE);
			
			// The stored "view3_flag" tag defaults to 0, so the overlay shows until the user taps
			// it once; onClick then stores 1.
			int view_flag = Tools.getTagInt(mContext, "view3_flag", 0);
			if(view_flag==0){
				view3_show.setVisibility(View.VISIBLE);
			}else{
				view3_show.setVisibility(View.GONE);
			}

			// A fresh adapter is built each time, so the pager starts at page 0, which matches
			// selecting the first dot below.
			adapter = preview_pager.new ViewPagerAdapter(chPaths, true,
					viewFlag);
			preview_pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mDots = new ArrayList<ImageView>();
			// One 8 dp dot with a 7 dp margin on every side per image; the row is hidden when
			// there is only one page.
			for (int i = 0; i < chPaths.size(); i++) {
				ImageView dot = new ImageView(mContext);
				int width = ToolUnit.dip2px(mContext, 8F);
				int heigth = ToolUnit.dip2px(mContext, 8F);
				int margin = ToolUnit.dip2px(mContext, 7F);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						width, heigth);
				param.setMargins(margin, margin, margin, margin);
				dot.setLayoutParams(param);
				dot.setImageResource(R.drawable.dot_pre_normal);
				ll_pre_dot.addView(dot); // 传入到布局中
				mDots.add(dot);
			}
			if (mDots.size() == 1) {
				ll_pre_dot.setVisibility(View.GONE);
			} else {
				ll_pre_dot.setVisibility(View.VISIBLE);
			}
			// 设置预览中的圆点默认选择
			mDots.get(0).setImageResource(R.drawable.dot_pre_selected);
		} else {
			no_pic.setVisibility(View.VISIBLE);
			has_pic.setVisibility(View.GONE);
		}
		// The previous listener is removed before a new one is added, so repeated resumes do not
		// stack listeners. The listener reads the mDots field at call time and so uses the latest
		// dot list.
		preview_pager.removeOnPageChangeListener(pageChangeListener);
		preview_pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (ImageView dot : mDots) {
					dot.setImageResource(R.drawable.dot_pre_normal);
				}
				mDots.get(position).setImageResource(R.drawable.dot_pre_selected);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_work_take_picture:
			// Marks that photos have been taken, so every following resume loads them from the
			// album.
			viewFlag = 0;
			goToCamera();
			break;
		case R.id.tv_change_pic:
			goToCamera();
			break;
		// "Continue" starts a new round: it opens the camera, clears the done state, shows "change
		// picture" again and deletes the previously submitted album files.
		case R.id.tv_continue_sub:
			goToCamera();
			continueFlag = 0;
			change_pic.setVisibility(View.VISIBLE);
			chEdlPaths = ConvertUtils.loadAlbum("kk_english", 1,
					getContext());
			for (int i = 0; i < chEdlPaths.size(); i++) {
				FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
			}
			break;
		case R.id.re_back:
			deleteVoice();
			break;
		// A play failure is treated as an unusable recording, which is discarded and not counted
		// down.
		case R.id.voice_ok:
			try{
			mPlayVoice.play(record);
		}catch(Exception e){
			Logger.debug("PlayVoice play :"+e.getMessage());
			ToolToast.showShort("无效的录音，请检查录音权限是否开启");
			deleteVoice();
			break;
		}
			// The countdown restarts from videoTime only when the bar is above 1 and getPlaying()
			// reports false right after play().
			if (mBar1.getProgress() > 1 && !mPlayVoice.getPlaying()) {
				mBar1.setProgress(videoTime);
				uiHandler.sendEmptyMessageDelayed(333, 1000);
			}
			break;
		case R.id.tv_submit_wor:
			// Submission is refused when GetImagePath reports the image list as unusable.
			boolean isFlagTure = GetImagePath.isEmptyImageFlag(chPaths);
			if (isFlagTure) {
				ToolToast.showShort("获取作业图片失败，请重新拍照上传...");
			} else {
				workDialog = new SubWorkDialog(mContext, chPaths.size(),3);
				workDialog.show();
				workDialog.setClickListener(new SubWorkDialog.ClickListener() {
					
					// Runs after the user confirms in the dialog. When the recording file exists,
					// its length is sent as whole seconds (12500 ms becomes "12") together with
					// its path; otherwise both are sent as empty strings.
					@Override
					public void look() {
						workingDialog = new SubWorkingDialog(mContext);
						workingDialog.show();
						if (fileRecord.exists()) {
							HomeworkProtocolDoc.homeworkOrderFull(
									client,
									uid,
									""+(mPlayVoice.getDuration(record)/1000), 
									3, chPaths.size(), chPaths,
									record, uiHandler);
						} else {
							HomeworkProtocolDoc
									.homeworkOrderFull(client, uid,
											"", 3, chPaths.size(),
											chPaths, "", uiHandler);
						}
					}
				});
				
			}
			break;
		case R.id.rl_view3_show:
			view3_show.setVisibility(View.GONE);
			Tools.setTagInt(mContext, "view3_flag", 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets every piece of voice state: the countdown, the stored length, the player and the
	 * file. It also restores the microphone button and its hint. It is called on pause, on
	 * "re-record", before opening the camera and after a failed playback.
	 */
	public void deleteVoice(){
		uiHandler.removeMessages(333);// 停止播放进度倒计时
		videoTime = 0;//把记录录音的值也恢复成默认值
		mPlayVoice.stop();
		fileRecord.delete();
		rl_recode_ok.setVisibility(View.GONE);
		iv_micro.setVisibility(View.VISIBLE);
		long_click.setText("长按录下对老师说的话");
	}

	/**
	 * Discards any recording first, then opens the camera with fraSelect 3 and a slide-in
	 * transition.
	 */
	private void goToCamera() {
		deleteVoice();
		Intent intent = new Intent(mContext,
				WorkCameraActivity.class);
		intent.putExtra("fraSelect", 3);
		mContext.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returning true keeps the microphone receiving the whole gesture (move, up,
		// cancel) after ACTION_DOWN.
		if (v == iv_micro) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				// A second DOWN while recording only updates the start point. Otherwise recording
				// starts, the one-second watchdog is scheduled and the pulse animation begins.
				if (!isRecording) {
					downTime = System.currentTimeMillis();
					iv_micro.setImageResource(R.drawable.micro_phone_press);
					mRecorder.start(fileRecord);
					uiHandler.sendEmptyMessageDelayed(100, 1000);
					long_click.setText("向上滑动取消录音");
					ToolToast.showShort("正在录音...");
					isRecording = true;
					initScaleAnim();
					mScaleBigAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// Each pulse half starts the other when it ends. The chain
									// stops because up() and the watchdog clear the animation and
									// null both fields, which these null checks test.
									if (mScaleLittleAnimation != null)
										iv_micro.startAnimation(mScaleLittleAnimation);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});
					mScaleLittleAnimation
							.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (mScaleBigAnimation != null)
										iv_micro.startAnimation(mScaleBigAnimation);
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}
							});
					iv_micro.startAnimation(mScaleBigAnimation);
					Logger.debug("start record");
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isRecording) {
					float moveY = event.getY();
					float moveX = event.getX();
					// Cancels when the finger moves far enough vertically (in either direction)
					// while staying nearly straight. With thresholds of 192/216 px, moving 250 px
					// up and 50 px sideways cancels.
					if (Math.abs(moveY - mDownY) > minMoveY
							&& Math.abs(moveX - mDownX) < minMoveX) {
						Logger.debug("cancel record");
						up(1);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// A normal release keeps the recording (action 0); a system cancel discards it
				// (action 1).
				up(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				up(1);
				Logger.debug("cancel ...");
				break;

			default:
				break;
			}
		}
		return true;

	}

	/**
	 * Finishes a recording only while one is active, so repeated calls do nothing. Action 0 keeps
	 * a recording of at least one second, 1 deletes the file and 2 only stops the recorder.
	 */
	private void up(int action) {
		if (isRecording) {
			isRecording = false;
			iv_micro.clearAnimation();
			mScaleBigAnimation = null;
			mScaleLittleAnimation = null;
			uiHandler.removeMessages(100);
			mRecorder.stop();
			if (action == 0) {
				long reTime = System.currentTimeMillis() - downTime;
				if (reTime < 1000) {
					fileRecord.delete();
					ToolToast.showShort("录音时间太短啦");
					long_click.setText("长按录下对老师说的话");
				} else {
					iv_micro.setVisibility(View.GONE);
					rl_recode_ok.setVisibility(View.VISIBLE);
					long_click.setText("留给老师的话");
					
					mBar1.setMax(60);
					// The length is rounded up past whole seconds: 3400 ms gives 3 + 1 = 4, on a
					// bar whose maximum is 60.
					videoTime = ((int)reTime/1000)+1;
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
	 * Builds two 700 ms scalings about the icon's centre, 1 to 1.3 and back. They are recreated on
	 * each press because up() nulls them.
	 */
	public void initScaleAnim() {
		mScaleBigAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mScaleBigAnimation.setDuration(700);

		mScaleLittleAnimation = new ScaleAnimation(1.3f, 1f, 1.3f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mScaleLittleAnimation.setDuration(700);
	}
}
