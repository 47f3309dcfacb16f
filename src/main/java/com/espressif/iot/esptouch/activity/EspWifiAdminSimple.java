package com.espressif.iot.esptouch.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi the phone is on, as the lamp's Wi-Fi set-up (DeployLampsWifiInfoActivity) hands it
 * to Esptouch: the access point's BSSID and the network's name.
 */
public class EspWifiAdminSimple {

	private final WifiManager wifiManager;

	public EspWifiAdminSimple(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The BSSID of the access point the phone is connected to, null when it is on no Wi-Fi.
	 */
	public String getWifiConnectedBssid() {
		WifiInfo info = wifiManager.getConnectionInfo();
		return info == null ? null : info.getBSSID();
	}

	/**
	 * The network name as the lamp is to receive it: without the quotes Android puts around a
	 * name it reads as text ("\"Home\"" gives "Home").
	 */
	public String getWifiConnectedSsidAscii(String ssid) {
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			return ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
