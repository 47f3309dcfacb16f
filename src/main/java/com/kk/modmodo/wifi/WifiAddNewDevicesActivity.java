/*
 * Shows the first step of adding a lamp: a title, an animated lamp image loaded from the app
 * assets, and three exits. Next opens DeployLampsWifiInfoActivity and Skip opens NMainActivity.
 * The back arrow and the hardware back key both go through goBack, whose target depends on the
 * shared static Constants.MyLampDetailsFlag. Every exit starts the next screen and finishes this
 * one, so this screen is not kept under the next.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.espressif.iot.esptouch.activity.DeployLampsWifiInfoActivity;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;

public class WifiAddNewDevicesActivity extends Activity {

	private Context mContext;// 上下文
	private ImageView iv_left_goback;// 返回
	private TextView tvTltleText;// 标题
	private TextView tv_right_text;// 右侧文字
	private RelativeLayout rl_right_view;// 右侧跳过按钮
	private RelativeLayout rl_next_step;// 下一步
	private ImageView iv_table_lamp;// 台灯图片
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_add_new_devices_activity);
		mContext = this;
		
		initView();
		initListener();	
		
	}
	
	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("添加新台灯");
		rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		rl_right_view.setVisibility(View.VISIBLE);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		tv_right_text.setText("跳过");
		rl_next_step = (RelativeLayout) findViewById(R.id.rl_next_step);
		iv_table_lamp = (ImageView) findViewById(R.id.iv_table_lamp);
		// The GIF is read from the app's assets folder through Glide rather than from a drawable
		// resource.
		loadGifImage(mContext, "file:///android_asset/table_lamp_g.gif", iv_table_lamp);
	}
	
	//加载gif图片
	private void loadGifImage(Context mContext,String Url,ImageView gifView) {
		if (mContext != null) {
			// Nothing loads when the context is null; RESOURCE caching writes the decoded image to
			// disk, so later visits can skip decoding the asset.
			RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
			Glide.with(mContext).load(Url).apply(requestOptions).into(gifView);
		}
		
	}

	// 监听事件
	private void initListener() {
		// 点击返回键
		iv_left_goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// 点击跳过操作
		rl_right_view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//主界面
						Intent intent = new Intent(WifiAddNewDevicesActivity.this,NMainActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						finish();
					}
				});
		
		// 点击下一步
		rl_next_step.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//台灯WiFi配置页面
						Intent addNewWifiDevice = new Intent(WifiAddNewDevicesActivity.this, DeployLampsWifiInfoActivity.class);
						startActivity(addNewWifiDevice);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
						finish();
					}
				});
	}
	
	//返回键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back key-down goes through goBack and is consumed; other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 公共操作，返回到前一个界面
	private void goBack() {
		Intent addNewWifiDevice = null;
		if (Constants.MyLampDetailsFlag) {//我的台灯列表进入添加，退回到我的台灯
			// The shared flag is cleared before returning to lamp details, so later screens take
			// their default paths; unlike the baby picker, no lampId is passed on either branch.
			Constants.MyLampDetailsFlag = false;
			addNewWifiDevice = new Intent(WifiAddNewDevicesActivity.this,MyLampDetailsActivity.class);
		} else {//否则退回到添加方式
			addNewWifiDevice = new Intent(WifiAddNewDevicesActivity.this,SelectAddDevicesWayActivity.class);
		}
		startActivity(addNewWifiDevice);
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		finish();
	}

	
}
