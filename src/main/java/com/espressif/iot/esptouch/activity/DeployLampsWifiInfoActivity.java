/*
 * Collects the Wi-Fi name and password that a lamp should join and sends them to it through an
 * Esptouch task. On start the name field is filled from the phone's current connection, and a
 * WifiBroad receiver posts message 100 to uiHandler so the field and status text follow later
 * Wi-Fi changes. onCreate must run initHandler before initData, because initData registers the
 * receiver with uiHandler. Tapping the next-step area starts EsptouchAsyncTask3, which shows a
 * progress dialog, runs the task in the background and then switches the dialog to a success or
 * failure panel. Confirming a success opens the next screen, chosen by
 * Constants.MyLampDetailsFlag.
 */
package com.espressif.iot.esptouch.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.kk.bean.AppManager;
import com.kk.modmodo.R;
import com.kk.modmodo.wifi.MyLampDetailsActivity;
import com.kk.modmodo.wifi.SeekWifiDevicesActivity;
import com.kk.modmodo.wifi.WifiAddNewDevicesActivity;
import com.kk.utils.Constants;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.WifiAdmin;
import com.kk.utils.WifiBroad;
import com.kk.view.DeployLampsWifiDialog;

import java.util.List;

/**
 * 配置灯光 页面信息添加
 */
public class DeployLampsWifiInfoActivity extends Activity {
	private Context mContext;
	private TextView tvTltleText;
	private TextView tv_buttom_goback;
	private TextView tv_wifi_ssid;// 显示wifi名称信息
	private RelativeLayout rl_next_step;
	private RelativeLayout rl_eye_view;
	private ImageView iv_left_goback;
	private ImageView iv_arrow_right;
	private ImageView iv_deploy_wifi;
	private EditText et_wifi_name;
	private EditText et_wifi_pwd;
	/**
	 * True while the password is shown in plain text; each tap on the eye view flips it.
	 */
	private boolean isEyeFlag = false;
	/**
	 * Starts true and stays true until initData or a message 100 finds a usable connection.
	 */
	private boolean wifiUnavailable = true;
	private WifiAdmin wifiAdmin;
	/**
	 * Supplies the BSSID of the current connection and the SSID conversion used in doInBackground.
	 */
	private EspWifiAdminSimple mWifiAdmin;// 用于获取wifi信息
	private WifiBroad wifiBroad;
	private Handler uiHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deploy_lamps_wifi_info_activity);
		mContext = this;
		wifiAdmin = new WifiAdmin(mContext);
		mWifiAdmin = new EspWifiAdminSimple(this);
		initView();
		initListener();
		initHandler();
		initData();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
		tv_wifi_ssid = (TextView) findViewById(R.id.tv_wifi_ssid);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("配置台灯wifi");
		rl_eye_view = (RelativeLayout) findViewById(R.id.rl_eye_view);
		rl_next_step = (RelativeLayout) findViewById(R.id.rl_next_step);
		et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
		et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
		tv_buttom_goback = (TextView) findViewById(R.id.tv_buttom_goback);
		iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
		iv_deploy_wifi = (ImageView) findViewById(R.id.iv_deploy_wifi);
		// Glide plays an animated GIF from the app's assets in the illustration view.
		Glide.with(mContext).load("file:///android_asset/deploy_wifi_g.gif").into(iv_deploy_wifi);
		// The flag only changes the button styling: highlighted background and no arrow when set,
		// white background with an arrow otherwise; the label is the same either way.
		if (Constants.MyLampDetailsFlag) {
			rl_next_step.setBackgroundColor(mContext.getResources().getColor(R.color.toolbar));
			iv_arrow_right.setVisibility(View.GONE);
			tv_buttom_goback.setText("开始配置");
			tv_buttom_goback.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {// 显示箭头
			iv_arrow_right.setVisibility(View.VISIBLE);
			tv_buttom_goback.setText("开始配置");
			rl_next_step.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			tv_buttom_goback.setTextColor(mContext.getResources().getColor(R.color.custom_kk_black));

		}

	}

	/**
	 * 初始化监听
	 */
	private void initListener() {
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		rl_eye_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isEyeFlag) {
					isEyeFlag = false;
					et_wifi_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

				} else {
					isEyeFlag = true;
					et_wifi_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				// Changing the transformation method moves the cursor, so it is put back at the
				// end of the current text.
				et_wifi_pwd.setSelection(et_wifi_pwd.getText().toString().length());// 设置光标的位置到末尾
			}

		});
		rl_next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connection state is checked again at tap time rather than taken from
				// wifiUnavailable, so a stale flag cannot start a task without Wi-Fi.
				if (WifiAdmin.isWiFiNetworkConnected(mContext)) {
					String apSsid = et_wifi_name.getText().toString();
					String apPassword = et_wifi_pwd.getText().toString();
					String apBssid = mWifiAdmin.getWifiConnectedBssid();
					// Always "YES", so doInBackground always builds the task with isSsidHidden set
					// to true.
					String isSsidHiddenStr = "YES";
					// Parsed to 1 in doInBackground, so executeForResults is asked for a single
					// result.
					String taskResultCountStr = "1";
					// The argument order is ssid, bssid, password, hidden flag, count;
					// doInBackground reads params[0] through params[4] in exactly this order.
					new EsptouchAsyncTask3().execute(apSsid, apBssid, apPassword, isSsidHiddenStr, taskResultCountStr);
				} else {
					ToolToast.showLong("wifi断开，请连接至wifi状态");
				}

			}
		});
	}

	/**
	 * 初始化uiHandler
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Receives message 100 from the WifiBroad registered in registWifiBroad, whose data
		// carries the "isWifiFlag" boolean.
		uiHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 100:
					// wifiUnavailable true means no usable wifi; false means connected. This matches
					// initData, which sets it to false on success.
					wifiUnavailable = msg.getData().getBoolean("isWifiFlag");
					if (wifiUnavailable) {
						tv_wifi_ssid.setText("请输入可用wifi网络信息");
						et_wifi_name.setText("");
						ToolToast.showLong("wifi断开，请连接至wifi状态");
					} else {
						if (wifiAdmin != null) {
							wifiAdmin = null;
							// A new WifiAdmin is created so that getSSID and isExsits reflect the
							// network after the change.
							wifiAdmin = new WifiAdmin(mContext);
						}
						// An empty SSID is treated the same as a lost connection and clears the
						// name field.
						if (!wifiAdmin.getSSID().equals("")) {
							if (wifiAdmin.isExsits(wifiAdmin.getSSID())) {
								tv_wifi_ssid.setText("手机已连接wifi：" + wifiAdmin.getSSID());
								et_wifi_name.setText(wifiAdmin.getSSID());
								if (et_wifi_name.getText().toString().length() > 0) {
									et_wifi_name.setSelection(et_wifi_name.getText().toString().length());// 设置光标的位置到末尾
								}
								// Moves focus to the password field, since the name is already
								// filled in.
								et_wifi_pwd.setFocusable(true);
								et_wifi_pwd.requestFocus();
								et_wifi_pwd.setFocusableInTouchMode(true);
							}
						} else {
							tv_wifi_ssid.setText("请输入可用wifi网络信息");
							et_wifi_name.setText("");
							ToolToast.showLong("wifi断开，请连接至wifi状态");
						}
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Registers first so that changes after this initial check still reach uiHandler.
		registWifiBroad();
		// Three checks must all pass before the name is pre-filled: Wi-Fi connected, SSID not
		// empty, and isExsits true for that SSID; each failing branch clears the field and shows
		// the same toast.
		if (WifiAdmin.isWiFiNetworkConnected(mContext)) {// 查看是否连接wifi
			if (!wifiAdmin.getSSID().equals("")) {// 检查获取当前wifi名
				if (wifiAdmin.isExsits(wifiAdmin.getSSID())) {// 检查当前wifi是否可用
					wifiUnavailable = false;
					tv_wifi_ssid.setText("手机已连接wifi：" + wifiAdmin.getSSID());
					et_wifi_name.setText(wifiAdmin.getSSID());
					if (et_wifi_name.getText().toString().length() > 0) {
						et_wifi_name.setSelection(et_wifi_name.getText().toString().length());// 设置光标的位置到末尾
					}
					et_wifi_pwd.setFocusable(true);
					et_wifi_pwd.requestFocus();
					et_wifi_pwd.setFocusableInTouchMode(true);
				} else {
					et_wifi_name.setText("");
					tv_wifi_ssid.setText("请输入可用wifi网络信息");
					ToolToast.showLong("wifi断开，请连接至wifi状态");
				}
			} else {
				et_wifi_name.setText("");
				tv_wifi_ssid.setText("请输入可用wifi网络信息");
				ToolToast.showLong("wifi断开，请连接至wifi状态");
			}

		} else {
			et_wifi_name.setText("");
			tv_wifi_ssid.setText("请输入可用wifi网络信息");
			ToolToast.showLong("wifi断开，请连接至wifi状态");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in initData; unRegistWifiBroad nulls the field, so a second
		// call does nothing.
		unRegistWifiBroad();// 注销wifi广播
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret; // 处理返回事件

		// Back is routed through goBack, so it always opens WifiAddNewDevicesActivity with the
		// slide animation instead of simply returning to the previous screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 返回
	 */
	private void goBack() {
		// Starts the device-adding screen explicitly and then finishes this one.
		Intent addNewWifiDevice = new Intent(this, WifiAddNewDevicesActivity.class);
		startActivity(addNewWifiDevice);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		this.finish();
	}

	/**
	 * 注册广播接收
	 */
	public void registWifiBroad() {
		// uiHandler must already exist here; otherwise the receiver would get a null handler.
		wifiBroad = new WifiBroad(uiHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		registerReceiver(wifiBroad, filter);
	}

	/**
	 * 注销广播
	 */
	public void unRegistWifiBroad() {
		// The null check lets this be called when registration never happened or was already
		// undone.
		if (wifiBroad != null) {
			unregisterReceiver(wifiBroad);
			wifiBroad = null;
		}
	}

	/**
	 * Attached to every EsptouchTask in doInBackground; each added result is passed on to
	 * onEsptoucResultAddedPerform.
	 */
	private IEsptouchListener myListener = new IEsptouchListener() {

		@Override
		public void onEsptouchResultAdded(final IEsptouchResult result) {
			onEsptoucResultAddedPerform(result);
		}
	};

	/**
	 * Switches to the UI thread, since the listener may be called from the task's worker thread.
	 */
	private void onEsptoucResultAddedPerform(final IEsptouchResult result) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

			}

		});
	}

	/**
	 * Runs one configuration attempt, with the dialog showing progress, then success or failure.
	 */
	private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
		private DeployLampsWifiDialog deployWifiDialog;
		/**
		 * Read by the dialog's confirm handler; only a true value leads to navigation.
		 */
		private boolean isSucceedFlag = false;// 默认显示失败
		/**
		 * Guards mEsptouchTask between doInBackground and the dialog's cancel callback, which runs
		 * on the UI thread.
		 */
		private final Object mLock = new Object();
		private IEsptouchTask mEsptouchTask;

		@Override
		protected void onPreExecute() {
			deployWifiDialog = new DeployLampsWifiDialog(DeployLampsWifiInfoActivity.this);
			deployWifiDialog.setCanceledOnTouchOutside(false);// 点击外部不可取消
			deployWifiDialog.rl_content_deploy_view.setVisibility(View.VISIBLE);
			deployWifiDialog.rl_content_succeed.setVisibility(View.GONE);
			deployWifiDialog.rl_content_fail.setVisibility(View.GONE);
			deployWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Under the lock, onCancel sees either no task yet or one whose construction
					// and listener setup are complete, never one half built.
					synchronized (mLock) {
						Logger.info("progress dialog is canceled");
						if (mEsptouchTask != null) {
							mEsptouchTask.interrupt();
						}
					}
				}
			});
			deployWifiDialog.tv_confirm_text.setText("请稍等...");
			deployWifiDialog.setOnDeployWifiClickListener(new DeployLampsWifiDialog.OnDeployWifiClickListener() {

				@Override
				public void confirm() {
					// The dialog is always dismissed; leaving the screen only happens after a
					// success.
					deployWifiDialog.dismiss();
					if (isSucceedFlag) {// 配置wifi成功
						Intent addNewWifiDevice;
						if (Constants.MyLampDetailsFlag) {
							// The flag is reset so the next configuration takes the default path
							// unless a caller sets it again.
							Constants.MyLampDetailsFlag = false;
							addNewWifiDevice = new Intent(DeployLampsWifiInfoActivity.this, MyLampDetailsActivity.class);
						} else {
							// Finishes any existing SeekWifiDevicesActivity before starting a new
							// one with the "isAddFalg" extra, so the list screen is rebuilt.
							AppManager.getAppManager().finishActivity(SeekWifiDevicesActivity.class);// 关闭页面重新显示
							addNewWifiDevice = new Intent(DeployLampsWifiInfoActivity.this, SeekWifiDevicesActivity.class);
							addNewWifiDevice.putExtra("isAddFalg", true);
						}
						startActivity(addNewWifiDevice);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						DeployLampsWifiInfoActivity.this.finish();
					}
				}

			});
			deployWifiDialog.show();
			deployWifiDialog.tv_confirm_text.setTextColor(mContext.getResources().getColor(R.color.custom_kk_gray));
			// Confirm stays disabled until onPostExecute enables it, so it cannot be pressed while
			// configuration is running.
			deployWifiDialog.rlConfirm.setEnabled(false);

		}

		@Override
		protected List<IEsptouchResult> doInBackground(String... params) {
			int taskResultCount = -1;
			synchronized (mLock) {
				// The typed name is passed through getWifiConnectedSsidAscii before it is given to
				// the task.
				String apSsid = mWifiAdmin.getWifiConnectedSsidAscii(params[0]);
				String apBssid = params[1];
				String apPassword = params[2];
				String isSsidHiddenStr = params[3];
				String taskResultCountStr = params[4];
				boolean isSsidHidden = false;
				// Any value other than "YES" leaves isSsidHidden false.
				if (isSsidHiddenStr.equals("YES")) {
					isSsidHidden = true;
				}
				taskResultCount = Integer.parseInt(taskResultCountStr);
				mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword,
						isSsidHidden, DeployLampsWifiInfoActivity.this);
				mEsptouchTask.setEsptouchListener(myListener);
			}
			// This runs outside the lock, so onCancel can take the lock and call interrupt while
			// the task is still working.
			return mEsptouchTask.executeForResults(taskResultCount);
		}

		@Override
		protected void onPostExecute(List<IEsptouchResult> result) {
			deployWifiDialog.rlConfirm.setEnabled(true);
			// Expects the returned list to hold at least one entry; the first one decides
			// cancelled, success or failure.
			IEsptouchResult firstResult = result.get(0);
			// check whether the task is cancelled and no results received
			if (!firstResult.isCancelled()) {
				int count = 0;
				// max results to be listed, if it is more than maxDisplayCount,
				// just note the count of redundant ones
				final int maxDisplayCount = 5;
				if (firstResult.isSuc()) {
					StringBuilder sb = new StringBuilder();
					for (IEsptouchResult resultInList : result) {
						sb.append("Esptouch success, bssid = " + resultInList.getBssid() + ",InetAddress = "
								+ resultInList.getInetAddress().getHostAddress() + "\n");
						count++;
						// Stops after five entries; for example, with 7 results count reaches 5,
						// and the next check appends that 2 more results are not shown.
						if (count >= maxDisplayCount) {
							break;
						}
					}
					if (count < result.size()) {
						sb.append("\nthere's " + (result.size() - count) + " more result(s) without showing\n");
					}
					// 显示配置过成功的的界面
					deployWifiDialog.rl_content_succeed.setVisibility(View.VISIBLE);
					deployWifiDialog.rl_content_deploy_view.setVisibility(View.GONE);
					deployWifiDialog.rl_content_fail.setVisibility(View.GONE);
					// Set before the user can press confirm, which was enabled at the top of this
					// method.
					isSucceedFlag = true;
					deployWifiDialog.tv_confirm_text.setText("确   定");
					deployWifiDialog.tv_confirm_text.setTextColor(mContext.getResources().getColor(R.color.custom_kk_black));

				} else {
					// With this false, confirm only dismisses the dialog, so the user stays here
					// and can edit the details and try again.
					isSucceedFlag = false;
					// 显示配置过失败的的界面
					deployWifiDialog.rl_content_fail.setVisibility(View.VISIBLE);
					deployWifiDialog.rl_content_deploy_view.setVisibility(View.GONE);
					deployWifiDialog.rl_content_succeed.setVisibility(View.GONE);
					deployWifiDialog.tv_confirm_text.setText("知道了");
					deployWifiDialog.tv_confirm_text.setTextColor(mContext.getResources().getColor(R.color.toolbar));
				}
			}
		}
	}
}
