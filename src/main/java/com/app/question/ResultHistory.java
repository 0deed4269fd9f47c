/*
 * Shows the user's result history in a two-page swipeable pager, one page for test results and one
 * for overall category results, with a banner ad for users who are not premium. onCreate loads the
 * ad first and then builds the pager and the two tab strips. Tapping a tab and swiping both end in
 * onPageSelected, which restyles the tabs and asks that page's fragment to refresh its data. The
 * ad view is kept in a field so the pause, resume and destroy callbacks can pass the lifecycle on
 * to it.
 */
package com.app.question;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.question.Util.AdsClass;
import com.app.question.Util.Debug;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Utils;
import com.app.question.fragment.OverAll_Fragment;
import com.app.question.fragment.Result_Fragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartmob.aptitude.test.R;

import view.viewpager.NestingViewPager;

/**
 * This class is responsible for displaying all the result. Here user can see
 * his all attempted test and categories quiz.
 */

public class ResultHistory extends BaseActivity {

    /**
     * Log tag taken from the runtime class name, written when the adapter builds a page.
     */
    String TAG=getClass().getSimpleName();

    /**
     * Tab strip views are looked up in SetContent and recolored in DisplayPostFragment, so they
     * must be found before a page selection reaches that method.
     */
    private LinearLayout tab_result,tab_overall;
    private TextView txt_tab_result,txt_tab_category;
    private ImageView tab_img_result,tab_img_category;
    /**
     * Stays null for premium users because LoadAdvetise is skipped for them, which is why each
     * lifecycle method checks it.
     */
    AdView mAdView;
    NestingViewPager pager;
    MyPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_history);
        // The premium check gates only the banner; the pager is built either way.
        if (!Utils.IS_PRIMIUM_USER(getActivity())) {
            LoadAdvetise();
        }
        SetContent();

        GoogleAnalyticsUtils.sendView(getActivity(),"ResultHistory");
    }

    private void SetContent() {
        pager = (NestingViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // A limit equal to the page count (2) keeps both fragments alive, so the tag lookups in
        // displayResultFragment and displayOverAllFragment can still find the page that was swiped
        // away from.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setPagingEnabled(true);
        pager.setOnPageChangeListener(onPageChangeListener);
        pager.setCurrentItem(0, true);

        tab_result=(LinearLayout)findViewById(R.id.tab_result);
        tab_overall=(LinearLayout)findViewById(R.id.tab_overall);
        txt_tab_result=(TextView)findViewById(R.id.txt_tab_result);
        txt_tab_category=(TextView)findViewById(R.id.txt_tab_category);
        tab_img_result=(ImageView)findViewById(R.id.tab_img_result);
        tab_img_category=(ImageView)findViewById(R.id.tab_img_category);


        // Both tabs share one listener that dispatches on the view id.
        tab_result.setOnClickListener(mTabclickListner);
        tab_overall.setOnClickListener(mTabclickListner);

    }
    /**
     * Maps a tab id to a page index and only moves the pager; restyling happens through
     * onPageChangeListener, so a tap and a swipe take the same path.
     */
    View.OnClickListener mTabclickListner=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.tab_result:
                    pager.setCurrentItem(0, true);
                    break;
                case R.id.tab_overall:
                    pager.setCurrentItem(1, true);
                    break;
            }
        }
    };
    /**
     * Only the selection event matters here; the scroll callbacks are left empty.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            DisplayPostFragment(position);
        }
    };
    /**
     * Position 0 styles the Test tab as active and position 1 the overall tab; any other position
     * changes nothing.
     */
    public void DisplayPostFragment(int position)
    {
        if(position==0)
        {
            displayResultFragment();
            // The active tab gets a header_color background, header_color text and its "on" icon,
            // while the other goes transparent with txt_tab_color text and its "off" icon.
            tab_result.setBackgroundColor(getResources().getColor(R.color.header_color));
            tab_overall.setBackgroundColor(getResources().getColor(R.color.transparent));

            txt_tab_result.setTextColor(getResources().getColor(R.color.header_color));
            txt_tab_category.setTextColor(getResources().getColor(R.color.txt_tab_color));

            tab_img_result.setImageResource(R.drawable.ic_result_on);
            tab_img_category.setImageResource(R.drawable.ic_overall_off);

        }else if(position==1)
        {
            displayOverAllFragment();
            tab_result.setBackgroundColor(getResources().getColor(R.color.transparent));
            tab_overall.setBackgroundColor(getResources().getColor(R.color.header_color));

            txt_tab_result.setTextColor(getResources().getColor(R.color.txt_tab_color));
            txt_tab_category.setTextColor(getResources().getColor(R.color.header_color));

            tab_img_result.setImageResource(R.drawable.ic_result_off);
            tab_img_category.setImageResource(R.drawable.ic_overall_on);

        }
    }

    /**
     * Inner class because the titles call the activity's getString when the adapter is created.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * The array length sets getCount, so a third title would add a page that getItem must also
         * handle.
         */
        private final String[] TITLES = {getString(R.string.Test),getString(R.string.Categories)};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Debug.e(TAG,"position:"+position);
            if(position==0)
            {
                return new Result_Fragment();
            }else if(position==1)
            {
                return new OverAll_Fragment();
            }else {
                return null;
            }
        }
    }
    private void displayResultFragment()
    {
        // FragmentPagerAdapter tags every page it adds as "android:switcher:" + pager id + ":" +
        // position, so rebuilding that tag finds the live fragment; if the page has not been
        // created yet the lookup gives null and no refresh happens.
        Result_Fragment result_fragment = (Result_Fragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" +R.id.pager + ":" + 0);
        if (result_fragment != null) {
            result_fragment.DisplayData();
        }
    }
    private void displayOverAllFragment()
    {
        // Same lookup for page 1, the overall fragment.
        OverAll_Fragment overall_fragment = (OverAll_Fragment)getSupportFragmentManager().findFragmentByTag("android:switcher:" +R.id.pager + ":" + 1);
        if (overall_fragment != null) {
            overall_fragment.DisplayData();
        }
    }

    /**
     * AdsClass is set up before loadAd because the request passed to loadAd is read from
     * AdsClass.adRequest.
     */
    private void LoadAdvetise() {
        try {
            AdsClass.setmAdRequest(getActivity());
            AdsClass.setmInterstitialAd(getActivity());
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            mAdView = new AdView(this);
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.loadAd(AdsClass.adRequest);
            layout.addView(mAdView);
            // The container stays hidden until onAdLoaded, so a failed load leaves no empty strip.
            layout.setVisibility(View.GONE);
            // Each callback only reveals the container or sends an analytics event; every send is
            // wrapped so an analytics error is printed instead of escaping the callback.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultHistory", "Banner Add Displayed");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultHistory", "Banner Failed To ReceiveAd");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened() {
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultHistory", "Banner Add Clicked");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {

                }
            });
        } catch (Resources.NotFoundException e) {
            // Only a missing resource, such as the ad unit id string, is caught here.
            e.printStackTrace();
        }
    }



    /**
     * The banner is paused before super.onPause, and only when it was created.
     */
    @Override
    public void onPause() {
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.pause();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first, then the banner resumes.
        super.onResume();
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.resume();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * The banner is destroyed before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.destroy();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
