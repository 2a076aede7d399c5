/*
 * Reads and writes string, int and boolean settings in one private preferences file named by
 * PREFS_NAME, looking it up through the given context on every call.
 */
package com.spark.profession.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 里的简单设置
 */
public class SharedPrefsUtil {

    public static final String PREFS_NAME = "spark_profession";

    private SharedPrefsUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // getValue right after already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static int getValue(Context context, String key, int defValue) {
        // A key stored earlier with another type makes getInt throw ClassCastException instead of
        // returning the default.
        return prefs(context).getInt(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
