package com.kk.modmodo;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: gives the code that has no Context of its own the app's, and keeps the last
 * known location.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    /** The phone's last known location, null while none is known. */
    public Location curloc;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context gainContext() {
        return instance;
    }

    public static boolean isNetworkReady() {
        ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
