/*
 * Writes debug, info and error lines to Logcat under the app's tag; error can also take a tag of
 * its own.
 */
package com.kk.utils;

import android.util.Log;

/**
 * Log output of the app under one tag.
 */
public class Logger {

    public static final String TAG = "modmodo";

    public static void debug(String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
