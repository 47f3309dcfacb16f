package com.kk.modmodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kk.chart.OpenNewActivity;
import com.kk.chart.OpenServerActivity;
import com.kk.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page of a template. A pop-up task's button hands over its "funcJson", a JSON object
 * whose "url" is the page; OpenServerActivity hands over "urlFlag" for the page about opening the
 * cloud-teacher service. A link the page makes in the app's scheme (modmodojs://, as ShareActivity's
 * page does) opens the purchase screen. Back returns to the screen that opened this one.
 */
public class TemplateAlertWebActivity extends Activity implements View.OnClickListener {

	/** The page about opening the cloud-teacher service. */
	private static final String OPEN_SERVER_URL = Constants.server("https://www.share-host.example/m/open.html");

	private Context mContext;
	private WebView wView;
	private boolean urlFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.template_alert_web_activity);
		findViewById(R.id.iv_left_goback).setOnClickListener(this);
		wView = (WebView) findViewById(R.id.wv_template);

		urlFlag = getIntent().getBooleanExtra("urlFlag", false);
		String url = "";
		if (urlFlag) {
			url = OPEN_SERVER_URL;
		} else {
			try {
				url = new JSONObject(getIntent().getStringExtra("funcJson")).optString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		WebSettings webSettings = wView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		wView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("modmodojs://")) {
					Intent intent = new Intent(mContext, OpenNewActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		wView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_goback:
			back();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * OpenServerActivity finished when it opened the service page, so it is started again; a
	 * pop-up's page was opened over the main screen, which is still there.
	 */
	private void back() {
		if (urlFlag) {
			Intent intent = new Intent(mContext, OpenServerActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		finish();
	}
}
