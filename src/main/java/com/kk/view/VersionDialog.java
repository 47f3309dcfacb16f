/*
 * Shows an update-progress dialog that the user cannot cancel, with a percentage advanced by a
 * background thread: 2 points every 12 seconds, so reaching 100 on its own takes 50 steps or 600
 * seconds. Each step posts message 0x111 to mHandler, which updates the text and, at 100, shows
 * UpdateFeedback and dismisses. updateOk() jumps straight to 100 and dismisses. The thread and
 * updateOk share progress under a lock on the dialog instance.
 */
package com.kk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.personal.UpdateFeedback;
import com.kk.utils.Logger;

public class VersionDialog extends Dialog {

	/**
	 * 显示进度百分比的文字
	 */
	private TextView progress_back;
	/**
	 * 当前进度
	 */
	private volatile int progress = 0;
	private ProgressBar mRoundProgressBar1;
	private UpdateFeedback feedback;
	private int back = 0;

	public VersionDialog(Context context) {
		super(context, R.style.myDialog);
		setContentView(R.layout.version_loading);
		//获得窗体对象
		Window dialogWindow = getWindow();
		//将属性设置给窗体对象
		dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//让窗体显示在中央
		dialogWindow.setGravity(Gravity.CENTER);
		//点击外部时不可关闭
		setCanceledOnTouchOutside(false);
		feedback = new UpdateFeedback(getContext());
		mRoundProgressBar1 = (ProgressBar) findViewById(R.id.roundProgressBar1);
		progress_back = (TextView) findViewById(R.id.tv_progress_back);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// After updateOk sets 100, the loop exits at its next check, which can come up to
				// one 12-second sleep later.
				while (progress < 100) {
					int current;
					synchronized (VersionDialog.this) {
						if (progress >= 100) {
							break;
						}
						progress = progress + 2;
						current = progress;
					}
					mRoundProgressBar1.setProgress(current);
					Logger.info("....." + current);
					//完成啦
					if (current == 100) {
						back = 1;
					}
					mHandler.sendMessage(mHandler.obtainMessage(0x111, current, 0));
					// 每次休眠12秒
					try {
						Thread.sleep(12000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Left empty so the back key cannot close the dialog during the update.
	 */
	@Override
	public void onBackPressed() {

	}

	Handler mHandler = new Handler() {
		// 定义一个handler，在线程方法实现后发出消息。
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x111) {
				// Shows the shared progress field rather than msg.arg1, so the text reflects the
				// latest value.
				progress_back.setText(progress
						+ "%");
				if (msg.arg1 == 100) {
					if (back == 1) {
						feedback.show(1);
					}else{
						feedback.show(0);
					}
					dismiss();
				}
			}
		}
	};

	/*更新完成*/
	public void updateOk() {
		synchronized (this) {
			progress = 100;
		}
		mRoundProgressBar1.setProgress(progress);
		progress_back.setText(progress
				+ "%");
		dismiss();
	}

	public void dismiss() {
		super.dismiss();
	}
}
