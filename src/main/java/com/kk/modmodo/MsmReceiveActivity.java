/*
 * Shows a help screen for users who get no SMS code and sends them back to the screen they came
 * from. The receive_password extra picks ForgetPassWordActivity as the return target, otherwise
 * LoginActivity; both the back key and the title-bar back icon take this path, and the activity
 * finishes so it leaves the back stack.
 */
package com.kk.modmodo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class MsmReceiveActivity extends Activity {

	private Context mContext;
	private boolean receive_password;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext=this;
		// Defaults to false, so a launch without the extra returns to login.
		receive_password = getIntent().getBooleanExtra("receive_password", false);
		setContentView(R.layout.activity_msm);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("收不到验证码");
		findViewById(R.id.iv_left_goback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backLogin();
			}
		});
	}

	private void backLogin() {
		if(receive_password){
			Intent mIntent = new Intent(mContext, ForgetPassWordActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}else{
			Intent mIntent = new Intent(mContext, LoginActivity.class);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		backLogin();
	}

}
