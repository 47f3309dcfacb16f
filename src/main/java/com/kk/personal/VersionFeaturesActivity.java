/*
 * Shows a web page of version features when the network is ready, or a tap-to-retry panel when it
 * is not. Back, from both the on-screen arrow and the system key, starts the main activity with a
 * slide animation and finishes this one instead of returning through the task stack.
 */
package com.kk.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kk.modmodo.MyApplication;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;
import com.kk.utils.Tools;

/**
 * 版本新特性
 */
public class VersionFeaturesActivity extends Activity implements View.OnClickListener {
    private ImageView mBackProblem;
    private Context mContext;
    private RelativeLayout rl_refresh;
    public WebView wView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_version_features);
        wView = (WebView) findViewById(R.id.wv_features);
        mBackProblem = (ImageView) findViewById(R.id.iv_back_problem);
        mBackProblem.setOnClickListener(this);
        if (MyApplication.isNetworkReady()) {
            // The query string from Tools.getParams is appended after the trailing '?' of the page
            // address, which first passes through Constants.server.
            String params = Tools.getParams(mContext);
            wView.loadUrl(Constants.server("https://www.vendor.example/modmodo_intro/character.html?") + params);
            // Wide viewport lets the page's viewport meta tag set the layout width, and JavaScript
            // may open windows without a user gesture.
            WebSettings settings = wView.getSettings();
            settings.setUseWideViewPort(true);// 设置webview推荐使用的窗口
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        } else {
            rl_refresh = (RelativeLayout) findViewById(R.id.rl_refresh_version);
            rl_refresh.setVisibility(View.VISIBLE);
            rl_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reruns the whole onCreate with a null bundle, which calls
                    // setContentView again and repeats the network check. If the network is still
                    // down, a fresh refresh panel is shown.
                    VersionFeaturesActivity.this.onCreate(null);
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
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        backMain();
    }
}
