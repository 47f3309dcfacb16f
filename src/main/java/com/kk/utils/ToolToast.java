/*
 * Shows short or long toast messages, taking the Context from MyApplication when the caller passes
 * none, so they work from code that holds no activity.
 */
package com.kk.utils;

import android.content.Context;
import android.widget.Toast;

import com.kk.modmodo.MyApplication;

/**
 * Toasts; the forms without a Context use the application's.
 */
public class ToolToast {

    public static void showShort(String msg) {
        showShort(MyApplication.gainContext(), msg);
    }

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(MyApplication.gainContext(), msg, Toast.LENGTH_LONG).show();
    }
}
