package com.espressif.iot.esptouch.activity;

/**
 * Placeholder, so that the app compiles whole; issue 10 writes this class.
 */
public class EspWifiAdminSimple  {
    public EspWifiAdminSimple(android.content.Context context) {
    }

    public String getWifiConnectedBssid() {
        return null;
    }

    public String getWifiConnectedSsidAscii(String ssid) {
        return ssid;
    }
}
