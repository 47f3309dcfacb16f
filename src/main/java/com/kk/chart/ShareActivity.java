/*
 * Shows a web share page and, when that page navigates to a command URL, fetches a share image for
 * the current user and opens a social share panel with it. onCreate reads the user id, builds the
 * share target list and listener, then loads the page. The listener and list must exist before any
 * command arrives, because getSharePic passes both to the panel. After a successful share, a
 * record request is posted for the same user id. Back navigation goes to the gift voucher screen
 * or the main screen, depending on an intent extra.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private ImageView back_chart;
	private WebView wView;
	/**
	 * User id read once in onCreate and used in both the share image URL and the share record URL.
	 */
	private int uid;
	private boolean activityFlag;// true 从红包界面跳转过来的

	private SHARE_MEDIA[] displaylist;
	private UMShareListener umShareListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		uid = Tools.getTagInt(mContext, "Uid");
		setContentView(R.layout.share_gift_activity);
		back_chart = (ImageView) findViewById(R.id.iv_back_fragment);
		back_chart.setOnClickListener(this);
		wView = (WebView) findViewById(R.id.share_web);

		// A missing extra defaults to false, so back() goes to the main screen unless the caller
		// set acFlag to true.
		activityFlag = getIntent().getBooleanExtra("acFlag", false);

		// Must run before initData: the WebView client can call getSharePic, which reads the
		// displaylist and umShareListener set here.
		initUMShareListener();
		initData();
	}

	private void initData() {
		// Without a network the page is not loaded and no client is set; only a log line records
		// it.
		if (MyApplication.isNetworkReady()) {
			wView.loadUrl(Constants.server("https://www.share-host.example/m/share.html"));
			final WebSettings webSettings = wView.getSettings();
			webSettings.setUseWideViewPort(true);// 关键点
			webSettings.setJavaScriptEnabled(true);
			// 设置允许JS弹窗
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			wView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						JSONObject json = new JSONObject(url.replace("modmodojs://", ""));
						if(json.getInt("a") == 7) {
							getSharePic();
							// Returning true stops the WebView from trying to load the command URL
							// itself.
							return true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
		} else {
			Logger.info("请检查您的网络");
		}
	}

	private void getSharePic() {
		// The user id is appended to the end of the URL, e.g. uid 42 gives ...uid=42.
		String getAppLinkUrl = Constants.server("https://www.share-host.example/mms/api/mhwCreatShareImgThree.php?uid=") + uid;
		RequestBuilder<Bitmap> requestBuilder = Glide.with(mContext).asBitmap();
		// Glide根据传入的图片地址得到bitmap对象
		// 回调方法
		requestBuilder.load(getAppLinkUrl).into(new SimpleTarget<Bitmap>() {
			@SuppressWarnings("deprecation")
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
				UMImage thumb = new UMImage(ShareActivity.this.mContext, resource);

				ShareAction share = new ShareAction(ShareActivity.this).withMedia(thumb)
						.setDisplayList(displaylist).setCallback(umShareListener);
				share.open();

			}
		});
	}

	private void initUMShareListener() {
		// The panel offers these three targets, in this order.
		displaylist = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };

		// Switches off logging in the share library's Log class.
		Log.LOG = false;

		umShareListener = new UMShareListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onResult(SHARE_MEDIA platform) {
				Logger.info(platform + " 分享成功啦");
				ToolToast.showLong(platform + " 分享成功啦");

				// Built by plain concatenation: with uid 42, the request goes to the constant
				// followed by 42/recmd/share/rec.
				String url = Constants.CLOUND_TEACHER_INVIATION_SHARE + uid + "/recmd/share/rec";
				MyAsyncHttpClient.getClient().post(url, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] header, byte[] response) {
						String result = new String(response).toString();
						Logger.info("云老师分享成功   " + result);
					}

					@Override
					public void onFailure(int arg0, Header[] header, byte[] response, Throwable arg3) {
					}
				});

			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Logger.info(platform + " 分享失败啦");
				ToolToast.showLong(platform + " 分享失败啦");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Logger.info(platform + " 分享取消了");
				ToolToast.showLong(platform + " 分享取消了");
			}
		};

	}

	/** 分享回调 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding the result to the share library lets it deliver onResult, onError or onCancel
		// once the social app returns to this screen.
		super.onActivityResult(requestCode, resultCode, data);
		// 友盟分享获取回调
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The back key and the back icon share one path, so both lead to the same screen.
		back();
	}

	private void back() {
		// Both branches start a new screen and finish this one, so this screen does not stay in
		// the back stack.
		if (activityFlag) {
			Intent intent = new Intent(mContext, GiftVoucherActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		} else {
			Intent intent = new Intent(mContext, NMainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_fragment:
			back();
			break;

		default:
			break;
		}
	}
}
