/*
 * Forwards screen views and events to methods on the app's MyApplication.
 */
package com.app.question.Util;

import android.app.Activity;

import com.app.question.MyApplication;

/**
 * Hands screen views and events on to the application's analytics.
 */
public class GoogleAnalyticsUtils {

    /**
     * The cast requires the application class to be MyApplication; any other class throws
     * ClassCastException.
     */
    public static void sendView(Activity activity, String screenName) {
        ((MyApplication) activity.getApplication()).sendGoogleAnalyticsView(screenName);
    }

    public static void sendEvent(Activity activity, String appStore, String appScreen, String appEvent) {
        ((MyApplication) activity.getApplication()).sendGoogleAnalyticsEvent(appStore, appScreen, appEvent);
    }
}//*** Class End: GoogleAnalyticsUtils ***//
