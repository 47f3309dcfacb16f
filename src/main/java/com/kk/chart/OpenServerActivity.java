/*
 * Runs the open-service screen. It reads the "Uid" tag into userId, creates a Handler, binds views
 * and click listeners, then adjusts the layout for the screen height. Each of the four content
 * areas starts another activity with a left-push transition and finishes this one. The two demo
 * areas pass "isTemplateFlag" true, and the dialog area opens TemplateAlertWebActivity with
 * "urlFlag" true. The back arrow and the back key return to NMainActivity, and the key first
 * closes serverDialog if it is showing.
 */
package com.kk.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.modmodo.TemplateAlertWebActivity;
import com.kk.personal.OpenServerDialog;
import com.kk.utils.Logger;
import com.kk.utils.ToolUnit;
import com.kk.utils.Tools;
import com.kk.view.banner.RollVerticalView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: This is the open service page.
 */
public class OpenServerActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_demo_work;
	private LinearLayout ll_demo_report;
	private RollVerticalView vertical_view;
	private TextView tv_open;
	private LinearLayout ll_bg_dynamic;
	private LinearLayout open_server_dialog;
	private TextView free_experience;

	private ImageView coach_new;
	private TextView right_text;
	private RelativeLayout right_view;

	private Context mContext;

	private int userId;
	private ImageView backView;
	private OpenServerDialog serverDialog;
	/**
	 * Set to true only by the handler, when the received status reports a true result.
	 */
	private boolean urlFlag;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds it; that is the main
	 * thread here, since initHandler runs in onCreate.
	 */
	private Handler uiHandler;

	// *******************************OnCreate*****************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.open_server_activity);
		userId = Tools.getTagInt(mContext, "Uid");
		// The handler is built before the views are bound. It still finds free_experience set,
		// because its messages are handled on the main thread only after onCreate returns.
		initHandler();
		initViewAndListener();
		initData();
	}

	private void initViewAndListener() {
		coach_new = (ImageView) findViewById(R.id.iv_coach_new);
		backView = (ImageView) findViewById(R.id.iv_left_goback);
		backView.setOnClickListener(this);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_open.getPaint().setFakeBoldText(true); // 中间试题加粗
		free_experience = (TextView) findViewById(R.id.tv_free_experience);
		open_server_dialog = (LinearLayout) findViewById(R.id.ll_open_server_dialog);
		ll_demo_report = (LinearLayout) findViewById(R.id.ll_demo_report);
		ll_demo_report.setOnClickListener(this);
		ll_demo_work = (LinearLayout) findViewById(R.id.ll_demo_work);
		ll_demo_work.setOnClickListener(this);
		ll_bg_dynamic = (LinearLayout) findViewById(R.id.ll_bg_dynamic);
		open_server_dialog.setOnClickListener(this);
		right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		right_view.setVisibility(View.VISIBLE);
		right_view.setOnClickListener(this);
		right_text = (TextView) findViewById(R.id.tv_right_text);
		right_text.setText("兑换");

		vertical_view = (RollVerticalView) findViewById(R.id.vertical_view);
	}

	private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The status arrives as a JSON string under the bundle key "freeStatus".
				case 708: // 获取体验状态
					String freeStatus = msg.getData().getString("freeStatus");
					try {
						JSONObject json = new JSONObject(freeStatus.toString());
						// optInt returns 0 when error_code is missing, so a reply without that key
						// takes the same branch as one with error_code 0.
						if (json.optInt("error_code") == 0) {
							JSONObject object = json.optJSONObject("content");
							if (object.optBoolean("result")) {
								free_experience.setText("领取3天免费体验");
								urlFlag = true;
							}
							// This break leaves the switch, so the log line below runs only when
							// error_code is not 0 or parsing threw.
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Logger.info("freeStatus:  " + freeStatus);
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// *****************************************initData***************************************
	private void initData() {
		// The height is 0 when isNavigationBarShow reports no bar, and in that case the if below
		// changes nothing.
		int navigationBarHeight = getNavigationBarHeight(this);
		// getSceenHeight leaves out the navigation bar, so adding its height back gives the full
		// screen height. For example, 1794 + 126 = 1920, which is not above 1920, so the coach
		// image is swapped instead of resizing the layout.
		int screenHeight = getSceenHeight(this) + navigationBarHeight;// 得到屏幕的高度
		Logger.info("hh  高度..." + screenHeight);
		if (navigationBarHeight > 0) {// 有返回键等按钮
			if (screenHeight > 1920) {// 调节布局高度
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_bg_dynamic.getLayoutParams();
				// 385 dip is converted to pixels with ToolUnit.dipTopx before it is set as the
				// fixed height of the background block.
				params.height = ToolUnit.dipTopx(385);
				ll_bg_dynamic.setLayoutParams(params);
			} else {// 更改图片高度
				coach_new.setImageResource(R.drawable.coach_new_new);
			}
		}
	}

	// ********************************************onClick*********************************
	@Override
	public void onClick(View vID) {
		switch (vID.getId()) {
		// 兑换
		case R.id.rl_right_view:
			Intent intent = new Intent(mContext, UseExchangeActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		case R.id.ll_demo_work:
			Intent intentAssignment = new Intent(mContext, AssignmentDetailsActivity.class);
			intentAssignment.putExtra("isTemplateFlag", true);
			startActivity(intentAssignment);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		case R.id.ll_demo_report:
			Intent intentLearnReport = new Intent(mContext, LearnReportDetailsActivity.class);
			intentLearnReport.putExtra("isTemplateFlag", true);
			startActivity(intentLearnReport);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		case R.id.ll_open_server_dialog:
			Intent intentP = new Intent(mContext, TemplateAlertWebActivity.class);
			intentP.putExtra("urlFlag", true);
			startActivity(intentP);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();
			break;

		case R.id.iv_left_goback:
			back();
			break;

		default:
			break;
		}
	}

	/**
	 * 监听keyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the ACTION_DOWN of the back key. A showing serverDialog is dismissed and
		// cleared first; only when no dialog is showing does the key leave the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (serverDialog != null && serverDialog.isShowing()) {
				serverDialog.dismiss();
				serverDialog = null;
			} else {
				back();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void back() {
		Intent intent = new Intent(mContext, NMainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

	// **********************************************机型适配******************************************
	public boolean isNavigationBarShow() {
		// On API 17 and above, the real display size is compared with the size apps are given; a
		// different height is taken to mean an on-screen bar takes part of the screen.
		if (Build.VERSION.SDK_INT >= 17) {
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			display.getSize(size);
			display.getRealSize(realSize);
			return realSize.y != size.y;
		} else {
			// Below API 17, a device with neither a hardware menu key nor a back key is assumed to
			// show an on-screen bar.
			boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			if (menu || back) {
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * Reads the system dimen navigation_bar_height in pixels, and only when isNavigationBarShow is
	 * true; otherwise it returns 0.
	 */
	private int getNavigationBarHeight(Activity activity) {
		int result = 0;
		if (isNavigationBarShow()) {
			Resources res = activity.getResources();
			int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Display.getHeight gives the height apps can use, so it does not include an on-screen
	 * navigation bar.
	 */
	private static int getSceenHeight(Activity m) {
		// 屏幕高度（像素），不含虚拟功能键高度
		return m.getWindowManager().getDefaultDisplay().getHeight();
	}

}
