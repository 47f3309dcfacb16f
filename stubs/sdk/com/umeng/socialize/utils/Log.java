// Stand-in for the Umeng share SDK's Log (com.umeng.socialize.utils), which no registry serves.
// LOG switches the stand-in's own log lines on or off.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = true;

    public static void d(String text) {
        if (LOG) {
            android.util.Log.d("umeng-share", text);
        }
    }
}
