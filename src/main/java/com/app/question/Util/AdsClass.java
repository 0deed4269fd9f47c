/*
 * Keeps one ad request and one interstitial in static fields shared by all screens; the
 * interstitial call builds the request first if none exists yet.
 */
package com.app.question.Util;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.smartmob.aptitude.test.R;

/**
 * The shared ad request and interstitial used by the screens that show ads.
 */
public class AdsClass {

    public static AdRequest adRequest;
    public static InterstitialAd mInterstitialAd;

    public static void setmAdRequest(Activity activity) {
        adRequest = new AdRequest.Builder().build();
    }

    public static void setmInterstitialAd(Activity activity) {
        if (adRequest == null) {
            setmAdRequest(activity);
        }
        // Each call replaces the previous interstitial with a new one bound to this activity and
        // starts loading it with the shared request.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(adRequest);
    }
}//*** Class End: AdsClass ***//
