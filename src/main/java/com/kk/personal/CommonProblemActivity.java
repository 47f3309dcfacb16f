/*
 * Shows a help page in a WebView when the network is up, and otherwise shows a refresh area that
 * reruns onCreate until a connection is found. The page address is built from a server base plus
 * request parameters from Tools.getParams, and links followed inside the page load in the same
 * WebView. Both the on-screen back icon and the system back key leave through backMain, which
 * opens the main screen with a right-slide animation and finishes this activity.
 */
package com.kk.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Tools;

public class CommonProblemActivity extends Activity implements View.OnClickListener {

	public WebView wView;
	private Context mContext;
	private ImageView mBackProblem;
	private RelativeLayout rl_refresh;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		
		setContentView(R.layout.activity_common_problem);
		
		wView = (WebView)findViewById(R.id.wv_problem);
		
		mBackProblem = (ImageView)findViewById(R.id.iv_back_problem);
		
		mBackProblem.setOnClickListener(this);
		
		if (MyApplication.isNetworkReady()) {
			String params = Tools.getParams(mContext);
			wView.loadUrl(Constants.server("https://www.vendor.example/modmodo_qa/index_k9.php?") + params);
			WebSettings settings = wView.getSettings();  
			settings.setUseWideViewPort(true); 
			

			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许js自动打开窗口
			
			wView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});

		} else {
			rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh_problem);
			rl_refresh.setVisibility(View.VISIBLE);
			
			rl_refresh.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Calling onCreate again resets the content view and repeats the network
					// check, so a working connection loads the page and no connection shows this
					// area again.
					CommonProblemActivity.this.onCreate(null);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_problem:
			
			backMain();
			
			break;

		default:
			break;
		}

	}
	
	private void backMain() {
		
		Intent intent = new Intent(mContext,NMainActivity.class);
		
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		this.finish();
		
	}
	
	@Override
	public void onBackPressed() {
		
		backMain();
	}
	
}
