/*
 * Shows the score of a finished exam. onCreate reads the exam id, title and question type from the
 * launching intent, and MyAsyncTask loads per-subcategory result rows from the SQLite helper off
 * the main thread, then fills the list, the date, the duration and an arc with the overall
 * percentage. Tapping a row opens ResultInDetailActivity with that subcategory's question ids. The
 * share button captures a layout as an image once write-storage permission is held, and restart
 * relaunches QuestionActivity with the same subcategories and duration. The database helper opens
 * in onCreate and closes in onDestroy, and a banner ad follows pause, resume and destroy for
 * non-premium users.
 */
package com.app.question;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.question.Adapter.ResultviewAdapter;
import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.AdsClass;
import com.app.question.Util.Debug;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartmob.aptitude.test.R;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import view.NonScrollListView;

public class ResultActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private LinearLayout txt_restart, txt_share;
    private NonScrollListView listview;
    private static final int RC_READWRITE_PERM = 101;
    ArrayList<ResultDisplayDataClass> resultData;
    ResultviewAdapter adapter;
    String CurrentExamId;
    AdView mAdView;
    private String sub_cat_id = "";
    private int QUESTION_TYPE = 1;
    SqlLiteDbHelper dbHelper;
    /**
     * An SQLException is only printed, so dbHelper is still assigned but may be unopened when
     * later queries run.
     */
    private void initDB() {
        dbHelper = new SqlLiteDbHelper(getActivity());
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            printStackTrace(sqle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Must run before SetContent and MyAsyncTask, because the item click listener and the
        // background load both read dbHelper.
        initDB();
        if (!Utils.IS_PRIMIUM_USER(getActivity()))
            LoadAdvetise();

        // Views and the adapter are created before the extras check so they exist when
        // MyAsyncTask's onPostExecute writes to them. If any of the three extras is missing, the
        // activity finishes without loading anything.
        SetContent();
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("CurrentExamId") && extras.containsKey("Title") && extras.containsKey("q_type")) {
            CurrentExamId = extras.getString("CurrentExamId");
            QUESTION_TYPE = extras.getInt("q_type");
            TextView txt_title = (TextView) findViewById(R.id.txt_title);
            txt_title.setText(getString(R.string.Test) + " " + extras.getString("Title"));
            new MyAsyncTask(ResultActivity.this).execute();
        } else {
            finish();
        }
    }

    ArcProgress arcProgress;
    TextView txt_date, txt_duration;
    /**
     * Exam duration in minutes, taken from the first result row. It stays 0 when no rows load or
     * the value fails to parse, and RestartTest then falls back to a stored preference.
     */
    int TotalTime = 0;
    /**
     * Subcategory ids of the loaded rows, in result order, which RestartTest joins into one string
     * to replay the same subcategories. The list is filled only after the percentage is computed
     * without an exception.
     */
    ArrayList<String> SubcatlistString = new ArrayList<>();

    private void SetContent() {
        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        arcProgress.setArcAngle(287);
        arcProgress.setMax(100);
        arcProgress.setProgress(0);
        listview = (NonScrollListView) findViewById(R.id.listview);
        adapter = new ResultviewAdapter(getActivity());
        listview.setAdapter(adapter);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        txt_share = (LinearLayout) findViewById(R.id.txt_share);
        txt_restart = (LinearLayout) findViewById(R.id.txt_restart);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Question ids are read from the database for this exam and the tapped row's
                // subcategory, then flattened into one string for the detail screen.
                String Q_IDS = Utils.ArrayToString(dbHelper.GetQuestionIDsList(null, CurrentExamId, adapter.getItem(position).SUB_CATEGORY_ID));
                Debug.e("ResultActivity", "=" + Q_IDS);
                Intent intentMain = new Intent(getActivity(), ResultInDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("From", "0");
                bundle.putString("CurrentExamId", CurrentExamId);
                bundle.putString("SUB_CATEGORY_ID", resultData.get(position).SUB_CATEGORY_ID);
                bundle.putString("SUB_CATEGORY_NAME", resultData.get(position).SUB_CATEGORY_NAME);
                bundle.putString("Q_IDS", Q_IDS);
                bundle.putString("ExamDateTime", resultData.get(position).ExamDateTime);
                bundle.putString("Duration", resultData.get(position).Duration);
                intentMain.putExtras(bundle);
                startActivity(intentMain);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing saves an image, so it starts directly only when write permission is
                // already granted. Otherwise permission is requested, and onPermissionsGranted
                // starts the same task once the user accepts.
                if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    new ShareAsyncTask(ResultActivity.this).execute();
                } else {
                    EasyPermissions.requestPermissions(
                            getActivity(),
                            getString(R.string.permission_read),
                            RC_READWRITE_PERM,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        txt_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics is wrapped separately so that an exception there cannot stop
                // RestartTest from running.
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultActivity", "Restart Test");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RestartTest();
            }
        });
        GoogleAnalyticsUtils.sendView(getActivity(), "ResultActivity");
    }

    /**
     * Static nested task that holds an explicit reference to the activity. doInBackground only
     * queries the database, and every view update happens in onPostExecute on the main thread.
     */
    static class MyAsyncTask extends AsyncTask<String, Void, String> {
        final ResultActivity activity;
        MyAsyncTask(ResultActivity context) {
            activity = context;
        }

        @Override
        protected void onPreExecute() {
            activity.pd.run();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Assigned on the worker thread and read back by onPostExecute after the task
            // completes.
            activity.resultData = activity.dbHelper.ShowResult(null, activity.CurrentExamId);
            return "Executed"; // this value is passed to onPostExecute
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null or empty result leaves the screen at the initial values set in
                // SetContent, with progress 0.
                if (activity.resultData != null && activity.resultData.size() > 0) {
                    activity.adapter.addAll(activity.resultData);
                    activity.txt_date.setText(Utils.getDateTime(activity.resultData.get(0).ExamDateTime));
                    activity.txt_duration.setText(activity.getString(R.string.Duration) + ": " + activity.resultData.get(0).Duration + " " + activity.getString(R.string.Min));
                    // The first row's duration stands for the whole exam. A non-numeric value
                    // throws NumberFormatException, which the catch below handles.
                    activity.TotalTime = Integer.parseInt(activity.resultData.get(0).Duration);
                    int Ans = 0;
                    int TotalQ = 0;
                    for (int i = 0; i < activity.resultData.size(); i++) {
                        Ans = Ans + Integer.parseInt(activity.resultData.get(i).CORRECT_ANS);
                        TotalQ = TotalQ + Integer.parseInt(activity.resultData.get(i).TOTAL_QUE);
                    }
                    // Integer division truncates, so 7 correct out of 9 gives 700 / 9 = 77. If
                    // TotalQ sums to 0 the division throws ArithmeticException; the catch then
                    // sets progress to 0 and SubcatlistString stays empty.
                    int percentage = (Ans * 100) / TotalQ;
                    activity.arcProgress.setProgress(percentage);
                    activity.arcProgress.setBottomText(Ans + "/" + TotalQ);
                    for (int i = 0; i < activity.resultData.size(); i++) {
                        activity.SubcatlistString.add(activity.resultData.get(i).SUB_CATEGORY_ID);
                    }
                }
            } catch (Exception e) {
                // Any parse or arithmetic failure resets the arc to 0. ClosePD below runs in both
                // the success and failure paths.
                activity.arcProgress.setProgress(0);
                activity.printStackTrace(e);
            }
            activity.pd.ClosePD();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.pd.ClosePD();
        }
    }

    static class ShareAsyncTask extends AsyncTask<String, Void, String> {
        final ResultActivity activity;
        ShareAsyncTask(ResultActivity context) {
            activity = context;
        }

        @Override
        protected void onPreExecute() {
            activity.pd.run();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Captures the view with id lay_share_view as a bitmap and saves it through Utils with
            // an empty string argument. An IOException is only printed, and onPostExecute still
            // proceeds to share.
            LinearLayout llShareView = (LinearLayout) activity.findViewById(R.id.lay_share_view);
            Bitmap bitmap = Utils.captureScreen(activity.getActivity(), llShareView);
            try {
                Utils.saveImage(activity.getActivity(), bitmap, "");
            } catch (IOException e) {
                activity.printStackTrace(e);
            }
            return "Executed";// this value is passed to onPostExecute
        }

        @Override
        protected void onPostExecute(String result) {
            activity.pd.ClosePD();
            // The text shared is the arc's current progress, which is the percentage set by
            // MyAsyncTask, or 0 if loading failed.
            Utils.ShareViaIntent(activity.getActivity(), activity.arcProgress.getProgress() + "");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            activity.pd.ClosePD();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Debug.d("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        new ShareAsyncTask(ResultActivity.this).execute();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Debug.d("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // If the user chose never to be asked again, EasyPermissions shows the rationale with
        // settings and cancel buttons. Otherwise the denial simply ends the share attempt.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(
                getActivity(), getString(R.string.permission_read_rationale),
                R.string.SETTING, R.string.CANCEL, null, perms);
    }

    final void RestartTest() {
        try {
            sub_cat_id = "";
            // Both steps run even when MyAsyncTask failed, in which case an empty list is passed
            // to Utils.ArrayListToStringcomma.
            sub_cat_id = Utils.ArrayListToStringcomma(SubcatlistString);
            if (TotalTime == 0) {
                // Uses the stored Pref_Duration value, or 20 when it is absent, so the restarted
                // test never receives a duration of 0 from here.
                TotalTime = Pref_Setting.getPref(getActivity(), "Pref_Duration", 20);
            }
            Intent intentMain = new Intent(getActivity(), QuestionActivity.class);
            // CLEAR_TOP removes activities above an existing QuestionActivity in the task, and
            // finish() closes this screen so Back does not return to the old result.
            intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("q_type", QUESTION_TYPE);
            bundle.putString("sub_cat_id", sub_cat_id);
            bundle.putInt("Duration", TotalTime);
            intentMain.putExtras(bundle);
            startActivity(intentMain);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same left-slide pair as RestartTest, so leaving by Back animates in the same
        // direction as a restart.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    /*******************************************
     *  ADS INIT
     *****************************************/
    private void LoadAdvetise() {
        // Only Resources.NotFoundException is caught, for example when a layout or string lookup
        // fails; other exceptions propagate to onCreate.
        try {
            // AdsClass prepares its shared request before loadAd reads AdsClass.adRequest below,
            // so this order matters.
            AdsClass.setmAdRequest(getActivity());
            AdsClass.setmInterstitialAd(getActivity());
            final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
            mAdView = new AdView(getActivity());
            mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.loadAd(AdsClass.adRequest);
            layout.addView(mAdView);
            // The container stays hidden until onAdLoaded makes it visible, so no empty banner
            // space shows when loading fails.
            layout.setVisibility(View.GONE);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    layout.setVisibility(View.VISIBLE);
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultActivity", "Banner Add Displayed");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultActivity", "Banner Failed To ReceiveAd");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened() {
                    try {
                        GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultActivity", "Banner Add Clicked");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            // mAdView is null when LoadAdvetise was never called or threw before the view was
            // created, so the null check is needed as well as the premium check.
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                if (mAdView != null) {
                    mAdView.destroy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // dbHelper is always assigned in initDB, so it can be closed here even if opening it
        // failed. It is closed after the ad view is released and before the superclass call.
        dbHelper.close();
        super.onDestroy();
    }
}
