/*
 * Shows five animated help images loaded from app assets, and returns to the homework screen on
 * the back key or the back icon.
 */
package com.kk.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kk.modmodo.R;
import com.kk.utils.Tools;

public class SubWorkHelpActivity extends FragmentActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView back;
	private TextView title;

	private ImageView help_gif1;
	private ImageView help_gif2;
	private ImageView help_gif3;
	private ImageView help_gif4;
	private ImageView help_gif5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.sub_help_activity);
		initViewAndListener();
		initData();
	}

	private void initViewAndListener() {
		title = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		title.setText("帮助");
		back = (ImageView) findViewById(R.id.iv_left_goback);

		help_gif1 = (ImageView) findViewById(R.id.iv_help_gif1);
		help_gif2 = (ImageView) findViewById(R.id.iv_help_gif2);
		help_gif3 = (ImageView) findViewById(R.id.iv_help_gif3);
		help_gif4 = (ImageView) findViewById(R.id.iv_help_gif4);
		help_gif5 = (ImageView) findViewById(R.id.iv_help_gif5);
		back.setOnClickListener(this);
	}

	private void initData() {
		// Asset names 1.gif to 5.gif go to help_gif1 to help_gif5 in the same order; renaming an
		// asset means changing the matching path here.
		Tools.loadGifImage(mContext, "file:///android_asset/1.gif", help_gif1, true);
		Tools.loadGifImage(mContext, "file:///android_asset/2.gif", help_gif2, true);
		Tools.loadGifImage(mContext, "file:///android_asset/3.gif", help_gif3, true);
		Tools.loadGifImage(mContext, "file:///android_asset/4.gif", help_gif4, true);
		Tools.loadGifImage(mContext, "file:///android_asset/5.gif", help_gif5, true);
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
	 * Returns to SubWorkActivity. The help link in SubWorkActivity did not finish that screen,
	 * so its earlier instance is still in the back stack and is brought back to the front.
	 */
	private void back() {
		Intent intent = new Intent(mContext, SubWorkActivity.class);
		// CLEAR_TOP removes any screens above the existing SubWorkActivity. SINGLE_TOP makes that
		// instance receive onNewIntent instead of being recreated, so its onCreate does not run
		// again, but its onResume does, which repeats the microphone check unless settings were
		// already opened.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// If no earlier SubWorkActivity exists, a new one is created and CLEAR_TOP removes
		// nothing, so this call is what closes the help screen.
		finish();
	}
}
