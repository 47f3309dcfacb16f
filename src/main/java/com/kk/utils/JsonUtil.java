/*
 * Wraps one shared Gson instance to turn JSON text into untyped maps and lists, or any object back
 * into JSON. It also pulls an icon field out of a response whose code equals 1. Each parse method
 * builds a TypeToken for its target shape and hands it to Gson.
 */
package com.kk.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class JsonUtil<T> {

    private static Gson gson = new Gson();
    public static final int JSON_SUCCESS = 1;

    public static List<Map<String, Object>> parseArrayJson(String jsonStr) {
        // Values typed as Object come back in Gson's default forms: numbers as Double and nested
        // objects as maps, so an id of 5 reads as 5.0.
        Type type = new TypeToken<List<Map<String, Object>>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static Map<String, Object> parseMapJson(String jsonStr) {
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static List<Map<String, String>> parseArrayStr(String jsonStr) {
        Type type = new TypeToken<List<Map<String, String>>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static Map<String, String> parseMapStr(String jsonStr) {
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static List<String> parseArrayStr1(String jsonStr) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Json--->List
     */
    public static <T> List<T> parseListT(String jsonStr) {
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }


    /**
     * 报文转为list对象
     */
    public List<T> parseListT2(String jsonStr) {
        Type type = new TypeToken<List<T>>() {
        }.getType();
        return gson.fromJson(jsonStr, type);
    }

    public static String getIconUrl(String json) {
        String result = "";
        // Returns empty text for null or empty input and for any code other than 1. It also does
        // so when parsing fails or code or icon is missing, since getInt and getString throw
        // JSONException in that case. {"code":1,"icon":"a.png"} yields a.png.
        if (json == null || json.length() < 1) {
            return result;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            int code = jsonObj.getInt("code");
            if (code == 1) {
                result = jsonObj.getString("icon");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


}
