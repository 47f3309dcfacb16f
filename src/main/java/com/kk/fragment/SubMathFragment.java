/*
 * Runs the math homework submission screen: the user photographs pages, previews them in a
 * swipeable pager with dot indicators, can attach a voice note by holding a microphone button, and
 * then submits. Pages come from the "kk_math" album into chPaths, and the voice note lives at one
 * external-storage MP3 path, reached both as fileRecord and as record. uiHandler drives the
 * one-second recording and playback timers and receives the submission results (codes 404 and
 * 602). The view is built once in onCreateView, filled again by setData on every onResume, and
 * emptied in onPause.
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

public class SubMathFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {
	// 作业拍照
	private ImageView take_picture;
	// 切换拍照
	private TextView change_pic;
	// 预览图片的ViewPager
	private AlbumViewPager preview_pager;
	// 没有检测到图片的提示
	private RelativeLayout no_pic;
	// 检测到图片时显示的布局
	private LinearLayout has_pic;
	/**
	 * Rebuilt by each setData that finds pages; onPause notifies it after chPaths is cleared so
	 * the pager drops the old paths.
	 */
	private AlbumViewPager.ViewPagerAdapter adapter;
	/**
	 * Kept so that setData can remove the previous listener before adding a new one; otherwise
	 * every resume would add another listener.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;
	// 语音录音
	private ImageView iv_micro;
	// 提交作业
	private TextView submit_wor;
	private TextView work_new;
	// 预览图片的白色点
	private LinearLayout ll_pre_dot;
	// 存放白色点的ArrayList
	private List<ImageView> mDots;
	/**
	 * Started on ACTION_DOWN writing into fileRecord; stopped in up() or by the 60-second limit in
	 * message 100.
	 */
	private MP3Recorder mRecorder = new MP3Recorder();
	// 用于长按录音
	private TextView long_click;
	private RelativeLayout rl_recode_ok;
	private ImageView re_back;
	private ImageView voice_ok;
	private LinearLayout ll_sub_done;
	private LinearLayout ll_rec_ing;
	// 完成批改预期时间：
	protected TextView expect_ok;
	// 音频进度条Bar
	private RoundProgressBarR mBar1;
	// 继续提交作业
	private TextView continue_sub;
	// FragmentActivity提供的Context
	private Context mContext;
	// 视频录制之后的录制时间（单位为秒）（音频）
	private int videoTime;
	// 提交作业确认弹出框
	private SubWorkDialog workDialog;
	private AsyncHttpClient client;
	protected SubWorkingDialog workingDialog;
	private SubOkDialog okDialog;
	// 动画
	private ScaleAnimation mScaleBigAnimation,mScaleLittleAnimation;
	// 是否正在录音
	private boolean isRecording;
	// 音频文件的初始化
	File fileRecord = new File(Environment.getExternalStorageDirectory(), "/kk_math.mp3");
	// 录音权限请求码
	private int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 1;
	// 存放作业图片的路径
	private List<String> chPaths = new ArrayList<String>();
	// 存放作业图片编辑过的路径
	private List<String> chEdlPaths = new ArrayList<String>();
	/**
	 * Read from the stored "Uid" tag in initData and sent with each submission.
	 */
	private int uid;
	/**
	 * 0从SDCard加载作业图片并设置ViewPager适配器，1清空作业图片列表
	 */
	private int viewFlag = 1;
	// 语音播放
	private PlayVoice mPlayVoice;
	// 存放要播放语段的路径
	String record = Environment.getExternalStorageDirectory() + "/kk_math.mp3";
	// 完成批改任务后的标志
	private int continueFlag = 0;
	// 视图组件：我都知道了,显示“继续提交作业”的长方形图片
	private RelativeLayout view3_show;
	/**
	 * Finger position at ACTION_DOWN, used by ACTION_MOVE to detect a slide-to-cancel.
	 */
	private float mDownX;
	private float mDownY;
	/**
	 * Recording start time, used both for the 60-second limit and for the one-second minimum in
	 * up().
	 */
	private long downTime;
	/**
	 * Slide-to-cancel thresholds set in initData: a fifth of screen width and a tenth of screen
	 * height, e.g. 216 px and 192 px on a 1080x1920 screen.
	 */
	private int minMoveX;
	private int minMoveY;
	/**
	 * Root view cached across onCreateView calls so that recreating the view keeps its state and
	 * listeners.
	 */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// A view can have only one parent, so a reused root must be detached from its old
		// container before it is returned again.
		if (mView != null) {
			ViewGroup p = (ViewGroup) mView.getParent();
			if (p != null) {
				p.removeView(mView);
			}
		} else {
			// Setup runs only on first inflation; initView must come before initListener because
			// the listeners attach to the found views.
			mView = inflater.inflate(R.layout.sub_ch_fragment, null);
			// 初始化组件
			initView();
			// 初始化监听器
			initListener();
			// 初始化事件机制
			initHandler();
			// 初始化数据
			initData();
		}
		return mView;
	}

	private void initData() {
		client = new AsyncHttpClient();
		uid = Tools.getTagInt(mContext, "Uid");
		mPlayVoice = new PlayVoice(myOnCompletionListener);
		// The host is cast to Activity to read the screen size, so this fragment needs an Activity
		// host.
		minMoveX = ToolUnit.getScreenWidth((Activity) getContext()) / 5;
		minMoveY = ToolUnit.getScreenHeight((Activity) getContext()) / 10;
		// 清理sd卡上数学作业图片编辑过后的临时文件
		chEdlPaths = ConvertUtils.loadAlbum("kk_math", 1, getContext());
		for (int i = 0; i < chEdlPaths.size(); i++) {
			FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
		}
	}

	private void initView() {
		// Subject mark and button texts are fixed here to the math variant of the shared layout.
		sub_subj = (ImageView) mView.findViewById(R.id.iv_sub_subj);
		sub_subj.setImageResource(R.drawable.mark_m);
		take_picture = (ImageView) mView.findViewById(R.id.iv_work_take_picture);
		preview_pager = (AlbumViewPager) mView.findViewById(R.id.work_preview_pager);
		no_pic = (RelativeLayout) mView.findViewById(R.id.rl_no_pic);
		has_pic = (LinearLayout) mView.findViewById(R.id.ll_has_pic);
		iv_micro = (ImageView) mView.findViewById(R.id.iv_micro);
		submit_wor = (TextView) mView.findViewById(R.id.tv_submit_wor);
		change_pic = (TextView) mView.findViewById(R.id.tv_change_pic);
		work_new = (TextView) mView.findViewById(R.id.tv_work_new);
		work_new.setText("点击拍照上传【数学】作业");
		ll_pre_dot = (LinearLayout) mView.findViewById(R.id.ll_pre_dot);
		submit_wor.setText("交数学作业");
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
		// The microphone gets a touch listener rather than a click listener because recording
		// follows press, slide and release.
		iv_micro.setOnTouchListener(this);
		re_back.setOnClickListener(this);
		voice_ok.setOnClickListener(this);
		submit_wor.setOnClickListener(this);
		continue_sub.setOnClickListener(this);
		view3_show.setOnClickListener(this);
	}

	/**
	 * Message codes: 100 is a recording tick, 333 a playback countdown tick, and 404 and 602 are
	 * submission results that carry "errorText" or "homeworkOrderFull" in their data bundle.
	 */
	public Handler uiHandler;

	private void initHandler() {
		uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String errorText;
				String homeworkOrderFull;
				switch (msg.what) {
				case 100:
					long current = System.currentTimeMillis();
					// Whole seconds since the press; the first tick comes one second after the
					// press, so 60 s elapsed is the first value above 59 and ends the recording.
					int time = (int) ((current - downTime) / 1000L);
					if (time > 59) {
						iv_micro.clearAnimation();
						mScaleBigAnimation = null;
						mScaleLittleAnimation = null;
						isRecording = false;
						mRecorder.stop();
						// An overlong recording is deleted rather than kept, and isRecording is
						// cleared so a later up() does nothing.
						fileRecord.delete();
						ToolToast.showShort("录音时间不能超过一分钟哦");
						iv_micro.setImageResource(R.drawable.micro_phone);
						long_click.setText("长按录下对老师说的话");
					} else {
						// The tick reschedules itself; up() removes pending 100 messages to end
						// the loop.
						uiHandler.sendEmptyMessageDelayed(100,
								1000L);
					}
					break;
				case 333:
					// Counts the ring down one step per second and stops at 1, e.g. 4 → 3 → 2 → 1,
					// with no tick after reaching 1.
					int progressCount = mBar1.getProgress();
					if(progressCount > 1){
						mBar1.setProgress(progressCount - 1);
						if (mBar1.getProgress() > 1) {
							uiHandler.sendEmptyMessageDelayed(333, 1000L);
						}
					}
					break;
				case 404:
					// Failure path: shows the supplied text and closes the progress dialog if one
					// was opened.
					errorText = msg.getData().getString("errorText");
					ToolToast.showShort(errorText);
					if (workingDialog != null) {
						workingDialog.dismiss();
					}
					break;
				case 602:
					homeworkOrderFull = msg.getData().getString("homeworkOrderFull");
					JSONObject obj;
					try {
						obj = new JSONObject(homeworkOrderFull);
						int errorCode = obj.getInt("errorCode");
						// errorCode 0 means success; any other code or a parse error shows the
						// same retry toast.
						if (errorCode == 0) {
							workingDialog.dismiss();
							okDialog = new SubOkDialog(mContext, 2);
							okDialog.show();
							change_pic.setVisibility(View.GONE);
							ll_rec_ing.setVisibility(View.GONE);
							ll_sub_done.setVisibility(View.VISIBLE);
							// 显示预计完成批改的时间
							JSONObject content = obj.getJSONObject("content");
							String finishTime = content.getString("finishTime");
							// E.g. 3 pages with finishTime "18:00" reads "共3页预计18:00完成批改".
							expect_ok.setText("共" + chPaths.size() + "页"
									+ "预计" + finishTime + "完成批改");
							// Keeps the finished layout visible when setData runs again after a
							// resume.
							continueFlag = 1;
						} else {
							if (workingDialog != null) {
								workingDialog.dismiss();
							}
							ToolToast.showLong("作业提交失败，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						if (workingDialog != null) {
							workingDialog.dismiss();
						}
						ToolToast.showLong("作业提交失败，请重试");
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 清理录音文件缓存
		fileRecord.delete();
	}

	@Override
	public void onPause() {
		super.onPause();
		// 清理录音文件缓存
		deleteVoice();
		// 关闭语音播放
		if (mPlayVoice != null && mPlayVoice.getPlaying()) {
			mPlayVoice.stop();
		}
		// Dots are removed here because setData adds a fresh set on each resume; without this they
		// would accumulate.
		ll_pre_dot.removeAllViews();
		chPaths.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pages may have changed in the camera screen, so the list, pager and dots are rebuilt on
		// every resume.
		setData();
	}

	private void setData() {
		// viewFlag为0时从SDCard里获取路径
		if (viewFlag == 0) {
			chPaths = ConvertUtils.loadAlbum("kk_math", 1, getContext());
		} else {
			// 否则chPaths作空
			chPaths.clear();
		}
		if (!chPaths.isEmpty()) {
			no_pic.setVisibility(View.GONE);
			has_pic.setVisibility(View.VISIBLE);
			// 未完成提交时隐藏提交完成的布局
			if (continueFlag == 0) {
				ll_sub_done.setVisibility(View.GONE);
			}
			ll_rec_ing.setVisibility(View.VISIBLE);
			// 获取继续提交作业先隐藏标志
			int view_flag = Tools.getTagInt(mContext, "view3_flag", 0);
			if(view_flag == 0){
				view3_show.setVisibility(View.VISIBLE);
			}else{
				view3_show.setVisibility(View.GONE);
			}
			// 设置预览图片的适配器
			adapter = preview_pager.new ViewPagerAdapter(chPaths, true, viewFlag);
			preview_pager.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			mDots = new ArrayList<ImageView>();
			// One 8 dp dot with 7 dp margins per page, all unselected at first.
			for (int i = 0; i < chPaths.size(); i++) {
				ImageView imageView = new ImageView(mContext);
				// 白色点的尺寸
				int widthView = ToolUnit.dip2px(mContext, 8);
				int heightView = ToolUnit.dip2px(mContext, 8);
				int margins = ToolUnit.dip2px(mContext, 7);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						widthView, heightView);
				params.setMargins(margins, margins, margins, margins);
				imageView.setLayoutParams(params);
				imageView.setImageResource(R.drawable.dot_pre_normal);
				ll_pre_dot.addView(imageView);
				mDots.add(imageView);
			}
			// A single page needs no indicator, so the row is hidden; get(0) is reached only when
			// chPaths is non-empty.
			if (mDots.size() == 1) {
				ll_pre_dot.setVisibility(View.GONE);
			} else {
				ll_pre_dot.setVisibility(View.VISIBLE);
			}
			mDots.get(0).setImageResource(R.drawable.dot_pre_selected);
		} else {
			no_pic.setVisibility(View.VISIBLE);
			has_pic.setVisibility(View.GONE);
		}
		// 页面滑动监听器
		preview_pager.removeOnPageChangeListener(pageChangeListener);
		preview_pager
				.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Resets every dot, then highlights the selected page, using the mDots list built
				// by the latest setData.
				for (ImageView imageView : mDots) {
					imageView.setImageResource(R.drawable.dot_pre_normal);
				}
				mDots.get(position).setImageResource(
						R.drawable.dot_pre_selected);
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
			// Only this button switches to loading the album on resume; change_pic goes to the
			// camera without changing viewFlag.
			viewFlag = 0;
			goToCamera();
			break;
		case R.id.tv_change_pic:
			goToCamera();
			break;
		// 继续提交作业
		case R.id.tv_continue_sub:
			goToCamera();
			// Clearing continueFlag lets the next setData hide the finished layout; the album
			// files are then removed as in initData.
			continueFlag = 0;
			change_pic.setVisibility(View.VISIBLE);
			// 清理sd卡上数学作业图片编辑过后的临时文件
			chEdlPaths = ConvertUtils.loadAlbum("kk_math", 1, getContext());
			for (int i = 0; i < chEdlPaths.size(); i++) {
				FileOperateUtil.deleteSourceFile(chEdlPaths.get(i), mContext);
			}
			break;
		case R.id.re_back:
			deleteVoice();
			break;
		case R.id.voice_ok:
			try {
				// A failure to play is treated as an invalid recording (for example, no record
				// permission), and the note is discarded.
				mPlayVoice.play(record);
			} catch (Exception e) {
				Logger.debug("PlayVoice play :" + e.getMessage());
				ToolToast.showShort("无效的录音，请检查录音权限是否开启");
				deleteVoice();
				return;
			}
			if (mBar1.getProgress() > 1 && !mPlayVoice.getPlaying()) {
				// The ring is reset to the recorded length and counted down once per second while
				// the note plays.
				mBar1.setProgress(videoTime);
				uiHandler.sendEmptyMessageDelayed(333, 1000L);
			}
			break;
		case R.id.tv_submit_wor:
			// Submission is blocked when the page paths fail this check.
			if (GetImagePath.isEmptyImageFlag(chPaths)) {
				ToolToast.showShort("获取作业图片失败，请重新拍照上传...");
				return;
			}
			// The value 2 here matches the one given to the camera intent, SubOkDialog and the
			// upload call.
			workDialog = new SubWorkDialog(mContext, chPaths.size(), 2);
			workDialog.show();
			workDialog.setClickListener(new SubWorkDialog.ClickListener() {
				@Override
				public void look() {
					workingDialog = new SubWorkingDialog(mContext);
					workingDialog.show();
					// The voice note is attached only if the file exists; its duration is sent as
					// whole seconds, e.g. 4500 ms gives "4". Otherwise both voice arguments are
					// empty strings.
					if (fileRecord.exists()) {
						HomeworkProtocolDoc.homeworkOrderFull(client, uid,
								"" + mPlayVoice.getDuration(record)/1000, 2, chPaths.size(),
								chPaths, record, uiHandler);
					} else {
						HomeworkProtocolDoc.homeworkOrderFull(client, uid, "", 2,
								chPaths.size(), chPaths, "", uiHandler);
					}
				}
			});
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
	 * 取消录音
	 */
	public void deleteVoice(){
		// Pending countdown ticks are removed first so a late 333 message cannot move the ring
		// after the reset; it needs initData to have run, because it uses mPlayVoice.
		uiHandler.removeMessages(333);
		videoTime = 0;
		mPlayVoice.stop();
		fileRecord.delete();
		rl_recode_ok.setVisibility(View.GONE);
		iv_micro.setVisibility(View.VISIBLE);
		long_click.setText("长按录下对老师说的话");
	}
	/**
	 * 跳转到拍照界面
	 */
	private void goToCamera() {
		// Any current voice note is discarded before leaving for the camera.
		deleteVoice();
		Intent intent = new Intent(mContext,WorkCameraActivity.class);
		intent.putExtra("fraSelect", 2);
		mContext.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true so that this view receives the rest of the gesture (MOVE, UP,
		// CANCEL) after DOWN.
		if (v == iv_micro) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:  
				mDownX = event.getX();  
                mDownY = event.getY(); 
				// The isRecording guard stops a second DOWN from starting another recording while
				// one is running.
				if (!isRecording) {
					downTime = System.currentTimeMillis();
					iv_micro.setImageResource(R.drawable.micro_phone_press);
					mRecorder.start(fileRecord);
					uiHandler.sendEmptyMessageDelayed(100,
							1000L);
					long_click.setText("向上滑动取消录音");
					ToolToast.showShort("正在录音...");
					isRecording = true;
					// The two animations form a loop, each starting the other when it ends; up()
					// and the 60-second limit null both fields, and the null checks then end the
					// loop.
					initScaleAnim();
					mScaleBigAnimation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (mScaleLittleAnimation != null) {
								iv_micro.startAnimation(mScaleLittleAnimation);
							}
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
							if (mScaleBigAnimation != null) {
								iv_micro.startAnimation(mScaleBigAnimation);
							}
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
					iv_micro.startAnimation(mScaleBigAnimation);
					
					Logger.debug("start record");
				}
				break;
			case MotionEvent.ACTION_UP:
				// A normal release keeps or rejects the note by length (action 0); a system cancel
				// discards it (action 1).
				up(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				up(1);
				Logger.debug("cancel ...");
				break;
			case MotionEvent.ACTION_MOVE:
				if(isRecording){
					float moveY = event.getY() - mDownY;
					float moveX = event.getX() - mDownX;
					// Vertical travel in either direction beyond minMoveY with little sideways
					// travel cancels, e.g. 200 px down and 50 px across on a 1080x1920 screen.
					if (Math.abs(moveY) > minMoveY && Math.abs(moveX) < minMoveX) {
						Logger.debug("cancel record");
						up(1);
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	/**
	 * Action 0 is a release and keeps the note if it is long enough, 1 discards it, and 2 only
	 * stops. Nothing happens unless a recording is running.
	 */
	private void up(int action){
		if(isRecording){
			isRecording = false;
			iv_micro.clearAnimation();
			mScaleBigAnimation = null;
			mScaleLittleAnimation = null;
			uiHandler.removeMessages(100);
			mRecorder.stop();
			if (action == 0) {
				long reTime = System.currentTimeMillis() - downTime;
				// Under one second the file is deleted as too short.
				if (reTime < 1000L) {
					fileRecord.delete();
					ToolToast.showShort("录音时间太短啦");
					long_click.setText("长按录下对老师说的话");
				} else {
					iv_micro.setVisibility(View.GONE);
					rl_recode_ok.setVisibility(View.VISIBLE);
					long_click.setText("留给老师的话");
					mBar1.setMax(60);
					// Rounds up to whole seconds plus one, e.g. 2500 ms gives 3; the ring's
					// maximum of 60 matches the one-minute limit.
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

	public void initScaleAnim(){
		// Grows from 1.0 to 1.3 about the centre in 700 ms, then shrinks back in the same time,
		// giving a 1.4 s pulse.
		mScaleBigAnimation = new ScaleAnimation(1, (float)1.3, 1, (float)1.3, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
		mScaleBigAnimation.setDuration(700);
		mScaleLittleAnimation = new ScaleAnimation((float)1.3, 1, (float)1.3, 1, Animation.RELATIVE_TO_SELF, (float)0.5, Animation.RELATIVE_TO_SELF, (float)0.5);
		mScaleLittleAnimation.setDuration(700);
	}
	// 录音播放完毕后的回调
	private android.media.MediaPlayer.OnCompletionListener myOnCompletionListener = new android.media.MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			Logger.info("播放完啦");
			// When playback ends the countdown stops and the ring returns to the full recorded
			// length, ready for the next play.
			uiHandler.removeMessages(333);
			mBar1.setProgress(videoTime);
		}
	};
	// 学科标识图片
	private ImageView sub_subj;
}
