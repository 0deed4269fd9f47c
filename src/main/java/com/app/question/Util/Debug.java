/*
 * Wraps Log so that messages and exceptions go to logcat under fixed tags.
 */
package com.app.question.Util;

import android.content.Context;
import android.util.Log;

/**
 * Logging used across the app.
 */
public class Debug {

    public static void e(String tag, String msg) {
        // Concatenating with "" turns a null message into "null" before it reaches Log.
        Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void printStackTrace(Context context, Exception e) {
        Log.e("Exception", "" + e, e);
    }
}//*** Class End: Debug ***//
