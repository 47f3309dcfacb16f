/*
 * Displays a lamp's three sensitivity settings as seek bars and sends every change to the server.
 * Each bar snaps to a fixed position on release and maps to an index or value, and all three
 * current values are sent together on each change. onCreate requests the saved config. Replies
 * come back on uiHandler by message code: a loaded or reset config redraws the bars from
 * setLampConfigInfo, and a failed control or error rolls back only the bar the user last touched.
 * A touch records that bar and its old index in typeId and typeIndex, which failureConfig reads.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kk.bean.LampConfig;
import com.kk.engine.LampProtocolDoc;
import com.kk.engine.MyAsyncHttpClient;
import com.kk.modmodo.R;
import com.kk.utils.Logger;
import com.kk.utils.ToolToast;
import com.kk.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 魔豆灵敏度设置
 */
public class LampsSensitivityDeployActivity extends Activity {

	private Context mContext;
	private Handler uiHandler;

	/**
	 * Read from the stored "Uid" tag in onCreate; lampId is -1 if the starting Intent has no
	 * "lampId" extra.
	 */
	private int userID;// 用户id
	private int lampId;// 台灯id
	// 用户控制灯是配置
	private int angle[] = { 2, 33, 66, 99 };
	/**
	 * Index into angle, 0 to 3; it is both the level sent to the server and the bar's snapped
	 * position.
	 */
	private int angleIndex = 0;
	private int responsel[] = { 2, 27, 50, 73, 99 };
	private int alertTime1[] = { 1, 3, 5, 10, 30 };
	private int alertTime2[] = { 1, 2, 3, 4 };
	/**
	 * Starting values match index 0 of each table: alertTime1[0] is 1, and alertTime2[0] * 60 is
	 * 60.
	 */
	private int lampAlert1 = 1;
	private int lampAlert2 = 60;
	private int indexAlert1 = 0;
	private int indexAlert2 = 0;

	/**
	 * Which bar was touched last (0 angle, 1 response1, 2 response2), plus its index before the
	 * drag, so failureConfig can restore it.
	 */
	private int typeId = 0;
	private int typeIndex = 0;
	// 灯配置对象
	private LampConfig lampConfig;

	private TextView tvTltleText;
	private TextView tv_right_text;
	private ImageView iv_left_goback;
	private SeekBar sb_angle;
	private SeekBar sb_response1;
	private SeekBar sb_response2;
	private RelativeLayout rl_right_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lamps_sensitivity_deploy_activity);

		mContext = this;
		lampId = this.getIntent().getIntExtra("lampId", -1);
		userID = Tools.getTagInt(mContext, "Uid");

		Logger.info(userID + "    台灯id：     " + lampId);

		initView();
		initListener();
		initHandler();

		// 获取灯配置
		LampProtocolDoc.getLampConfig(MyAsyncHttpClient.getInstance(), userID, lampId, uiHandler);
	}

	private void initView() {
		iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);

		tvTltleText = (TextView) findViewById(R.id.tv_title);
		tvTltleText.setVisibility(View.VISIBLE);
		tvTltleText.setText("魔豆灵敏度设置");

		rl_right_view = (RelativeLayout) findViewById(R.id.rl_right_view);
		rl_right_view.setVisibility(View.VISIBLE);
		tv_right_text = (TextView) findViewById(R.id.tv_right_text);
		tv_right_text.setText("默认");

		sb_angle = (SeekBar) findViewById(R.id.sb_angle);
		sb_response1 = (SeekBar) findViewById(R.id.sb_response1);
		sb_response2 = (SeekBar) findViewById(R.id.sb_response2);
	}

	private void initListener() {

		/**
		 * 返回键
		 */
		iv_left_goback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goBack();
			}
		});

		/**
		 * 恢复默认值
		 */
		rl_right_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The reset request also carries the current angleIndex; the server's reply comes
				// back as message 502.
				LampProtocolDoc.resetLampConfig(MyAsyncHttpClient.getInstance(), userID, lampId, angleIndex, uiHandler);
			}
		});

		/**
		 * 角度
		 */
		sb_angle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar sb) {

				// Example: a release at progress 40 is at most 50, so angleIndex becomes 1 and the
				// bar snaps to angle[1] = 33.
				if (sb.getProgress() <= 17) {
					angleIndex = 0;
				} else if (sb.getProgress() <= 50) {
					angleIndex = 1;
				} else if (sb.getProgress() <= 83) {
					angleIndex = 2;
				} else {
					angleIndex = 3;
				}

				sb.setProgress(angle[angleIndex]);
				// All three values go out on each change, so the other two settings are resent
				// unchanged.
				LampProtocolDoc.controlLampConfig(MyAsyncHttpClient.getInstance(), userID, lampId, angleIndex, lampAlert1, lampAlert2, uiHandler);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				typeId = 0;
				// Saved before the drag changes anything, so a failed reply can put this bar back.
				typeIndex = angleIndex;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// Keeps progress within 2 to 99. The setProgress call fires this callback again
				// with the clamped value, which then passes unchanged.
				if (progress < 2) {
					seekBar.setProgress(2);
				} else if (progress > 99) {
					seekBar.setProgress(99);
				}

			}
		});

		/**
		 * 命中响应时间1
		 */
		sb_response1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar sb) {

				// Example: a release at 70 falls in the 63 to 87 band, so indexAlert1 is 3, the
				// bar snaps to responsel[3] = 73 and lampAlert1 becomes alertTime1[3] = 10.
				if (sb.getProgress() <= 12) {
					indexAlert1 = 0;
				} else if (sb.getProgress() <= 37) {
					indexAlert1 = 1;
				} else if (sb.getProgress() <= 62) {
					indexAlert1 = 2;
				} else if (sb.getProgress() <= 87) {
					indexAlert1 = 3;
				} else {
					indexAlert1 = 4;
				}

				sb.setProgress(responsel[indexAlert1]);
				lampAlert1 = alertTime1[indexAlert1];

				LampProtocolDoc.controlLampConfig(MyAsyncHttpClient.getInstance(), userID, lampId, angleIndex, lampAlert1, lampAlert2, uiHandler);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				typeId = 1;
				typeIndex = indexAlert1;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (progress < 2) {
					seekBar.setProgress(2);
				} else if (progress > 99) {
					seekBar.setProgress(99);
				}

			}
		});

		/**
		 * 命中响应时间2
		 */
		sb_response2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar sb) {

				if (sb.getProgress() <= 17) {
					indexAlert2 = 0;
				} else if (sb.getProgress() <= 50) {
					indexAlert2 = 1;
				} else if (sb.getProgress() <= 83) {
					indexAlert2 = 2;
				} else {
					indexAlert2 = 3;
				}

				// This bar reuses the angle table for its four snap positions. Example: a release
				// at 90 gives index 3, position 99 and lampAlert2 = 4 * 60 = 240.
				sb.setProgress(angle[indexAlert2]);
				lampAlert2 = alertTime2[indexAlert2] * 60;
				LampProtocolDoc.controlLampConfig(MyAsyncHttpClient.getInstance(), userID, lampId, angleIndex, lampAlert1, lampAlert2, uiHandler);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				typeId = 2;
				typeIndex = indexAlert2;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				if (progress < 2) {
					seekBar.setProgress(2);
				} else if (progress > 99) {
					seekBar.setProgress(99);
				}
			}
		});

	}

	private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 503 holds the fetched config JSON. The bars are redrawn only when its errorCode
				// is 0.
				case 503: {
					// 获取灯详情和配置
					String lampConfigStr = msg.getData().getString("lampConfig");

					lampConfig = new Gson().fromJson(lampConfigStr, LampConfig.class);

					if (lampConfig.getErrorCode() == 0) {
						setLampConfigInfo();
					}
				}
					break;

				// 104 shows the server's error text and then rolls back the last touched bar. 404
				// rolls it back with no message.
				case 104: {
					String errorMessage = msg.getData().getString("errorMessage");
					ToolToast.showShort(errorMessage);
					failureConfig();
				}
					break;

				case 404:
					failureConfig();
					break;

				// A control reply with errorCode 0 keeps the new values. Any other code, or JSON
				// that fails to parse, rolls back the last touched bar.
				case 501: {
					String controlAlarmAngle = msg.getData().getString("controlAlarmAngle");
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(controlAlarmAngle);

						if (jsonObject.optInt("errorCode") == 0) {

						} else {
							failureConfig();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						failureConfig();
					}
				}
					break;

				// A reset reply replaces lampConfig, just as 503 does, and tells the user whether
				// the reset worked.
				case 502: {
					String resetLampConfig = msg.getData().getString("resetLampConfig");
					lampConfig = new Gson().fromJson(resetLampConfig, LampConfig.class);

					if (lampConfig.getErrorCode() == 0) {
						ToolToast.showShort("恢复默认值成功");
						setLampConfigInfo();
					} else {
						ToolToast.showShort("恢复默认值失败");
					}
				}
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any replies still queued, so the handler will not touch this screen's views after
		// it is destroyed.
		uiHandler.removeMessages(501);
		uiHandler.removeMessages(502);
		uiHandler.removeMessages(503);
		uiHandler.removeMessages(404);
		uiHandler.removeMessages(104);
	}

	/**
	 * Restores the bar named by typeId to typeIndex, along with its index and sent value. Before
	 * any touch, typeId is 0, so the angle bar is the one restored.
	 */
	private void failureConfig() {
		if (typeId == 0) {
			sb_angle.setProgress(angle[typeIndex]);
			angleIndex = typeIndex;
		} else if (typeId == 1) {
			sb_response1.setProgress(responsel[typeIndex]);
			indexAlert1 = typeIndex;
			lampAlert1 = alertTime1[typeIndex];
		} else if (typeId == 2) {
			sb_response2.setProgress(angle[typeIndex]);
			indexAlert2 = typeIndex;
			lampAlert2 = alertTime2[typeIndex] * 60;
		}
	}

	/**
	 * 设置配置信息
	 */
	private void setLampConfigInfo() {

		angleIndex = lampConfig.getContent().getConfig().getLevel();

		// Levels outside the table are clamped, so a server level of 7 shows as index 3 at
		// position 99.
		if (angleIndex >= angle.length) {
			angleIndex = angle.length - 1;
		} else if (angleIndex < 0) {
			angleIndex = 0;
		}

		sb_angle.setProgress(angle[angleIndex]);

		lampAlert1 = lampConfig.getContent().getConfig().getAlertTime1();

		// When no entry equals the server value, indexAlert1 keeps its previous index, but
		// lampAlert1 still holds the unmatched server value.
		for (int i = 0; i < alertTime1.length; i++) {

			if (alertTime1[i] == lampAlert1) {
				indexAlert1 = i;
				break;
			}
		}

		if (indexAlert1 >= responsel.length) {
			indexAlert1 = responsel.length - 1;
		} else if (indexAlert1 < 0) {
			indexAlert1 = 0;
		}

		sb_response1.setProgress(responsel[indexAlert1]);

		lampAlert2 = lampConfig.getContent().getConfig().getAlertTime2();
		// The server value is in seconds. Example: 180 / 60 - 1 = 2, so the bar shows angle[2] =
		// 66. A value of 30 gives -1, which is clamped to 0.
		indexAlert2 = (lampAlert2 / 60) - 1;

		if (indexAlert2 >= angle.length) {
			indexAlert2 = angle.length - 1;
		} else if (indexAlert2 < 0) {
			indexAlert2 = 0;
		}

		sb_response2.setProgress(angle[indexAlert2]);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same route as the on-screen back arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void goBack() {
		// Opens the lamp details screen for the same lampId and finishes this one, so the details
		// screen is started fresh and this screen is not kept underneath it.
		Intent intent = new Intent(LampsSensitivityDeployActivity.this, MyLampDetailsActivity.class);
		intent.putExtra("lampId", lampId);
		startActivity(intent);

		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();

	}

}
