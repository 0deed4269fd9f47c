/*
 * Stores ints and strings under the caller's keys in one private preferences file; each read falls
 * back to the given default.
 */
package com.app.question.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in its SharedPreferences.
 */
public class Pref_Setting {

    private static final String PREF_NAME = "Aptitude_Pref";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPref(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static String getPref(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setPref(Context context, String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after this sees the new value.
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static void setPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}//*** Class End: Pref_Setting ***//
