/*
 * Plays one video by loading a web player page in a WebView, with the video id and the URL-encoded
 * title as query parameters. A loading overlay covers the page until one second after the page
 * finishes loading. While the page shows a video full screen, xCustomView holds that view. Both
 * the back arrow and the back key first leave full screen, and only on a second press leave the
 * screen. Leaving opens the screen picked by activityType.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.WifiAdmin;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LearnVideoActivity extends Activity {
	private Handler uiHandler;
	private Context mContext;
	/**
	 * 1 returns to assignment details, 2 to report details, and any other value to wrong-question
	 * details; a missing extra counts as 1.
	 */
	private int activityType = 1;
	private String videoVid = "";
	private String videoTitle = "";

	private ImageView iv_left_goback;
	private WebView wb_videoView;
	private myWebChromeClient xwebchromeclient;
	private FrameLayout video_fullView;
	private RelativeLayout tab_view, rl_load_data_view;
	private View xCustomView;
	private WebChromeClient.CustomViewCallback xCustomViewCallback;// 全屏对象
	private TextView tvTltleText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_video);
		mContext = this;
		activityType = getIntent().getIntExtra("activityType", 1);
		videoVid = getIntent().getStringExtra("videoVid");
		videoTitle = getIntent().getStringExtra("videoTitle");
		initHandler();
		initView();
		initListener();
	}

	private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Posted from onPageFinished with a 1000 ms delay, so the overlay hides one second
				// after the page has loaded.
				case 1001:
					rl_load_data_view.setVisibility(View.GONE);
					break;
				}
			}
		};
	}

	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("学一学");

		wb_videoView = (WebView) findViewById(R.id.wb_videoView);
		video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
		tab_view = (RelativeLayout) findViewById(R.id.tab_view);
		rl_load_data_view = (RelativeLayout) findViewById(R.id.rl_load_data_view);
		rl_load_data_view.setVisibility(View.VISIBLE);
		initVideoView();
	}

	private void initVideoView() {
		String titleUrl = null;
		try {
			// Encodes the title for the query string, so "a b" becomes "a+b" and non-ASCII
			// characters become UTF-8 percent escapes.
			titleUrl = URLEncoder.encode(videoTitle, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String videoUrl = "http://www.school-host.example/mms/html/stuvideo.html?vid=" + videoVid + "&title=" + titleUrl;
		Logger.info("视频路径：        " + videoUrl);
		wb_videoView.loadUrl(videoUrl);
		WebSettings mWebSettings = wb_videoView.getSettings();
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setBuiltInZoomControls(true);// 显示放大缩小
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		mWebSettings.setDomStorageEnabled(true);
		mWebSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件播放
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		xwebchromeclient = new myWebChromeClient();
		wb_videoView.setWebChromeClient(xwebchromeclient);
		wb_videoView.setWebViewClient(new myWebViewClient());
	}

	private void initListener() {
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 判断视频是否全屏
				if (inCustomView()) {
					hideCustomView();
				} else {
					goBack();
				}
			}
		});
	}

	/**
	 * 
	 * @Description 判断视频播放后是否全屏
	 */
	public boolean inCustomView() {
		// True only between onShowCustomView adding a full-screen view and onHideCustomView
		// removing it.
		return (xCustomView != null);
	}

	/**
	 * 
	 * @Description 退出全屏/隐藏视频
	 */
	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		// Forces portrait once the client has restored the normal layout.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		super.onResume();
		wb_videoView.onResume();
		// WebView timers are paused in onPause and must be resumed here, or scripts on the page
		// stay frozen.
		wb_videoView.resumeTimers();
		// Keeps landscape if full-screen playback requested it; in every other case the screen is
		// locked to portrait.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * @Description 暂停状态
	 */
	@Override
	protected void onPause() {
		super.onPause();
		wb_videoView.onPause();
		wb_videoView.pauseTimers();
	}

	/**
	 * @Description 系统退出
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		video_fullView.removeAllViews();
		// Loading a blank page stops the video before the clients are detached and the WebView is
		// destroyed; the field is nulled afterwards so later code cannot reuse the destroyed view.
		wb_videoView.loadUrl("about:blank");
		wb_videoView.stopLoading();
		wb_videoView.setWebChromeClient(null);
		wb_videoView.setWebViewClient(null);
		wb_videoView.destroy();
		wb_videoView.clearHistory();
		wb_videoView = null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //按下的如果是BACK
			if (inCustomView()) {
				hideCustomView();
			} else {
				goBack();
			}
			// The back key is consumed in both cases, so the default back behaviour never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void goBack() {
		Intent intent = null;
		if (activityType == 1) {
			intent = new Intent(mContext, AssignmentDetailsActivity.class);
		} else if (activityType == 2) {
			// Clears the flag this screen's caller reads before returning to report details, as
			// the other branch does with wrongTitleFlag.
			Constants.reportDetails = false;
			intent = new Intent(mContext, LearnReportDetailsActivity.class);
		} else {
			Constants.wrongTitleFlag = false;
			intent = new Intent(mContext, WrongTitleDetailsActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	public class myWebChromeClient extends WebChromeClient {
		private View xprogressvideo;

		// 播放网络视频时全屏会被调用的方法
		public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
			// Called when the page asks for full-screen video: the screen turns landscape and the
			// inline WebView is hidden.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			// 设置webview不可见
			wb_videoView.setVisibility(View.INVISIBLE);

			// 已有全屏视图时不再重复添加
			if (xCustomView != null) {
				// A full-screen view is already shown, so the new one is declined at once through
				// its callback.
				callback.onCustomViewHidden();
				return;
			}
			// Hides the title bar and shows the video view in the full-screen container, keeping
			// the callback so it can be told when the view is hidden.
			tab_view.setVisibility(View.GONE);
			video_fullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			video_fullView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Nothing is shown full screen, so there is nothing to undo.
			if (xCustomView == null)
				return;
			// Hide the custom view.
			tab_view.setVisibility(View.VISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			// Remove the custom view from its container.
			video_fullView.removeView(xCustomView);
			xCustomView = null;
			video_fullView.setVisibility(View.GONE);
			// Tells the page that full screen has ended, after the view is removed from the
			// container.
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			wb_videoView.setVisibility(View.VISIBLE);
		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Logger.info("title " + title);
		}
	}

	public class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links are loaded inside this same WebView, not handed to another app.
			view.loadUrl(url);
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Shows a warning at the start of each page load if the device has no network; the
			// load still goes ahead.
			if (!WifiAdmin.isNetworkConnected(mContext)) {
				ToolToast.showShort("网络无法连接..");
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			uiHandler.sendEmptyMessageDelayed(1001, 1000);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Errors are only logged, and the loading overlay stays until a page finishes loading.
			Logger.info("视频加载失败");
		}
	}

}
