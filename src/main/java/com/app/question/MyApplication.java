package com.app.question;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.app.question.Util.Debug;
import com.flurry.android.FlurryAgent;
import com.smartmob.aptitude.test.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Application that wraps the Flurry calls; every method catches its own exceptions and only logs
 * them, so an analytics failure never reaches the caller.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        initGoogleAnalytics();
    }

    //*** Initialize Flurry analytics ***//
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void initGoogleAnalytics() {
        try {

            // Logging and crash capture are set before init so they are in place when Flurry
            // starts.
            FlurryAgent.setLogEnabled(false);

            // init Flurry
            FlurryAgent.setCaptureUncaughtExceptions(true);
            // The Flurry key comes from the trackingId string resource.
            FlurryAgent.init(this.getApplicationContext(), this.getApplicationContext().getString(R.string.trackingId));

        } catch (Exception e) {
            Debug.printStackTrace(this.getApplicationContext(), e);
        }
    }//*** Method End: initGoogleAnalytics ***//


    //*** Method Start: checkPlayServices ***//
    private boolean checkPlayServices() {
        boolean app_installed = false;
        PackageManager pm = getPackageManager();
        try {
            // Checks only that the Play services package is installed; a missing package throws
            // NameNotFoundException and gives false.
            pm.getPackageInfo("com.google.android.gms", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        Debug.e("checkPlayServices","app_installed:"+app_installed);
        return app_installed;
    }//*** Method End: checkPlayServices ***//


    //*** Method Start: sendGoogleAnalyticsEvent ***//
    public void sendGoogleAnalyticsEvent(String appStore, String appScreen, String appEvent) {
        try {
            Map<String, String> eventValue = null;

            String playServicesStatus = "";
            // A readable label for the google_play_services parameter.
            if(checkPlayServices()) {
                playServicesStatus = "Google Play Service Available";
            } else {
                playServicesStatus = "Google Play Service Not Available";
            }

            //for interstitial ad & banner ad device name send
            if(appEvent.equalsIgnoreCase("Interstitial Add Displayed") ||
                    appEvent.equalsIgnoreCase("Interstitial Failed To ReceiveAd") ||
                    appEvent.equalsIgnoreCase("Banner Add Clicked") ||
                    appEvent.equalsIgnoreCase("Banner Add Displayed") ||
                    appEvent.equalsIgnoreCase("Banner Failed To ReceiveAd")) {
                // Capacity 4 matches the four parameters put below.
                eventValue = new HashMap<String, String>(4);// init FlurryAgent parameters from your flurry event
                eventValue.put("app_store", appStore);
                eventValue.put("app_screen", appScreen);
                // Joins manufacturer and model with a colon, e.g. "x" and "y" give "x:y".
                String device_name = Build.MANUFACTURER + ":" + Build.MODEL;
                eventValue.put("device_name", "" + device_name);
                eventValue.put("google_play_services", playServicesStatus);
                FlurryAgent.logEvent(appEvent, eventValue);// send your event to the analytics server
            } else {
                // Other events carry only the store and screen parameters.
                eventValue = new HashMap<String, String>(2);// init FlurryAgent parameters from your flurry event
                eventValue.put("app_store", appStore);
                eventValue.put("app_screen", appScreen);
                FlurryAgent.logEvent(appEvent, eventValue);// send your event to the analytics server
            }


        } catch (Exception e) {
            Debug.printStackTrace(this.getApplicationContext(), e);
        }
    }//*** Method End: sendGoogleAnalyticsEvent ***//



    //*** Method Start: sendGoogleAnalyticsView ***//
    public void sendGoogleAnalyticsView(String ScreenName) {
        try {
            // A screen view is logged as an event named after the screen, with no parameters.
            FlurryAgent.logEvent(ScreenName);// send your event to the analytics server
        } catch (Exception e) {
            Debug.printStackTrace(this.getApplicationContext(), e);
        }
    }//*** Method End: sendGoogleAnalyticsView ***//


    //*** Method Start: sendGoogleAnalyticsException ***//
    public void sendGoogleAnalyticsException(Activity mActivity, Thread thread, Throwable e) {
        try {
            // The error id is the failing thread's numeric id and the message is its name.
            FlurryAgent.onError("" + thread.getId(), thread.getName(), e);
        } catch (Exception e1) {
            Debug.printStackTrace(mActivity, e1);
        }
    }//*** Method End: sendGoogleAnalyticsException ***//

}//*** Class End: MyApplication ***//
