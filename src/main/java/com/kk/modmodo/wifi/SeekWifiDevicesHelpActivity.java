package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;

/**
 * WIFI配置帮助
 */
public class SeekWifiDevicesHelpActivity extends Activity {

    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private WebView wv_seek_help;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seek_wifi_devices_help_activity);
        initView();
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("配置帮助");
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        wv_seek_help = (WebView) findViewById(R.id.wv_seek_help);
        // JavaScript is enabled for the bundled help page, and zoom and its controls are turned
        // off.
        wv_seek_help.getSettings().setJavaScriptEnabled(true);
        wv_seek_help.getSettings().setSupportZoom(false);
        wv_seek_help.getSettings().setBuiltInZoomControls(false);

        // The cache-first mode and file access are applied only from KitKat on; on older releases
        // the defaults stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_seek_help.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            wv_seek_help.getSettings().setAllowFileAccess(true);
        }
        // The app cache is capped at 1024 * 1024 * 8 = 8,388,608 bytes and stored under the app's
        // own cache directory.
        wv_seek_help.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getCacheDir().getAbsolutePath();
        wv_seek_help.getSettings().setAppCachePath(appCachePath);
        wv_seek_help.getSettings().setAppCacheEnabled(true);
        wv_seek_help.loadUrl("file:///android_asset/help.html");
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A new SeekWifiDevicesActivity is started instead of returning to an existing one, and this
     * screen is finished.
     */
    private void goBack() {
        Intent addNewWifiDevice = new Intent(SeekWifiDevicesHelpActivity.this, SeekWifiDevicesActivity.class);
        startActivity(addNewWifiDevice);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        this.finish();
    }
}
