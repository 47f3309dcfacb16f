/*
 * Static service-details screen that sets the title to "服务详情". The back arrow and the system back
 * key both open NMainActivity with a slide animation and finish this screen.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

/**
 * 服务时间购买的详情
 *
 */
public class ServicesDelActivity extends Activity {

    private Context mContext;

    private TextView tv_title;

    @Override
    protected void onCreate(Bundle arg0) {

        super.onCreate(arg0);
        mContext = this;
        setContentView(R.layout.services_del);

        tv_title = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tv_title.setText("服务详情");
        findViewById(R.id.iv_left_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Starts NMainActivity instead of simply returning to the previous screen.
     */
    private void back() {
        Intent intent = new Intent(mContext, NMainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        finish();
    }
}
