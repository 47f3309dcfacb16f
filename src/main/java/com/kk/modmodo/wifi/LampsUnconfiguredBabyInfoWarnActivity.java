/*
 * Full-screen prompt that shows how many lamps lack a child, read from the "lampsCount" extra, and
 * offers two exits. One exit opens the unconfigured-lamp list to configure them, and the other
 * goes straight to NMainActivity. Each exit finishes this screen, so Back from either target does
 * not return here.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;

/**
 * 台灯配置宝贝信息提醒
 */
public class LampsUnconfiguredBabyInfoWarnActivity extends Activity {
	
	private ImageView iv_left_goback;
	private TextView tvTltleText;
	private RelativeLayout rl_configure_view;
	private RelativeLayout rl_unconfigure_view;
	
	private int lampsCount = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The fullscreen flag is added before setContentView so the layout is shown without the
    	// status bar.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.lamps_unconfigure_baby_info_warn_activity);
    	
    	initView();
    	initListener();
    }

	private void initView(){
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		iv_left_goback.setVisibility(View.GONE);
		
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		// The count comes straight from the launching intent and reads 0 if no "lampsCount" extra
		// was given.
		tvTltleText.setText("你有" + getIntent().getIntExtra("lampsCount", 0) + "台灯没有配置宝贝");
		
		rl_configure_view = (RelativeLayout) findViewById(R.id.rl_configure_view);
		rl_unconfigure_view = (RelativeLayout) findViewById(R.id.rl_unconfigure_view);
	}
	
	private void initListener(){
		rl_configure_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // No count is passed on because the list screen fetches the lamps itself.
                Intent addNewWifiDevice=new Intent(LampsUnconfiguredBabyInfoWarnActivity.this, LampsUnconfiguredBabyInfoActivity.class);
                startActivity(addNewWifiDevice);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
			}
		});
		
		rl_unconfigure_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(LampsUnconfiguredBabyInfoWarnActivity.this, NMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
			}
		});
	}
	

}
