package com.kk.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's caches, so that a changed picture at the same address is loaded anew.
 */
public class GlideImageCatchUtil {

    private static final GlideImageCatchUtil instance = new GlideImageCatchUtil();

    public static GlideImageCatchUtil getInstance() {
        return instance;
    }

    /** The disk cache may only be cleared off the main thread. */
    public void clearImageDiskCache(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /** The memory cache may only be cleared on the main thread. */
    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }
}
