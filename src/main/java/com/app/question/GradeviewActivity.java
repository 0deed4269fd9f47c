/*
 * Shows the score of a finished exam. A background task reads the exam's result rows from the
 * SQLite helper, sums correct answers and questions, and turns them into a whole-number
 * percentage. A roughly four-second count-down then flashes random scores on the counter and the
 * gauge before settling on the real one. After that it shows an adjective and smiley for the score
 * band, enables the share, restart and review buttons, and schedules an interstitial ad for
 * non-premium users. Adjectives within a band are drawn without repeats by recording used indices
 * in preferences per band, and the record is cleared once the band is exhausted.
 */
package com.app.question;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.AdsClass;
import com.app.question.Util.Debug;
import com.app.question.Util.FontClass;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;
import com.google.android.gms.ads.AdListener;
import com.smartmob.aptitude.test.R;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

import pub.devrel.easypermissions.EasyPermissions;

import view.velocimeterlibrary.VelocimeterView;

/**
 * Result screen for one exam; it needs the extras sub_cat_id, q_type and CurrentExamId and
 * finishes itself if any is missing. It implements the EasyPermissions callbacks so the share flow
 * can resume after the storage permission dialog.
 */
public class GradeviewActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {

    FrameLayout lay_share_view;
    private TextView txt_adjective;
    LinearLayout txt_myAnswer, txt_restart;
    TextView txt_correct, txt_marks, txt_share;
    private GifImageView img_smiley;
    /**
     * Gauge showing the percentage; it is given 0.01 instead of 0 for a zero score, which
     * ShareAsyncTask maps back to 0 when sharing.
     */
    VelocimeterView velocimeter;
    int min = 0, max = 100;
    /**
     * Latest random pick; both the count-down ticks and GenerateRandom write it, and
     * GenerateRandom returns it after its own retries have overwritten it.
     */
    int val = 0;
    /**
     * Percentage stored when the count-down ends; GetKeyword reads it in band 1 to choose between
     * two smileys, below 10 or not.
     */
    int FinalResult = 0;
    /**
     * These three values are copied from the launching intent and passed on unchanged to
     * ResultActivity or QuestionActivity.
     */
    int QUESTION_TYPE = 1;
    String sub_cat_id = "";
    String CurrentExamId = "";
    /**
     * Only one count-down is kept; GenerateResult cancels any previous one, and onFinish and
     * onDestroy clear the reference.
     */
    CountDownTimer countDownTimer = null;
    SqlLiteDbHelper dbHelper;
    ArrayList<ResultDisplayDataClass> resultData;
    /**
     * Exam duration parsed from the first result row; 0 means it was not read, in which case
     * RestartTest falls back to the saved preference.
     */
    int TotalTime = 0;
    /**
     * Sums over all result rows, starting from 0; they are only ever added to, so the result task
     * must run once per screen instance.
     */
    int CORRECT_ANS = 0, TOTAL_QUE = 0;
    /**
     * Request code for the storage permission asked before sharing.
     */
    private static final int RC_READWRITE_PERM = 101;


    /**
     * Order matters: views must be bound in SetContent before the extras branch writes to
     * txt_adjective and img_smiley, and the database must be open before MyAsyncTask queries it.
     * All three buttons stay disabled from SetContent until the count-down finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradeview);
        SetContent();

        LoadAdvetise();
        initDB();
        Bundle bundle = getIntent().getExtras();
        // All three extras are required, or there is no exam to score. finish() does not end
        // onCreate, so the listeners below are still attached in that case.
        if (bundle != null && bundle.containsKey("sub_cat_id") && bundle.containsKey("q_type") && bundle.containsKey("CurrentExamId")) {
            QUESTION_TYPE = bundle.getInt("q_type");
            sub_cat_id = bundle.getString("sub_cat_id");
            CurrentExamId = bundle.getString("CurrentExamId");

            txt_adjective.setText(getString(R.string.Generating_score));
            img_smiley.setImageResource(R.drawable.waiting);
            // Loads the result rows off the main thread; its onPostExecute starts the score
            // animation.
            new MyAsyncTask().execute();
        } else {
            finish();
        }

        val = 0;
        txt_myAnswer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Analytics errors are caught so they never block opening the answer review.
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultGradeViewActivity", "Check Answer");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Hands the same exam id, category and type to the review screen, then finishes so
                // back does not return to this score screen.
                Intent intent = new Intent(getActivity(), ResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("CurrentExamId", CurrentExamId);
                bundle.putString("Title", getString(R.string.Results));
                bundle.putString("sub_cat_id", sub_cat_id);
                bundle.putInt("q_type", QUESTION_TYPE);
                intent.putExtras(bundle);

                startActivity(intent);
                finish();

                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Sharing saves an image, so write permission is checked first; if it is granted
                // through the dialog, onPermissionsGranted starts the share task instead of this
                // branch.
                if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(getActivity(), getString(R.string.permission_read),
                            RC_READWRITE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    new ShareAsyncTask().execute();
                }

            }
        });

        txt_restart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Analytics errors are caught so the restart still happens.
                try {
                    GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultGradeViewActivity", "Restart Test");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                RestartTest();

            }
        });
        GoogleAnalyticsUtils.sendView(getActivity(), "ResultGradeViewActivity");
    }

    /**
     * Counts the on-screen number from its current value to val over one second. The start value
     * is parsed from txt_correct's text, so that text must hold a plain integer or parseInt throws
     * NumberFormatException; only integers are written to it here. Example: text "3" and val 7
     * shows 3, 4, 5, 6, 7.
     */
    final void startCountAnimation(int val) {

        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(Integer.parseInt(txt_correct.getText().toString()), val);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                txt_correct.setText("" + (int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Plays the teaser before revealing CorrectAnsIn_Per, a whole percentage. Any running
     * count-down is cancelled first so two timers never write the same views. It is called from
     * onPostExecute on the main thread, where the timer callbacks then also run, about once a
     * second for four seconds.
     */
    final void GenerateResult(final int CorrectAnsIn_Per) {
        txt_adjective.setText(getString(R.string.Generating_score));
        img_smiley.setImageResource(R.drawable.waiting);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(4000, 1000) {

            public void onTick(long millisUntilFinished) {

                // Random score from 0 to TOTAL_QUE inclusive; TOTAL_QUE is above 0 here because a
                // zero total makes the percentage in onPostExecute throw before this timer is
                // started.
                val = randInt(min, TOTAL_QUE);

                startCountAnimation(val);

                // Integer percentage of the random score, e.g. 3 of 8 gives 300/8 = 37. A zero
                // result goes to the gauge as 0.01 rather than 0.
                int percent = (val * 100) / TOTAL_QUE;
                if (percent == 0) {
                    velocimeter.setValue(0.01f, true);
                } else {
                    velocimeter.setValue(percent, true);
                }

                txt_marks.setText(" / " + TOTAL_QUE);

            }

            public void onFinish() {


                // Recorded before GetKeyword, which reads it for the band-1 smiley.
                FinalResult = CorrectAnsIn_Per;

                // The counter shows the real number of correct answers, while the gauge gets the
                // percentage.
                startCountAnimation(CORRECT_ANS);
                if (CorrectAnsIn_Per == 0) {
                    velocimeter.setValue(0.01f, true);
                } else {
                    velocimeter.setValue(CorrectAnsIn_Per, true);
                }

                txt_marks.setText(" / " + TOTAL_QUE);

                // The timer has ended; dropping the reference leaves nothing for a later
                // GenerateResult or onDestroy to cancel.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Picks the score band, then an adjective and smiley for it that were not recently
                // shown; e.g. 77% gives band 5.
                GetKeyword(GetRangeFromResult(CorrectAnsIn_Per));

                // The buttons are enabled only now, so share, restart and review cannot run during
                // the teaser.
                txt_share.setEnabled(true);
                txt_restart.setEnabled(true);
                txt_myAnswer.setEnabled(true);
                ShowInterestialAfterSecond();
            }
        }.start();

    }

    /**
     * Binds views, applies the bundled fonts and disables the three buttons until the result is
     * revealed.
     */
    private void SetContent() {
        lay_share_view = (FrameLayout) findViewById(R.id.lay_share_view);
        txt_adjective = (TextView) findViewById(R.id.txt_adjective);
        txt_adjective.setTypeface(FontClass.getNormal(getActivity(), "free.ttf"));

        txt_myAnswer = (LinearLayout) findViewById(R.id.txt_myAnswer);
        txt_restart = (LinearLayout) findViewById(R.id.txt_restart);
        txt_share = (TextView) findViewById(R.id.txt_share);

        img_smiley = (GifImageView) findViewById(R.id.img_smiley);
        velocimeter = (VelocimeterView) findViewById(R.id.velocimeter);
        // The gauge starts at 1 until the count-down gives it a score.
        velocimeter.setValue(1f, true);
        txt_correct = (TextView) findViewById(R.id.txt_correct);
        txt_marks = (TextView) findViewById(R.id.txt_marks);
        txt_correct.setTypeface(FontClass.getNormal(getActivity(), "digital.ttf"));
        txt_marks.setTypeface(FontClass.getNormal(getActivity(), "digital.ttf"));


        txt_share.setEnabled(false);
        txt_restart.setEnabled(false);
        txt_myAnswer.setEnabled(false);
    }

    /**
     * Opens the helper's database; a SQLException is only logged, dbHelper stays assigned, and
     * onDestroy still calls close on it.
     */
    private void initDB() {
        dbHelper = new SqlLiteDbHelper(getActivity());
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {

            printStackTrace(sqle);

        }
    }

    /**
     * Returns a uniform int from min to max, both inclusive: randInt(0, 6) calls nextInt(7) and
     * gives 0 to 6. max must be at least min, or nextInt throws IllegalArgumentException. A new
     * Random is created on each call.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Picks an index from min to max that is not yet in the used-index list kept in preferences
     * for band index (1 to 8), records it and returns it. A used pick triggers a recursive retry,
     * which records its own pick; the outer call then adds the same value again, and
     * RemoveDuplicate drops the copy. Any other index leaves preferences untouched and returns the
     * plain random value. Callers must leave at least one unused value in the range, since retries
     * stop only on an unused pick.
     */
    public int GenerateRandom(int min, int max, int index) {

        val = randInt(min, max);
        // The cases differ only in their preference key, one per score band.
        switch (index) {
            case 1: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_0_20", "");
                arrayList = Utils.StringToArray(array);
                // Example: a stored list of 0 and 2 with a pick of 2 retries; a pick of 1 then
                // stores 1 alongside 0 and 2.
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                // Values are stored as strings, matching the string comparison in isDuplicates.
                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_0_20", Utils.ArrayToString(arrayList));
            }
            break;
            case 2: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_21_35", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_21_35", Utils.ArrayToString(arrayList));
            }
            break;
            case 3: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_36_50", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_36_50", Utils.ArrayToString(arrayList));
            }
            break;
            case 4: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_51_65", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_51_65", Utils.ArrayToString(arrayList));
            }
            break;
            case 5: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_66_80", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_66_80", Utils.ArrayToString(arrayList));
            }
            break;
            case 6: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_81_90", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_81_90", Utils.ArrayToString(arrayList));
            }
            break;
            case 7: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_91_100", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_91_100", Utils.ArrayToString(arrayList));
            }
            break;
            case 8: {
                String array = "";
                ArrayList<String> arrayList;
                array = Pref_Setting.getPref(getActivity(), "Pref_100", "");
                arrayList = Utils.StringToArray(array);
                if (isDuplicates(val, arrayList)) {
                    val = GenerateRandom(min, max, index);
                }

                arrayList.add("" + val);
                if (arrayList.size() > 0 && arrayList != null) {
                    arrayList = RemoveDuplicate(arrayList);
                }

                Pref_Setting.setPref(getActivity(), "Pref_100", Utils.ArrayToString(arrayList));
            }
            break;


            default:
                break;
        }

        return val;

    }

    // checks whether the value is already stored in the list
    public boolean isDuplicates(int value, ArrayList<String> ar) {
        // Compares the decimal string of value with each entry, so a stored "07" would not match
        // 7. The RemoveDuplicate call rewrites the caller's list in place, deduplicated and in
        // HashSet order, because it returns the same list object it was given.
        boolean isDup = false;
        if (ar.size() > 0 && ar != null) {
            ar = RemoveDuplicate(ar);
            for (int i = 0; i < ar.size(); i++) {
                if (!isDup) {
                    isDup = ar.get(i).equals("" + value);
                    if (isDup) {

                        break;
                    }
                }

            }
        }
        return isDup;

    }

    /**
     * Shows a random adjective for score band index and the matching smiley, and does not repeat
     * an adjective in that band until all of them have been shown. Limit is the band's adjective
     * count. When the stored used list has reached Limit, the key is cleared and the method calls
     * itself, which then starts from an empty list. The number of exclamation marks appended
     * depends on the band.
     */
    public void GetKeyword(int index) {
        String array = "";
        ArrayList<String> arrayList;
        int Limit = GetAdjectiveListSize(index);
        switch (index) {
            case 1: {
                array = Pref_Setting.getPref(getActivity(), "Pref_0_20", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                // Band 1 uses its first seven adjectives, indices 0 to 6, before any others. With
                // fewer than seven used, the pick is from 0 to 6; after that it is from 7 to
                // Limit-1 until Limit are used, and then the list is reset. Example: with Limit 10
                // and 8 used, the pick comes from 7 to 9.
                if (arrayList.size() < 7) {
                    int value_0_20;
                    value_0_20 = GenerateRandom(0, 6, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_0_20);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_0_20]);
                    SetAdjText(adjectives[value_0_20] + "!!!");
                    // Scores under 10% get a different smiley from scores of 10 to 19%.
                    if (FinalResult < 10) {
                        img_smiley.setImageResource(R.drawable.emoji_1);
                    } else {
                        img_smiley.setImageResource(R.drawable.emoji_1_b);
                    }
                } else if ((arrayList.size() >= 7) && (arrayList.size() < Limit)) {
                    int value_0_20;
                    value_0_20 = GenerateRandom(7, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_0_20);
                    Debug.e("adjectives[2]", "==>" + adjectives[value_0_20]);
                    SetAdjText(adjectives[value_0_20] + "!!!");
                    if (FinalResult < 10) {
                        img_smiley.setImageResource(R.drawable.emoji_1);
                    } else {
                        img_smiley.setImageResource(R.drawable.emoji_1_b);
                    }

                } else if ((arrayList.size() == 0) || (arrayList.size() >= 7)) {
                    Pref_Setting.setPref(getActivity(), "Pref_0_20", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }


            }
            break;
            case 2: {

                array = Pref_Setting.getPref(getActivity(), "Pref_21_35", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                // Same scheme without the band-1 split: picks from 0 to Limit-1 until all are
                // used, then resets. Example: Limit 5 with 5 stored indices clears the key and
                // picks again from an empty list.
                if (arrayList.size() < Limit) {
                    int value_21_35 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_21_35);
                    Debug.e("adjectives_21_35", "==>" + adjectives[value_21_35]);
                    SetAdjText(adjectives[value_21_35] + "!!");

                    img_smiley.setImageResource(R.drawable.emoji_2);
                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_21_35", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 3: {


                array = Pref_Setting.getPref(getActivity(), "Pref_36_50", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_36_50 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_36_50);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_36_50]);
                    SetAdjText(adjectives[value_36_50] + "!");

                    img_smiley.setImageResource(R.drawable.emoji_3);
                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_36_50", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 4: {

                array = Pref_Setting.getPref(getActivity(), "Pref_51_65", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_51_65 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_51_65);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_51_65]);
                    SetAdjText(adjectives[value_51_65]);

                    img_smiley.setImageResource(R.drawable.emoji_4);
                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_51_65", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 5: {

                array = Pref_Setting.getPref(getActivity(), "Pref_66_80", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_66_80 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_66_80);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_66_80]);
                    SetAdjText(adjectives[value_66_80] + "!");

                    img_smiley.setImageResource(R.drawable.emoji_5);
                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_66_80", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 6: {

                array = Pref_Setting.getPref(getActivity(), "Pref_81_90", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_81_90 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_81_90);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_81_90]);
                    SetAdjText(adjectives[value_81_90] + "!!");

                    img_smiley.setImageResource(R.drawable.emoji_6);

                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_81_90", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 7: {

                array = Pref_Setting.getPref(getActivity(), "Pref_91_100", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_91_100 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_91_100);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_91_100]);
                    SetAdjText(adjectives[value_91_100] + "!!!");

                    img_smiley.setImageResource(R.drawable.emoji_7);
                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_91_100", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;
            case 8: {

                array = Pref_Setting.getPref(getActivity(), "Pref_100", "");
                arrayList = Utils.StringToArray(array);
                if (arrayList != null && arrayList.size() > 0) {
                    arrayList = RemoveDuplicate(arrayList);
                }
                Debug.e("arrayList", "==>" + arrayList.toString());
                if (arrayList.size() < Limit) {
                    int value_100 = GenerateRandom(0, Limit - 1, index);
                    String[] adjectives = getResources().getStringArray(R.array.array_adj_100);
                    Debug.e("adjectives[1]", "==>" + adjectives[value_100]);
                    SetAdjText(adjectives[value_100] + "!!!");

                    img_smiley.setImageResource(R.drawable.emoji_8);

                } else if ((arrayList.size() == 0) || (arrayList.size() >= Limit)) {
                    Pref_Setting.setPref(getActivity(), "Pref_100", "");
                    Debug.e("Clear", "========Data Clear ==================");
                    GetKeyword(index);
                }
            }
            break;

            default:
                break;
        }

    }

    public void SetAdjText(String sh) {
        txt_adjective.setText(sh);
    }

    // function to remove duplicate from array
    public ArrayList<String> RemoveDuplicate(ArrayList<String> arrayList) {
        // Deduplicates in place through a HashSet, so the original order is lost and the caller's
        // own list object is returned; an empty list is returned unchanged.
        if (arrayList.size() > 0 && arrayList != null) {
            Set<String> uniqueItems = new HashSet<String>();
            uniqueItems.addAll(arrayList);
            arrayList.clear();
            arrayList.addAll(uniqueItems);
        }
        return arrayList;
    }

    // function to get the number of adjectives for a range
    public int GetAdjectiveListSize(int index) {
        // Starts as an empty array, so an index outside 1 to 8 gives a size of 0.
        String[] adjectives = {};
        switch (index) {
            case 1: {
                adjectives = getResources().getStringArray(R.array.array_adj_0_20);
            }
            break;
            case 2: {
                adjectives = getResources().getStringArray(R.array.array_adj_21_35);
            }
            break;
            case 3: {
                adjectives = getResources().getStringArray(R.array.array_adj_36_50);
            }
            break;
            case 4: {
                adjectives = getResources().getStringArray(R.array.array_adj_51_65);
            }
            break;
            case 5: {
                adjectives = getResources().getStringArray(R.array.array_adj_66_80);
            }
            break;
            case 6: {
                adjectives = getResources().getStringArray(R.array.array_adj_81_90);
            }
            break;
            case 7: {
                adjectives = getResources().getStringArray(R.array.array_adj_91_100);
            }
            break;
            case 8: {
                adjectives = getResources().getStringArray(R.array.array_adj_100);
            }
            break;

            default:
                break;
        }
        return adjectives.length;
    }

    // function to get the keyword range on base of correct answers in %
    public int GetRangeFromResult(int Result) {
        // Maps a percentage to band 1 to 8, with each lower bound inclusive: 0-19 is 1, 20-34 is
        // 2, 35-49 is 3, 50-64 is 4, 65-79 is 5, 80-89 is 6, 90-99 is 7, and 100 or more is 8.
        // Negative values keep the default 1. Example: 47 gives 3.
        int index = 1;
        if (Result >= 0 && Result < 20) {
            index = 1;

        } else if (Result >= 20 && Result < 35) {
            index = 2;

        } else if (Result >= 35 && Result < 50) {
            index = 3;

        } else if (Result >= 50 && Result < 65) {
            index = 4;

        } else if (Result >= 65 && Result < 80) {
            index = 5;

        } else if (Result >= 80 && Result < 90) {
            index = 6;

        } else if (Result >= 90 && Result < 100) {
            index = 7;

        } else if (Result >= 100) {
            index = 8;

        }
        return index;
    }

    // function to restart test
    final void RestartTest() {
        try {

            // TotalTime comes from the result rows; while it is still 0, the saved Pref_Duration
            // is used, with a default of 20.
            if (TotalTime == 0) {
                TotalTime = Pref_Setting.getPref(getActivity(), "Pref_Duration", 20);
            }
            Intent intent = new Intent(
                    getActivity(),
                    QuestionActivity.class);
            // CLEAR_TOP brings back a QuestionActivity already in the task by closing the
            // activities above it, and this screen finishes as well.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putInt("q_type", QUESTION_TYPE);
            bundle.putString("sub_cat_id", sub_cat_id);
            bundle.putInt("Duration", TotalTime);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asynctask to get the result of the exam
    class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a worker thread and only stores the rows in resultData; all view work waits
            // for onPostExecute on the main thread.
            resultData = dbHelper.ShowResult(null, CurrentExamId);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null or empty result leaves the waiting text and smiley in place and the
                // buttons disabled.
                if (resultData != null && resultData.size() > 0) {

                    for (int i = 0; i < resultData.size(); i++) {
                        // Counts are stored as strings on each row; a non-numeric value throws, is
                        // caught below, and the reveal is skipped.
                        CORRECT_ANS = (CORRECT_ANS + Integer.parseInt(resultData.get(i).CORRECT_ANS));
                        TOTAL_QUE = (TOTAL_QUE + Integer.parseInt(resultData.get(i).TOTAL_QUE));
                    }
                    try {

                        // Only the first row's duration is read; a non-numeric value leaves
                        // TotalTime at 0.
                        TotalTime = Integer.parseInt(resultData.get(0).Duration);
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();

                    }


                    // Truncating integer percentage: 7 correct of 9 gives 700/9 = 77. A TOTAL_QUE
                    // of 0 throws ArithmeticException here, which the outer catch logs.
                    int CorrectAnsIn_Per = (CORRECT_ANS * 100) / TOTAL_QUE;
                    GenerateResult(CorrectAnsIn_Per);
                }

            } catch (Exception ex) {
                printStackTrace(ex);

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            pd.ClosePD();
        }
    }

    // Asynctask to capture the score view and share it
    class ShareAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            // Shows the progress indicator while the gauge is captured; onPostExecute and
            // onCancelled close it.
            pd.run();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Captures the gauge view into a bitmap through the Utils helper, off the main thread.
            return Utils.captureScreen(getActivity(), velocimeter);
        }

        @Override
        protected void onPostExecute(Bitmap img) {

            // A null capture skips saving, but the progress indicator is still closed and the
            // score still shared.
            if (img != null) {
                try {
                    Utils.saveImage(getActivity(), img, "");
                } catch (IOException ex) {
                    printStackTrace(ex);

                }
            }
            pd.ClosePD();
            // A gauge value under 1 comes from the 0.01 set for a zero score, so it is shared as
            // 0; other values are truncated to int, e.g. 77.0 becomes 77.
            if (velocimeter.getValue() < 1) {
                Utils.ShareViaIntent(getActivity(), "0");

            } else {
                Utils.ShareViaIntent(getActivity(), (int) velocimeter.getValue() + "");

            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            pd.ClosePD();
        }
    }

    // runtime permission callbacks

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // requestCode is not checked because RC_READWRITE_PERM is the only request this screen
        // makes; a grant resumes the share that was waiting for it.
        Debug.d("EasyPermissions", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        new ShareAsyncTask().execute();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Debug.d("EasyPermissions", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // If the user chose never to be asked again, EasyPermissions offers a dialog leading to
        // the app settings, using the rationale and button texts given here.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(
                getActivity(), getString(R.string.permission_read_rationale),
                R.string.SETTING, R.string.CANCEL, null, perms);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide when leaving, matching the one used on restart.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    protected void onDestroy() {
        // Stops the count-up so its onFinish cannot touch this screen's views or schedule an ad.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Closes the database opened in initDB.
        dbHelper.close();
        super.onDestroy();
    }

    // function to show interstitial after a delay
    final void ShowInterestialAfterSecond() {
        // Premium users get no interstitial. The Handler is created on the main thread from the
        // count-down's onFinish, so showInterstitial runs there 2 seconds later.
        if (!Utils.IS_PRIMIUM_USER(getActivity())) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    showInterstitial();
                }
            }, 2000);
        }
    }

    /**
     * For non-premium users, sets up the interstitial held in AdsClass's static field and attaches
     * a listener. Closing an ad starts loading the next one, and a successful or failed load is
     * reported to analytics; a missing resource is only logged.
     */
    private void LoadAdvetise() {
        if (!Utils.IS_PRIMIUM_USER(getActivity())) {
            try {
                AdsClass.setmInterstitialAd(getActivity());


                // The listener is set on the shared ad object, so these callbacks use this screen
                // as their activity.
                AdsClass.mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }

                    @SuppressWarnings("deprecation")
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        try {
                            GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
                                    "ResultGradeViewActivity", "Interstitial Failed To ReceiveAd");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                        try {
                            GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
                                    "ResultGradeViewActivity", "Interstitial Add Displayed");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    // function to show interstitial
    final void showInterstitial() {
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                // If no ad is ready, a load is started instead and nothing is shown this time.
                if (AdsClass.mInterstitialAd != null
                        && AdsClass.mInterstitialAd.isLoaded()) {
                    AdsClass.mInterstitialAd.show();
                } else {
                    requestNewInterstitial();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // function to load new advertisement
    final void requestNewInterstitial() {
        try {
            if (!Utils.IS_PRIMIUM_USER(getActivity())) {
                // Builds the request through AdsClass before loading; the check below avoids
                // starting a second load while one is running or while a loaded ad is still
                // waiting.
                AdsClass.setmAdRequest(getActivity());

                // Preload the next interstitial
                if (!AdsClass.mInterstitialAd.isLoading()
                        && !AdsClass.mInterstitialAd.isLoaded()) {
                    AdsClass.mInterstitialAd.loadAd(AdsClass.adRequest);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
