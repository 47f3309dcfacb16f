package com.kk.utils;

import android.os.Build;

/**
 * Facts about the phone sent with a sign-in.
 */
public class SysEnv {

    public static final String MODEL_NUMBER = Build.MODEL;

    /** No app may read the IMEI on current systems; the sign-in sends "" then. */
    public static String IMEI = "";
}
