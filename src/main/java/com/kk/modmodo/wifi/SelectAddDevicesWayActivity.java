/*
 * Offers three ways to add a lamp plus a skip step, and routes each to its activity while
 * finishing this one. State is passed through static flags in Constants: MyDevicesWifiFlag, set by
 * MyDevicesWifiActivity before it opens this screen, controls whether the back arrow shows and
 * whether going back reopens the device list. The flag is cleared when that return happens.
 * SelectAddDevicesWayFlag is reset on creation and set true only on the path that opens
 * SeekWifiDevicesActivity.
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

import com.kk.bean.AppManager;
import com.kk.modmodo.NMainActivity;
import com.kk.modmodo.R;
import com.kk.utils.Constants;

/**
 * Description:选择添加台灯方式界面
 */
public class SelectAddDevicesWayActivity extends Activity {

    private ImageView iv_left_goback;
    private TextView tvTltleText;
    private RelativeLayout rl_select_add_way_view1;
    private RelativeLayout rl_select_add_way_view2;
    private RelativeLayout rl_select_add_way_view3;
    private RelativeLayout rl_next_step;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_add_devices_way_activity);
        mContext = this;
        // Reset on every entry, so the flag is true only after the second option has been chosen.
        Constants.SelectAddDevicesWayFlag = false;
        initView();
        initListener();
    }

    private void initView() {
        iv_left_goback = (ImageView) findViewById(R.id.iv_left_goback);
        // Without a device list to go back to, the arrow is hidden; the back key still closes the
        // screen.
        if (!Constants.MyDevicesWifiFlag) {
            iv_left_goback.setVisibility(View.GONE);
        }
        tvTltleText = (TextView) findViewById(R.id.tv_title);
        tvTltleText.setVisibility(View.VISIBLE);
        tvTltleText.setText("添加腾讯QQfamily儿童智能台灯");
        rl_select_add_way_view1 = (RelativeLayout) findViewById(R.id.rl_select_add_way_view1);
        rl_select_add_way_view2 = (RelativeLayout) findViewById(R.id.rl_select_add_way_view2);
        rl_select_add_way_view3 = (RelativeLayout) findViewById(R.id.rl_select_add_way_view3);
        rl_next_step = (RelativeLayout) findViewById(R.id.rl_next_step);
    }

    private void initListener() {
        iv_left_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before returning means a later entry from elsewhere will hide
                // the arrow again.
                if (Constants.MyDevicesWifiFlag) {
                    Constants.MyDevicesWifiFlag = false;
                    Intent intent = new Intent(mContext, MyDevicesWifiActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                finish();
            }
        });

        // First way: opens WifiAddNewDevicesActivity after clearing MyLampDetailsFlag and
        // SelectAddDevicesWayFlag.
        rl_select_add_way_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.MyLampDetailsFlag = false;
                Constants.SelectAddDevicesWayFlag = false;
                Intent addNewWifiDevice = new Intent(SelectAddDevicesWayActivity.this, WifiAddNewDevicesActivity.class);
                startActivity(addNewWifiDevice);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        rl_select_add_way_view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //销毁提示一键配置界面
                AppManager.getAppManager().finishActivity(SeekWifiDevicesActivity.class);
                // Set true only here, just before SeekWifiDevicesActivity opens with the extra
                // "isAddFalg" set to true.
                Constants.SelectAddDevicesWayFlag = true;
                Intent addNewWifiDevice = new Intent(SelectAddDevicesWayActivity.this, SeekWifiDevicesActivity.class);
                addNewWifiDevice.putExtra("isAddFalg", true);
                startActivity(addNewWifiDevice);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        // Third way: opens MipcaActivityCapture with SelectAddDevicesWayFlag cleared.
        rl_select_add_way_view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.SelectAddDevicesWayFlag = false;
                Intent addNewWifiDevice = new Intent(SelectAddDevicesWayActivity.this, MipcaActivityCapture.class);
                startActivity(addNewWifiDevice);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        // Skips adding a lamp and goes straight to NMainActivity without touching any flag.
        rl_next_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectAddDevicesWayActivity.this, NMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }

    /**
     * The back key follows the arrow's logic and consumes the event, so the screen still closes
     * when the arrow is hidden.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (Constants.MyDevicesWifiFlag) {
                Constants.MyDevicesWifiFlag = false;
                Intent intent = new Intent(mContext, MyDevicesWifiActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
