/*
 * Keeps small per-app settings, such as the user's id and token, in one private SharedPreferences
 * file, read and written through the getTag and setTag methods, and builds the web-page query
 * string from them. It also holds unrelated helpers: stripping errorCode from a JSON reply,
 * today's date parts, copying to the clipboard, hiding the keyboard and loading GIFs with Glide.
 */
package com.kk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * The app's stored "tags" (one SharedPreferences file) and small view helpers.
 */
public class Tools {

    private static final String TAGS = "kk_tags";

    private static SharedPreferences tags(Context context) {
        // The application context is used, so every caller reaches the same file whatever Context
        // it passes.
        return context.getApplicationContext().getSharedPreferences(TAGS, Context.MODE_PRIVATE);
    }

    public static int getTagInt(Context context, String key) {
        return getTagInt(context, key, 0);
    }

    public static int getTagInt(Context context, String key, int defValue) {
        return tags(context).getInt(key, defValue);
    }

    public static void setTagInt(Context context, String key, int value) {
        // apply() saves in the background; a read right after still sees the new value, because
        // the in-memory copy changes at once.
        tags(context).edit().putInt(key, value).apply();
    }

    public static String getTagString(Context context, String key) {
        return getTagString(context, key, "");
    }

    public static String getTagString(Context context, String key, String defValue) {
        return tags(context).getString(key, defValue);
    }

    public static void setTagString(Context context, String key, String value) {
        tags(context).edit().putString(key, value).apply();
    }

    /**
     * The signed-in user's id and token as a query string, for the app's web pages.
     */
    public static String getParams(Context context) {
        // With nothing stored, the defaults give "uid=0&token="; with Uid 12 and token "abc" the
        // result is "uid=12&token=abc".
        return "uid=" + getTagInt(context, "Uid") + "&token=" + getTagString(context, "token");
    }

    /**
     * The reply without its "errorCode" member; the text unchanged when it is no JSON object.
     */
    public static String clearErrorCodeFromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // Removing a key that isn't there leaves the object as it was.
            object.remove("errorCode");
            return object.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * 1: this month (1 to 12), 2: the day of the month, anything else: the year.
     */
    public static int getDate(int type) {
        Calendar calendar = Calendar.getInstance();
        if (type == 1) {
            // Calendar.MONTH counts from 0, so January is 0 and needs the +1.
            return calendar.get(Calendar.MONTH) + 1;
        } else if (type == 2) {
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
        return calendar.get(Calendar.YEAR);
    }

    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip gets no label; the toast then confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToolToast.showShort(context, "已复制");
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Loads an animated image; cache=false loads it anew each time.
     */
    public static void loadGifImage(Context context, String url, ImageView view, boolean cache) {
        if (context == null) {
            return;
        }
        // RESOURCE keeps the decoded GIF on disk for the next load; without cache, both the memory
        // and disk caches are skipped, so the URL is fetched again each time.
        RequestOptions options = cache ? new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                : new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asGif().load(url).apply(options).into(view);
    }
}
