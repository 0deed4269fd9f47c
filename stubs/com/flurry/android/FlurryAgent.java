// Stand-in for the Flurry analytics FlurryAgent: the served artifact lacks these members and
// no analytics service is rebuilt here, so each call is only written to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled: " + enabled);
    }

    public static void setCaptureUncaughtExceptions(boolean capture) {
        Log.i(TAG, "setCaptureUncaughtExceptions: " + capture);
    }

    /**
     * Every call in this stub only writes a log line; the real FlurryAgent sets up its session and
     * sends events to the Flurry service.
     */
    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init: package=" + (context == null ? null : context.getPackageName()) + " apiKey=" + apiKey);
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "logEvent: " + eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "logEvent: " + eventId + " " + parameters);
    }

    public static void onError(String errorId, String message, Throwable error) {
        Log.e(TAG, "onError: " + errorId + " " + message, error);
    }
}
