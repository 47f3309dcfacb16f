package com.kk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Tells the Handler of each Wi-Fi change: what 100 with "isWifiFlag" true when no Wi-Fi is
 * connected, false when one is.
 */
public class WifiBroad extends BroadcastReceiver {

    private final Handler handler;

    public WifiBroad(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = new Message();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isWifiFlag", !WifiAdmin.isWiFiNetworkConnected(context));
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
