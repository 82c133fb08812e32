package com.dq.haoxuesheng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide SharedPreferences ("haoxuesheng"). {@link #init(Context)} must run at app start.
 */
public class MyPreferenceManager {
    private static final String PREFS_NAME = "haoxuesheng";
    private static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void commitString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void commitInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).commit();
    }
}
