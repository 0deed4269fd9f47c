/*
 * Lets the user pick how a quiz is built from the sub-categories loaded from the SQLite helper,
 * then starts QuestionActivity with that choice. onCreate opens the database, loads the
 * sub-category rows and a parallel list of their names, and fades the options panel in. Each of
 * the three option views has a listener that sums the chosen rows' question counts and launches
 * the quiz only when that sum is above zero. The listeners pass a mode number, the sub-category id
 * or ids, and a duration setting, then finish this screen. Pressing back fades the panel out
 * before closing.
 */
package com.app.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.question.Model.SubCategoryListDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Debug;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;
import com.smartmob.aptitude.test.R;

import java.sql.SQLException;
import java.util.ArrayList;

public class QuizTypeActivity extends BaseActivity {

    /**
     * Option views used as buttons: pick several sub-categories, pick one, or use all of them.
     */
    TextView txt_categoryWise, txt_single, txt_random;

    /**
     * Created and opened in initDB, which must run before onCreate queries the sub-categories.
     */
    SqlLiteDbHelper dbHelper;

    /**
     * Replaced in onCreate by the rows the helper returns; the dialogs' selected indices are
     * looked up in this list.
     */
    ArrayList<SubCategoryListDataClass> subCategoryList = new ArrayList<SubCategoryListDataClass>();
    /**
     * Kept in the same order as subCategoryList, so index i in the dialog names the row at index
     * i; both lists must change together.
     */
    ArrayList<String> SubCategoryNameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_type);
        overridePendingTransition(0, 0);

        // Must come before the sub-category query below, which uses dbHelper.
        initDB();

        lin_other = (LinearLayout) findViewById(R.id.lin_other);
        // Hidden first so the panel does not show at full opacity before the delayed fade-in
        // begins.
        lin_other.setVisibility(View.INVISIBLE);
        FadeInOptions();

        txt_categoryWise = (TextView) findViewById(R.id.txt_categoryWise);
        txt_categoryWise.setOnClickListener(multiClickListner);

        txt_single = (TextView) findViewById(R.id.txt_single);
        txt_single.setOnClickListener(singleClickListner);

        txt_random = (TextView) findViewById(R.id.txt_random);
        txt_random.setOnClickListener(randomClickListner);



        // Loads the rows for the argument "1"; every listener below reads this list.
        subCategoryList = dbHelper.getSubCategoryUsingIDIWithSeletedSetting(getActivity(), "1");
        Debug.e("subCategoryList", "" + subCategoryList.size());


        // Builds the dialog labels in the same order as the rows.
        for (int i = 0; i < subCategoryList.size(); i++) {
            SubCategoryNameList.add(subCategoryList.get(i).sub_category_name);
        }

        GoogleAnalyticsUtils.sendView(getActivity(),"QuizTypeActivity");
    }//*** Method End: onCreate ***//



    //*** Method Start: initDB ***//
    private void initDB() {
        dbHelper = new SqlLiteDbHelper(QuizTypeActivity.this);
        // If opening fails, the stack trace is printed and dbHelper is still kept, so the query in
        // onCreate still runs on it.
        try {
            dbHelper.openDataBase();
        } catch (SQLException sqle) {
            printStackTrace(sqle);
        }
    }//*** Method End: initDB ***//



    /**
     * Options panel, also faded out by onBackPressed.
     */
    LinearLayout lin_other;

    private void FadeInOptions() {

        // The Handler is created on the main thread, so the runnable runs there and may touch
        // views.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Fades from fully transparent to fully opaque over 800 ms, and fill-after keeps
                // the opaque end state once the animation stops.
                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                lin_other.startAnimation(fadeIn);
                fadeIn.setDuration(800);
                fadeIn.setFillAfter(true);
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The panel starts INVISIBLE, so it has to be made visible for the fade to
                        // be seen.
                        lin_other.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        };
        // Starts the fade 100 ms after onCreate.
        handler.postDelayed(runnable, 100);
    }




    //*** Method Start: multiClickListner ***//
    View.OnClickListener multiClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A failure in analytics is only printed, so the dialog still opens.
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "QuizTypeActivity", "Choose Category");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Holds the ids of the checked rows. It is cleared on each callback because the dialog
            // stays open and Done can be pressed more than once.
            final ArrayList list = new ArrayList();
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.app_name)
                    .items(SubCategoryNameList)
                    .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                            list.clear();
                            // Example: rows with totals "10" and "" are checked, so the list holds
                            // both ids and the total is 10, because the string that fails
                            // isValidString is skipped.
                            int totalQuestions = 0;
                            for (int i = 0; i < which.length; i++) {
                                list.add(subCategoryList.get(which[i]).getSub_cat_id());

                                if (Utils.isValidString(subCategoryList.get(which[i]).getTotalQuestion())) {
                                    totalQuestions = totalQuestions + Integer.parseInt(subCategoryList.get(which[i]).getTotalQuestion());
                                }
                            }


                            // With nothing checked, or only rows with no questions, the total is
                            // 0; a toast is shown and the dialog stays open because autoDismiss is
                            // off.
                            if (totalQuestions > 0) {
                                String array = Utils.ArrayToString(list);
                                Intent in = new Intent(getActivity(), QuestionActivity.class);
                                Bundle b = new Bundle();
                                // Mode 1 is several chosen sub-categories, 2 is a single one and 3
                                // is all of them. The ids go in as one string built by
                                // Utils.ArrayToString, and Duration falls back to 20 when the
                                // preference is unset.
                                b.putInt("q_type", 1);
                                b.putString("sub_cat_id", array);
                                b.putInt("Duration", Pref_Setting.getPref(getActivity(), "Pref_Duration", 20));
                                in.putExtras(b);
                                startActivity(in);
                                dialog.dismiss();
                                // Closing this screen means back from the quiz skips it.
                                finish();
                                return true;
                            } else {
                                Utils.ShowToast(getActivity(), getString(R.string.atleast_msg));
                                return false;
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // With autoDismiss off, Cancel has to close the dialog itself.
                            dialog.dismiss();
                        }
                    })
                    .autoDismiss(false)
                    .positiveText(R.string.Done)
                    .negativeText(R.string.Cancel)
                    .show();
        }
    };//*** Method End: multiClickListner ***//



    //*** Method Start: singleClickListner ***//
    View.OnClickListener singleClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "QuizTypeActivity", "Choose Single Category");
            } catch (Exception e) {
                e.printStackTrace();
            }

            new MaterialDialog.Builder(getActivity())
                    .title(R.string.app_name)
                    .items(SubCategoryNameList)
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                            int totalQuestions = 0;

                            // which is -1 when nothing is selected, and this guard keeps get(-1)
                            // from being called.
                            if (which > -1) {
                                if (Utils.isValidString(subCategoryList.get(which).getTotalQuestion())) {
                                    totalQuestions = totalQuestions + Integer.parseInt(subCategoryList.get(which).getTotalQuestion());
                                }
                            }


                            // The single id is passed as it is, with no ArrayToString call.
                            if (which > -1 && totalQuestions > 0) {
                                Intent in = new Intent(getActivity(), QuestionActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("q_type", 2);
                                b.putString("sub_cat_id", subCategoryList.get(which).sub_cat_id);
                                b.putInt("Duration", Pref_Setting.getPref(getActivity(), "Pref_Duration", 20));
                                in.putExtras(b);
                                startActivity(in);
                                dialog.dismiss();
                                finish();
                            }
                            // True is returned whether or not a quiz started, and unlike the
                            // multi-choice dialog no message is shown when the total is 0.
                            return true;
                        }
                    })
                    .positiveText(R.string.Done)
                    .negativeText(R.string.Cancel)
                    .show();
        }
    };//*** Method End: singleClickListner ***//


    //*** Method Start: randomClickListner ***//
    View.OnClickListener randomClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "QuizTypeActivity", "Random Category");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Uses every loaded row with no dialog. Example: totals "5", "" and "7" give three ids
            // and a total of 12, so the quiz starts.
            ArrayList<String> list = new ArrayList<String>();
            int totalQuestions = 0;
            for (int i = 0; i < subCategoryList.size(); i++) {
                list.add(subCategoryList.get(i).getSub_cat_id());

                if (Utils.isValidString(subCategoryList.get(i).getTotalQuestion())) {
                    totalQuestions = totalQuestions + Integer.parseInt(subCategoryList.get(i).getTotalQuestion());
                }
            }



            // With no rows, or no questions in any row, nothing happens and no message is shown.
            if (list.size() > 0 && totalQuestions > 0) {
                String array = Utils.ArrayToString(list);
                Intent in = new Intent(getActivity(), QuestionActivity.class);
                Bundle b = new Bundle();
                b.putInt("q_type", 3);
                b.putString("sub_cat_id", array);
                b.putInt("Duration", Pref_Setting.getPref(getActivity(), "Pref_Duration", 20));
                in.putExtras(b);
                startActivity(in);
                // There is no dialog to dismiss here, so only this screen is finished.
                finish();
            }
        }
    };//*** Method End: randomClickListner ***//



    /**
     * Closes the screen through the fade below and does not call super, so the activity finishes
     * only when the animation ends.
     */
    @Override
    public void onBackPressed() {
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The reverse of the fade-in: from opaque to transparent over 800 ms, holding the
                // transparent end state.
                AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
                lin_other.startAnimation(fadeOut);
                fadeOut.setDuration(800);
                fadeOut.setFillAfter(true);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The panel is made visible in case it is still hidden, so the fade-out
                        // can be seen.
                        lin_other.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides the panel, finishes, and passes 0, 0 so no extra exit transition
                        // plays after the fade.
                        lin_other.setVisibility(View.INVISIBLE);
                        finish();
                        overridePendingTransition(0, 0);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        };
        // Each back press posts its own delayed fade, which begins 100 ms later.
        handler.postDelayed(runnable, 100);
    }
}
