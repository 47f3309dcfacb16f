/*
 * Shows a log page in a WebView by reading the bundled log.html asset, filling two placeholders in
 * it and loading the result against the asset folder. onCreate reads the "logFlag" and "report"
 * extras, binds the views, then calls initData. initData does all the loading, and only when
 * MyApplication.isNetworkReady() is true. logFlag chooses the log type and the title, and report
 * is passed through toScriptJson before it goes into the page. The back arrow and the system back
 * key both leave through back().
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.MyApplication;
import com.kk.modmodo.R;
import com.kk.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogActivity extends Activity implements View.OnClickListener {

    /**
     * UI
     */
    private WebView wView;

    private TextView logTitle;

    private ImageView back_chart;

    /**
     * 0 selects the first log type and title; any other value selects the second, as branched in
     * initData.
     */
    private int logFlag;

    private Context mContext;

    /**
     * onCreate replaces this default with whatever the "report" extra holds.
     */
    private String report = "{}";

    // **************************************OnCreate************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // A missing extra gives 0, the first log type.
        logFlag = getIntent().getIntExtra("logFlag", 0);
        report = getIntent().getStringExtra("report");
        Logger.info("report:" + report.toString());
        setContentView(R.layout.fragment_log_present);
        wView = (WebView) findViewById(R.id.log_web);
        logTitle = (TextView) findViewById(R.id.tv_log);
        back_chart = (ImageView) findViewById(R.id.iv_back_chart);
        back_chart.setOnClickListener(this);
        initData();
    }

    /**
     * When the network check fails nothing is configured or loaded, so the WebView stays blank.
     */
    private void initData() {

        if (MyApplication.isNetworkReady()) {
            wView.getSettings().setJavaScriptEnabled(true);
            wView.getSettings().setSupportZoom(false);
            wView.getSettings().setBuiltInZoomControls(false);
            if (Build.VERSION.SDK_INT >= 19) {
                // Uses cached content whenever a copy exists, even an expired one, and goes to the
                // network only otherwise; it is set only on API 19 and above.
                wView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 加载缓存否则网络
            }
            // 8 * 1024 * 1024 = 8388608 bytes, an 8 MB application cache kept under the app's
            // cache directory.
            wView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            wView.getSettings().setAppCachePath(getCacheDir().getAbsolutePath());
            wView.getSettings().setAppCacheEnabled(true);

            String contentStr = null;
            BufferedReader bufR = null;
            try {
                InputStream fis = mContext.getAssets().open("log.html");
                InputStreamReader isr = new InputStreamReader(fis);
                bufR = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                // Only the first n chars of each 1024-char read are appended, so a short final
                // read adds no leftover chars from the previous chunk.
                char[] content = new char[1024];
                int n;
                while ((n = bufR.read(content, 0, content.length)) != -1) {
                    sb.append(content, 0, n);
                }
                contentStr = sb.toString();
                // The page placeholder becomes "0" for logFlag 0 and "1" for any other value; for
                // example, logFlag 5 gives "1".
                if (logFlag == 0) {
                    contentStr = contentStr.replace("{MODMODO_APP_NEEDSHOW_LOGTYPE:{}}", "0");
                    logTitle.setText("学习日志");
                } else {
                    contentStr = contentStr.replace("{MODMODO_APP_NEEDSHOW_LOGTYPE:{}}", "1");
                    logTitle.setText("坐姿日志");
                }
                // The report goes into the page's script as a literal, so it is first reduced to a
                // JSON object or array by toScriptJson.
                contentStr = contentStr.replace("{MODMODO_SERVER_USERREPORT_DATA_JSON:{}}", toScriptJson(report.toString()));
                Logger.info("***:" + contentStr);

            } catch (Exception e) {
                // Failures are only printed, and the post below still loads whatever contentStr
                // held at that point.
                e.printStackTrace();
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and asset stream it
                // wraps.
                if (bufR != null) {
                    try {
                        bufR.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The anonymous Runnable can only capture a final local, so contentStr is copied
            // first.
            final String finalContent = contentStr;
            // post queues the load on the WebView's UI thread, so it runs after the current work
            // finishes.
            wView.post(new Runnable() {

                @Override
                public void run() {
                    // The asset base URL lets relative references in log.html resolve to files in
                    // the app's assets.
                    wView.loadDataWithBaseURL("file:///android_asset/", finalContent, "text/html", "utf-8", "");
                }
            });

        }
    }

    private static String toScriptJson(String json) {
        String normalized;
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                normalized = value.toString();
            } else {
                normalized = "{}";
            }
        } catch (JSONException e) {
            normalized = "{}";
        }
        // JSON text from toString can contain these chars only inside string values, so the swaps
        // change only how the text is written, not the value it parses to.
        return normalized.replace("<", "\\u003c").replace(">", "\\u003e").replace("&", "\\u0026")
                .replace(String.valueOf((char) 0x2028), "\\u2028").replace(String.valueOf((char) 0x2029), "\\u2029");
    }

    // **************************************BtnClick************************************
    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; clicks from any other view are ignored.
        switch (v.getId()) {
        case R.id.iv_back_chart:
            back();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Opens ChartActivity explicitly instead of returning to the previous screen, then finishes;
     * the transition override must come straight after startActivity.
     */
    private void back() {
        Intent intent = new Intent(mContext, ChartActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        finish();
    }

}
