/*
 * Shows one lamp's details and lets the signed-in user bind it to their account. onCreate reads
 * the user id from a stored tag and the lamp's id, name, firmware, colour index and a return flag
 * from the intent, builds the views and a handler, then, for a positive lampId, requests the
 * lamp's detail and its children over one shared AsyncHttpClient. Replies come back to uiHandler
 * as numbered messages, whose handling fills in the name, device id, firmware and colour, shows up
 * to two child avatars and sets lampBundleFlag. The next-step button reads that flag to either
 * toast or send a bind request. A successful bind stores the lamp id, closes NMainActivity and
 * opens DeployLampsInfoActivity.
 */
package com.kk.modmodo.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.kk.bean.AppManager;
import com.kk.bean.PersonLampDetail;
import com.kk.engine.DeployUserLampsInfo;
import com.kk.engine.LampProtocolDoc;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.personal.CircularImage;
import com.kk.utils.Constants;
import com.kk.utils.JsonUtil;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAddDeviceActivity extends Activity {

	private Context mContext;
	private ImageView iv_left_goback;
	private TextView tvTltleText;
	private TextView tv_buttom_goback;
	private RelativeLayout rl_next_step;
	private TextView tv_devices_id;
	private TextView tv_devices_id1;
	private TextView tv_devices_state;
	private TextView tv_baby_state;
	private ImageView iv_lamp_head;

	private RelativeLayout rl_baby_icon1_view;
	private RelativeLayout rl_baby_icon2_view;
	private CircularImage iv_baby_icon1;
	private CircularImage iv_baby_icon2;
	/**
	 * Id stored under the "Uid" tag; it is matched against the lamp's member ids and forms part of
	 * the storage key written on a successful bind.
	 */
	private int userID;
	private Handler uiHandler;
	private AsyncHttpClient httpClient;
	/**
	 * Chooses where goBack returns: true opens MipcaActivityCapture, false opens
	 * SeekWifiDevicesActivity.
	 */
	private boolean RQCodeFlag = false;

	/**
	 * Stays -1 when the intent has no "lampId", and then initData sends no request.
	 */
	private int lampId;
	private String lampsDevicesId;
	private String lampsDevicesName;
	private String lampFirmVer;
	/**
	 * Becomes true on a member match or a 304 reply. Within this class it is set back to false
	 * only by a 404 reply.
	 */
	private boolean lampBundleFlag = false;
	/**
	 * Indexed by lampIndex, so that value must lie from 0 to 5. For example, 1 picks the green
	 * base, and both 0 and 5 pick the white one.
	 */
	private int[] lampBaseIcon = { R.drawable.lamp_base_white,
			R.drawable.lamp_base_green, R.drawable.lamp_base_yellow,
			R.drawable.lamp_base_pink, R.drawable.lamp_base_blue,
			R.drawable.lamp_base_white };
	private int lampIndex = 0;
	private boolean destroyed = false;
	
    /**
     * The head drawable is used both while an avatar loads and when loading fails.
     */
    RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.head).error(R.drawable.head);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_add_devices_activity);
		mContext = this;
		userID = Tools.getTagInt(mContext, "Uid");
		RQCodeFlag = getIntent().getBooleanExtra("RQCodeFlag", false);
		lampId = getIntent().getIntExtra("lampId", -1);
		lampsDevicesId = getIntent().getStringExtra("lampsDevicesId");
		lampsDevicesName = getIntent().getStringExtra("lampsDevicesName");
		lampFirmVer = getIntent().getStringExtra("lampFirmVer");
		lampIndex = getIntent().getIntExtra("lampIndex", 0);

		// This one client carries the detail, children and bind requests.
		httpClient = new AsyncHttpClient();
		// The intent values are read first because initView uses lampIndex and lampFirmVer. The
		// handler is built before initData because each request is handed uiHandler to post its
		// result to.
		initView();
		initListener();
		initHandler();
		initData();
	}

	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("台灯信息");
		rl_next_step = (RelativeLayout) findViewById(R.id.rl_next_steps);
		tv_devices_id = (TextView) findViewById(R.id.tv_devices_id);
		tv_devices_id1 = (TextView) findViewById(R.id.tv_devices_id1);
		tv_devices_state = (TextView) findViewById(R.id.tv_devices_state);
		tv_baby_state = (TextView) findViewById(R.id.tv_baby_state);
		rl_baby_icon1_view = (RelativeLayout) findViewById(R.id.rl_baby_icon1_view);
		rl_baby_icon2_view = (RelativeLayout) findViewById(R.id.rl_baby_icon2_view);
		iv_baby_icon1 = (CircularImage) findViewById(R.id.iv_baby_icon1);
		iv_baby_icon2 = (CircularImage) findViewById(R.id.iv_baby_icon2);

		tv_buttom_goback = (TextView) findViewById(R.id.tv_buttom_goback);
		iv_lamp_head = (ImageView) findViewById(R.id.iv_lamp_head);
		// Shows the colour from the intent until a lamp detail reply replaces it.
		iv_lamp_head.setImageDrawable(mContext.getResources().getDrawable(
				lampBaseIcon[lampIndex]));
		// Shows the intent's firmware version until a lamp detail reply overwrites it.
		tv_devices_state.setText(lampFirmVer);
	}

	private void initListener() {
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		rl_next_step.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once the lamp counts as bound (by a 305 member match or a 304), a tap
				// only shows a toast and no bind request is sent.
				if (lampBundleFlag) {
					ToolToast.showShort("该台灯已添加到我的账户");
				} else {
					// Nothing changes on screen here: the outcome arrives later as a message on
					// uiHandler.
					LampProtocolDoc.bindUserLampFull(httpClient, userID,
							lampId, uiHandler);
				}
			}
		});
	}

	private void initHandler() {
		// Created in onCreate, the handler runs on the main thread, so every case may touch views
		// directly.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// After onDestroy only a bind reply (303) is handled, and a successful one only
				// stores the bound lamp: no screen is opened or closed.
				if (destroyed && msg.what != 303) {
					return;
				}
				switch (msg.what) {
				// Falls back to the name and device id passed in the intent and shows the unbound
				// colours.
				case 404: {
					tv_devices_id.setText(lampsDevicesName);
					tv_devices_id1.setText(lampsDevicesId + "");
					lampBundleFlag = false;
					tv_buttom_goback.setTextColor(mContext.getResources()
							.getColor(R.color.toolbar));
					rl_next_step.setBackgroundColor(mContext.getResources()
							.getColor(R.color.white));
				}
				break;
				case 305: {
					String LampInfo = msg.getData().getString("LampInfo");
					PersonLampDetail pod = new Gson().fromJson(LampInfo,
							PersonLampDetail.class);
					// A reply that fails to parse into a lamp, or that has a non-zero errorCode,
					// only shows a network-error toast and leaves the views as they were.
					if (pod != null && pod.getErrorCode() == 0 && pod.getContent() != null
							&& pod.getContent().getLamp() != null) {
						PersonLampDetail.Content.Lamp lampInfo = pod
								.getContent().getLamp();

						// The lamp's colour becomes the new index into lampBaseIcon, so it must be
						// 0 to 5.
						lampIndex = lampInfo.getLampBean().getLampColor();
						iv_lamp_head.setImageDrawable(mContext.getResources()
								.getDrawable(lampBaseIcon[lampIndex]));

						tv_devices_id.setText(lampInfo.getLampBean()
								.getLamp_name());
						tv_devices_id1.setText(lampInfo.getLampBean()
								.getLamp_device_id()
								+ "");
						// The flag is only ever raised here. For example, with userIds [7, 12] and
						// userID 12, the second pass sets it. With no match, it keeps whatever
						// value it already had.
						if (lampInfo.getUserIds() != null
								&& lampInfo.getUserIds().length > 0) {
							for (int i = 0; i < lampInfo.getUserIds().length; i++) {
								if (lampInfo.getUserIds()[i] == userID) {
									lampBundleFlag = true;
								}
							}
						}
						// A bound lamp gets a black label on the kk_custom background. An unbound
						// lamp gets a toolbar-coloured label on white.
						if (lampBundleFlag) {
							tv_buttom_goback
									.setTextColor(mContext.getResources()
											.getColor(R.color.custom_kk_black));
							rl_next_step.setBackgroundColor(mContext
									.getResources().getColor(R.color.kk_custom));
						} else {
							tv_buttom_goback.setTextColor(mContext
									.getResources().getColor(R.color.toolbar));
							rl_next_step.setBackgroundColor(mContext
									.getResources().getColor(R.color.white));
						}
						rl_next_step.invalidate();
						rl_next_step.postInvalidate();

						tv_devices_state.setText(lampInfo.getLampBean()
								.getLampFirmVer());
					} else {
						ToolToast.showShort("网络出错，请重试");
					}
				}
				break;
				case 201: {
					String allChildren = msg.getData().getString("allChildren");
					try {
						JSONObject job = new JSONObject(allChildren);
						// optInt gives 0 when errorCode is absent, so a reply without that field
						// takes the success path.
						int errorcode = job.optInt("errorCode");
						if (errorcode == 0) {
							String AllChildren = job.optString("content")
									.toString();
							if (AllChildren != null
									&& !AllChildren.equals("")) {
								// The children array sits under content.children. It is turned
								// back into JSON text and parsed again into a list of maps, one
								// per child.
								List<Map<String, Object>> listLocalLampsTemp = JsonUtil
										.parseArrayJson(JsonUtil
												.toJson(JsonUtil
														.parseMapJson(
																AllChildren)
														.get("children")));
								if (listLocalLampsTemp != null
										&& listLocalLampsTemp.size() > 0
										&& listLocalLampsTemp.get(0) != null) {
									// Any child at all hides the no-child text.
									tv_baby_state.setVisibility(View.GONE);
									// Only the first two children get an avatar slot
									for (int i = 0; i < listLocalLampsTemp
											.size(); i++) {
										if (i == 0) {
											rl_baby_icon1_view
													.setVisibility(View.VISIBLE);
											// A blank avatar skips the Glide load, so the slot
											// keeps its current image.
											if (!listLocalLampsTemp.get(i)
													.get("avatar").toString()
													.equals("")) {
												Glide.with(mContext)
												.load(
													listLocalLampsTemp.get(i)
														.get("avatar")
														.toString()).apply(options)
														.into(iv_baby_icon1);
											}
										} else if (i == 1) {
											rl_baby_icon2_view
													.setVisibility(View.VISIBLE);
											if (!listLocalLampsTemp.get(i)
													.get("avatar").toString()
													.equals("")) {
												Glide.with(mContext)
												.load(
														listLocalLampsTemp.get(i)
																.get("avatar")
																.toString()).apply(options)
																.into(iv_baby_icon2);
											}
											// Leaving the loop after the second child caps the
											// avatars at two, whatever the list size.
											break;
										}
									}
								} else {
									// An empty list shows the no-child text and hides both avatar
									// slots.
									tv_baby_state.setVisibility(View.VISIBLE);
									rl_baby_icon1_view.setVisibility(View.GONE);
									rl_baby_icon2_view.setVisibility(View.GONE);

								}
							} else {
								ToolToast.showShort("加载数据失败，请重试");
							}
						} else if (!job.optString("errorMsg").equals("")) {
							ToolToast.showShort(job.optString("errorMsg")
									.toString());
						} else {
							ToolToast.showShort("加载数据失败，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;

				case 303: {
					String bindUserLamp = msg.getData().getString(
							"bindUserLamp");
					try {
						JSONObject job = new JSONObject(bindUserLamp);
						int errorcode = job.optInt("errorCode");
						if (errorcode == 0) {
							// Records the bound lamp per user. For example, userID 12 and lampId 5
							// store 5 under the key "userID12".
							Tools.setTagInt(mContext, "userID" + userID,
									lampId);
							// This break leaves the switch, so after onDestroy no activity is
							// finished or started.
							if (destroyed) {
								break;
							}
							// Closes NMainActivity before opening DeployLampsInfoActivity with the
							// same lampId, and then this screen finishes itself.
							AppManager.getAppManager().finishActivity(
									NMainActivity.class);
							Intent intent = new Intent(
									AccountAddDeviceActivity.this,
									DeployLampsInfoActivity.class);
							intent.putExtra("lampId", lampId);
							AccountAddDeviceActivity.this
									.startActivity(intent);
							AccountAddDeviceActivity.this
									.overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
							AccountAddDeviceActivity.this.finish();
						} else if (!job.optString("errorMsg").equals("")) {
							ToolToast.showShort(job.optString("errorMsg")
									.toString());
						} else {
							ToolToast.showShort("绑定失败，请重试");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
				case 304: {
					// Only the flag changes: the button colours stay as they were until a later
					// 305 reply recolours them.
					ToolToast.showShort("该台灯已添加到我的账户");
					lampBundleFlag = true;
				}
				break;
				// A network error only shows its message: the lamp stays unbound, so the bind
				// can be tried again.
				case 104: {
					String errorMessage=msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
				}
				break;
				}
			}
		};
	}

	private void initData() {
		// Both requests run in parallel, so the lamp detail and children replies may arrive in
		// either order.
		if(lampId>0){
			LampProtocolDoc.getUserLampDetalisInfo(httpClient, userID, lampId,
					uiHandler);
			DeployUserLampsInfo.getChildrenOfLamp(httpClient,
					Constants.GETCHILDRENOFLAMP + lampId, uiHandler);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued results for every handled code, and later results are ignored (a bind
		// reply only stores the lamp), so no message touches views after the activity is destroyed.
		destroyed = true;
		// Every code the handler handles is removed, so queued results are not delivered to this
		// screen.
		uiHandler.removeMessages(201);
		uiHandler.removeMessages(303);
		uiHandler.removeMessages(304);
		uiHandler.removeMessages(305);
		uiHandler.removeMessages(104);
		uiHandler.removeMessages(404);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here and reported as consumed, so the default finish never runs.
		// The user lands on the same screen as with the top-left icon.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		Intent intent = null;
		// A new instance of the chosen screen is started rather than returning through the back
		// stack, and this screen then finishes.
		if (RQCodeFlag) {
			intent = new Intent(this, MipcaActivityCapture.class);
		} else {
			intent = new Intent(this, SeekWifiDevicesActivity.class);
		}
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		this.finish();
	}
}
