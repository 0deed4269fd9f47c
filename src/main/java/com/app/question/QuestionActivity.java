/*
 * Runs a timed multiple-choice exam screen for one sub-category, using questions loaded from the
 * SQLite helper. onCreate binds the views and may add a banner ad, then needs the sub_cat_id,
 * q_type and Duration extras; without them the screen closes. MyAsyncTask loads the questions and
 * creates an exam record in the background, then shows question 0 and starts a countdown. Taps
 * store answers in each question's myAns, and the next and previous buttons move CurrentQue_no.
 * When the timer ends or the user confirms finishing, FinishExamAsyncTask saves the exam and its
 * results and opens GradeviewActivity.
 */
package com.app.question;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.question.Model.QuestionListDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.AdsClass;
import com.app.question.Util.Debug;
import com.app.question.Util.FontClass;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;
import com.appyvet.rangebar.RangeBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartmob.aptitude.test.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

public class QuestionActivity extends BaseActivity {

	/**
	 * Opened once in initDB, then used both on the UI thread and inside the background tasks.
	 */
	SqlLiteDbHelper dbHelper;
	private TextView txt_question, txt_total;
	private ImageView btn_next, btn_pre;
	private TextView txt_finish;
	private FrameLayout txt_report, txt_font;
	/**
	 * Set by the banner's onAdOpened and read on the next timer tick. IsFirstTime makes sure the
	 * bonus time is granted only once per screen.
	 */
	boolean IsAdClicked = false;
	boolean IsFirstTime = true;
	/**
	 * Holds the loaded questions, with each user answer kept in myAns. It stays empty until
	 * GetQuestion fills it.
	 */
	ArrayList<QuestionListDataClass> QuestionList = new ArrayList<>();
	/**
	 * Question count kept as text; IsValidQuestion, ManageCounter and the next button each parse
	 * it with Integer.parseInt. It reads "0" until the questions load.
	 */
	String TotalQuestion = "0";
	/**
	 * Zero-based index of the question on screen; ManageCounter shows it plus one.
	 */
	int CurrentQue_no = 0;
	String sub_cat_id = "";
	/**
	 * Comes from the q_type extra. The switches handle only the values 1 to 3, and any other value
	 * does nothing in them.
	 */
	int QUESTION_TYPE = 1;
	ImageView radio_a, radio_b, radio_c, radio_d;
	LinearLayout radio_a_lay, radio_b_lay, radio_c_lay, radio_d_lay;
	private ScrollView sv;
	/**
	 * Comes from the Duration extra and is passed only to CreateExam. The countdown length comes
	 * from the Pref_Duration setting instead.
	 */
	int TotalTime = 0;

	TextView txt_timer;
	/**
	 * Filled by MyAsyncTask from CreateExam and used by FinishExamAsyncTask to save results
	 * against the exam.
	 */
	String CurrentExamId = "";
	RangeBar slider_font;
	TextView txt_font_seek;
	private TextView radio_a_text;
	private TextView radio_b_text;
	private TextView radio_c_text;
	private TextView radio_d_text;
	/**
	 * Only one timer runs at a time, because CountDownTimerHandle cancels any earlier one before
	 * it starts a new one.
	 */
	CountDownTimer countDownTimer = null;
	/**
	 * If openDataBase throws, the error is only printed, and dbHelper is still used afterwards.
	 */
	private void initDB() {
		dbHelper = new SqlLiteDbHelper(this);
		try {
			dbHelper.openDataBase();
		} catch (SQLException e) {
			printStackTrace(e);
		}
	}
	LinearLayout layout;
	AdView mAdView;

	/**
	 * Becomes true when the banner loads or is opened, and false when it fails. The navigation
	 * code reads it to decide whether to hide the banner.
	 */
	boolean isLoad = false;

	Handler handler = new Handler();
	/**
	 * Posted 3 seconds after each question change, so the banner comes back only once the user
	 * pauses.
	 */
	protected Runnable hideUnhideAd = new Runnable() {

		public void run() {
			Debug.e("isLoad", "isLoad=" + isLoad);
			// layout stays null when ads were skipped, as for premium users.
			if (layout == null)
				return;
			if (isLoad)
				layout.setVisibility(View.VISIBLE);
			else
				layout.setVisibility(View.GONE);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);

		// Keeps the display awake for the whole timed exam.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initDB();
		// For premium users no ad is built, so layout and mAdView stay null.
		if (!Utils.IS_PRIMIUM_USER(getActivity())) {
			LoadAdvetise();
		}

		SetContent();
		Bundle mbundle = getIntent().getExtras();
		// All three extras are required. If any one is missing the screen closes before anything
		// loads.
		if (mbundle != null && mbundle.containsKey("sub_cat_id") && mbundle.containsKey("q_type")
				&& mbundle.containsKey("Duration")) {
			QUESTION_TYPE = mbundle.getInt("q_type");
			sub_cat_id = mbundle.getString("sub_cat_id");
			TotalTime = mbundle.getInt("Duration");
			new MyAsyncTask(this).execute();
		} else {
			finish();
		}
		GoogleAnalyticsUtils.sendView(getActivity(), "QuestionActivity");
	}

	/**
	 * Ticks every 1000 ms on the thread that created the timer. Each tick reads Pref_Duration in
	 * minutes to size both the bonus and the warning.
	 */
	final void CountDownTimerHandle(long time) {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}

		countDownTimer = new CountDownTimer(time, 1000) {
			public void onTick(long millisUntilFinished) {
				Debug.e("millisUntilFinished:", millisUntilFinished + "==>"
						+ TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
				int min = Pref_Setting.getPref(getActivity(), "Pref_Duration", 20);
				// A click on the banner grants extra time once
				if (IsAdClicked && IsFirstTime) {
					IsFirstTime = false;
					// The bonus is one tenth of the configured duration. For example, a 20-minute
					// exam with 5:00 left restarts at 7:00. Durations not in this list still
					// restart the timer, but with no added time.
					if (min == 10) {
						millisUntilFinished = millisUntilFinished + 60000;
					} else if (min == 20) {
						millisUntilFinished = millisUntilFinished + 120000;
					} else if (min == 30) {
						millisUntilFinished = millisUntilFinished + 180000;
					} else if (min == 40) {
						millisUntilFinished = millisUntilFinished + 240000;
					} else if (min == 50) {
						millisUntilFinished = millisUntilFinished + 300000;
					} else if (min == 60) {
						millisUntilFinished = millisUntilFinished + 360000;
					}
					// This cancels the current timer and starts a new one from the extended time.
					// The rest of this tick then displays that extended value.
					CountDownTimerHandle(millisUntilFinished);
				}
				long sec = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
				// The warning fires when the whole seconds left equal one tenth of the duration,
				// such as 120 s for 20 minutes. The timer text stays red after that.
				if ((min == 10 && sec == 60) || (min == 20 && sec == 120) || (min == 30 && sec == 180)
						|| (min == 40 && sec == 240) || (min == 50 && sec == 300) || (min == 60 && sec == 360)) {
					Utils.Vibrate(getActivity());
					txt_timer.setTextColor(Color.RED);
				}

				// Formats the time as minutes and leftover seconds. For example, 125000 ms gives 2
				// minutes and 125 - 120 = 5 seconds, shown as "02 : 05".
				txt_timer.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
			}

			public void onFinish() {
				// Shows "00 : 00", then saves and grades the exam exactly as the finish button
				// does.
				txt_timer.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes(0),
						TimeUnit.MILLISECONDS.toSeconds(0) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(0))));
				FinishExam();
			}
		}.start();

	}

	/**
	 * Calls InsertTrackRecord for types 1 to 3; any other type inserts nothing. It runs on the
	 * background thread of MyAsyncTask.
	 */
	final void CREATE_TrackCategory_IF_NOT_EXIST(String sub_cat_id) {
		switch (QUESTION_TYPE) {
		case 1:
			dbHelper.InsertTrackRecord(sub_cat_id);
			break;
		case 2:
			dbHelper.InsertTrackRecord(sub_cat_id);
			break;
		case 3:
			dbHelper.InsertTrackRecord(sub_cat_id);
			break;
		}
	}

	/**
	 * Every option row, arrow button and toolbar item shares mClickListener. SetFontSize runs at
	 * the end so the stored text size applies from the first question.
	 */
	private void SetContent() {
		sv = (ScrollView) findViewById(R.id.sv);
		txt_question = (TextView) findViewById(R.id.txt_question);
		txt_total = (TextView) findViewById(R.id.txt_total);
		txt_timer = (AutofitTextView) findViewById(R.id.txt_timer);
		txt_timer.setTypeface(FontClass.getNormal(getActivity(), "digital.ttf"));
		txt_finish = (TextView) findViewById(R.id.txt_finish);
		txt_report = (FrameLayout) findViewById(R.id.txt_report);
		txt_font = (FrameLayout) findViewById(R.id.txt_font);
		radio_a = (ImageView) findViewById(R.id.radio_a);
		radio_b = (ImageView) findViewById(R.id.radio_b);
		radio_c = (ImageView) findViewById(R.id.radio_c);
		radio_d = (ImageView) findViewById(R.id.radio_d);
		radio_a_text = (TextView) findViewById(R.id.radio_a_text);
		radio_b_text = (TextView) findViewById(R.id.radio_b_text);
		radio_c_text = (TextView) findViewById(R.id.radio_c_text);
		radio_d_text = (TextView) findViewById(R.id.radio_d_text);
		radio_a_lay = (LinearLayout) findViewById(R.id.radio_a_lay);
		radio_b_lay = (LinearLayout) findViewById(R.id.radio_b_lay);
		radio_c_lay = (LinearLayout) findViewById(R.id.radio_c_lay);
		radio_d_lay = (LinearLayout) findViewById(R.id.radio_d_lay);
		radio_a_lay.setOnClickListener(mClickListener);
		radio_b_lay.setOnClickListener(mClickListener);
		radio_c_lay.setOnClickListener(mClickListener);
		radio_d_lay.setOnClickListener(mClickListener);
		btn_next = (ImageView) findViewById(R.id.btn_next);
		btn_pre = (ImageView) findViewById(R.id.btn_pre);

		btn_next.setOnClickListener(mClickListener);
		btn_pre.setOnClickListener(mClickListener);

		txt_finish.setOnClickListener(mClickListener);
		txt_report.setOnClickListener(mClickListener);
		txt_font.setOnClickListener(mClickListener);

		SetFontSize();
	}

	/**
	 * A tap on an option clears all the other marks and records a lower-case letter in myAns.
	 * ShowQuestion reads that letter back to restore the mark when the user returns to the
	 * question.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {

			
			// NumberFormatException from parsing TotalQuestion or q_id is caught here, and so is
			// IndexOutOfBoundsException when no question loaded. Other exceptions propagate.
			switch (v.getId()) {
			case R.id.radio_a_lay:
				ClearSelected();
				radio_a.setSelected(true);
				radio_a_lay.setSelected(true);
				QuestionList.get(CurrentQue_no).myAns = "a";
				break;
			case R.id.radio_b_lay:
				ClearSelected();
				radio_b.setSelected(true);
				radio_b_lay.setSelected(true);
				QuestionList.get(CurrentQue_no).myAns = "b";
				break;
			case R.id.radio_c_lay:
				ClearSelected();
				radio_c.setSelected(true);
				radio_c_lay.setSelected(true);
				QuestionList.get(CurrentQue_no).myAns = "c";
				break;
			case R.id.radio_d_lay:
				ClearSelected();
				radio_d.setSelected(true);
				radio_d_lay.setSelected(true);
				QuestionList.get(CurrentQue_no).myAns = "d";
				break;
			case R.id.btn_pre:
				// The index is moved first and checked afterwards. If it falls out of range, the
				// index is reset to 0 and a toast is shown.
				--CurrentQue_no;
				if (IsValidQuestion()) {
					ShowQuestion(CurrentQue_no);
					// A loaded banner is hidden while the user moves between questions. Removing
					// the pending callback before posting restarts the 3-second delay on every
					// tap.
					if (isLoad) {
						if (layout.getVisibility() == View.VISIBLE)
							layout.setVisibility(View.GONE);
					}
					handler.removeCallbacks(hideUnhideAd);
					handler.postDelayed(hideUnhideAd, 3000);
				} else {
					CurrentQue_no = 0;
					Utils.ShowToast(getActivity(), "No previous question available.");
				}
				break;
			case R.id.btn_next:
				// On the last question this goes out of range. The else branch then shows a toast
				// and moves the index back to the last question.
				++CurrentQue_no;
				if (IsValidQuestion()) {
					ShowQuestion(CurrentQue_no);
					if (isLoad) {
						layout.setVisibility(View.GONE);
					}
					handler.removeCallbacks(hideUnhideAd);
					handler.postDelayed(hideUnhideAd, 3000);
				} else {
					Utils.ShowToast(getActivity(), "No more question available.");

					// Clamps the index to the last valid index. If no questions loaded,
					// TotalQuestion is "0" and the index becomes -1.
					CurrentQue_no = Integer.parseInt(TotalQuestion) - 1;
				}
				break;
			// Builds a font-size dialog whose slider starts at the stored index (default 2) and
			// shows the stored size (default 18).
			case R.id.txt_font:
				MaterialDialog dialog_settings = new MaterialDialog.Builder(getActivity())
						.customView(R.layout.dialog_bubble_font_size_seekbar_2, true)
						.typeface(FontClass.getBold(getActivity()), FontClass.getNormal(getActivity()))
						.onPositive(new MaterialDialog.SingleButtonCallback() {

							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								dialog.dismiss();
							}
						}).build();

				slider_font = (RangeBar) dialog_settings.getCustomView().findViewById(R.id.slider_font);
				txt_font_seek = (TextView) dialog_settings.getCustomView().findViewById(R.id.txt_font_seek);
				int selected_index = Pref_Setting.getPref(getActivity(), "Pref_Selected_font_Index", 2);
				final String[] array = getResources().getStringArray(R.array.array_font_size);
				slider_font.setSeekPinByIndex(selected_index);
				txt_font_seek.setText("" + Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
				slider_font.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
					@Override
					public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
							String leftPinValue, String rightPinValue) {
						// Each slider move saves both the index and the parsed size taken from
						// array_font_size. It then applies the new size right away through
						// SetFontSize.
						Pref_Setting.setPref(getActivity(), "Pref_Selected_font_Index", rightPinIndex);
						Pref_Setting.setPref(getActivity(), "Pref_Font", Integer.parseInt(array[rightPinIndex]));

						txt_font_seek.setText("" + Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
						SetFontSize();
					}
				});
				// Places the dialog 100 pixels from the top-left corner of the screen.
				WindowManager.LayoutParams wmlp = dialog_settings.getWindow().getAttributes();
				wmlp.gravity = Gravity.TOP | Gravity.LEFT;
				wmlp.x = 100; // x position
				wmlp.y = 100; // y position
				dialog_settings.show();
				break;
			// Asks the user to confirm before grading. Choosing No does nothing, so the exam
			// continues.
			case R.id.txt_finish:
				new MaterialDialog.Builder(getActivity()).title(R.string.app_name).positiveText(R.string.YES)
						.content(R.string.finish_test_msg).negativeText(R.string.NO)
						.onPositive(new MaterialDialog.SingleButtonCallback() {

							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
								try {
									GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
											"ResultGradeViewActivity", "Finish Exam Click");
								}catch (Exception e) {
									e.printStackTrace();
								}
								FinishExam();
							}
						}).onNegative(new MaterialDialog.SingleButtonCallback() {

							@Override
							public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

							}
						}).show();
				break;
			// Sends the current question, its options, answer and description to ReportActivity.
			// q_id must parse as an int, and a bad value is caught by the outer catch.
			case R.id.txt_report:

				try {
					GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
							"ResultGradeViewActivity", "Report Click");
				}catch (Exception e) {
					e.printStackTrace();
				}
				Intent i = new Intent(getActivity(), ReportActivity.class);
				Bundle b = new Bundle();
				b.putInt("r_type", 0);
				b.putInt("Q_ID", Integer.parseInt(QuestionList.get(CurrentQue_no).q_id));
				b.putString("Question", QuestionList.get(CurrentQue_no).question);
				b.putString("Option_a", QuestionList.get(CurrentQue_no).option_a);
				b.putString("Option_b", QuestionList.get(CurrentQue_no).option_b);
				b.putString("Option_c", QuestionList.get(CurrentQue_no).option_c);
				b.putString("Option_d", QuestionList.get(CurrentQue_no).option_d);
				b.putString("Answer", QuestionList.get(CurrentQue_no).ans);
				b.putString("Answer_desc", QuestionList.get(CurrentQue_no).description);
				i.putExtras(b);
				startActivityForResult(i, 1010);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			}
			}catch (NumberFormatException | IndexOutOfBoundsException e) {
				printStackTrace(e);
			}
		}
	};

	/**
	 * Reads Pref_Font (default 18) once for each view. TextView.setTextSize with a single number
	 * treats it as scaled pixels.
	 */
	final void SetFontSize() {

		try {

			txt_question.setTextSize(Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
			radio_a_text.setTextSize(Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
			radio_b_text.setTextSize(Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
			radio_c_text.setTextSize(Pref_Setting.getPref(getActivity(), "Pref_Font", 18));
			radio_d_text.setTextSize(Pref_Setting.getPref(getActivity(), "Pref_Font", 18));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both the icon and its row for all four options. Callers then mark at most one option.
	 */
	final void ClearSelected() {
		radio_a.setSelected(false);
		radio_b.setSelected(false);
		radio_c.setSelected(false);
		radio_d.setSelected(false);

		radio_a_lay.setSelected(false);
		radio_b_lay.setSelected(false);
		radio_c_lay.setSelected(false);
		radio_d_lay.setSelected(false);
	}

	/**
	 * True for indexes 0 to total minus 1. For example, with 25 questions, 0 to 24 are valid.
	 */
	final boolean IsValidQuestion() {
		return CurrentQue_no > -1 && CurrentQue_no <= Integer.parseInt(TotalQuestion) - 1;
	}

	/**
	 * question_no is one-based. At 1 or below the previous arrow is disabled, and at the total or
	 * above the next arrow is disabled. With a single question the first branch applies, so next
	 * stays enabled, and its handler then shows the toast and clamps the index.
	 */
	private void ManageCounter(String question_no) {
		txt_total.setText(getString(R.string.QUESTION) + question_no + "/" + TotalQuestion);

		if (Integer.parseInt(question_no) <= 1) {
			btn_pre.setClickable(false);
			btn_next.setClickable(true);
			btn_pre.setImageResource(R.drawable.footer_left_arr_off);
			btn_next.setImageResource(R.drawable.footer_right_arr);
		} else if (Integer.parseInt(question_no) >= Integer.parseInt(TotalQuestion)) {
			btn_pre.setClickable(true);
			btn_next.setClickable(false);
			btn_pre.setImageResource(R.drawable.footer_left_arr);
			btn_next.setImageResource(R.drawable.footer_right_arr_off);
		} else {
			btn_pre.setClickable(true);
			btn_next.setClickable(true);
			btn_pre.setImageResource(R.drawable.footer_left_arr);
			btn_next.setImageResource(R.drawable.footer_right_arr);
		}
	}

	/**
	 * Scrolls to the top, loads the questions if none are loaded, and renders the question and
	 * options as HTML. Callers pass CurrentQue_no, so num and the index used for myAns point to
	 * the same question.
	 */
	final void ShowQuestion(final int num) {
		sv.scrollTo(0, 0);

		GetQuestion();
		ClearSelected();
		if (QuestionList != null && QuestionList.size() > 0) {
			txt_question.setText(Html.fromHtml(Utils.getStringWithooutPtag(QuestionList.get(num).question.trim())));
			radio_a_text.setText(Html.fromHtml(QuestionList.get(num).option_a.trim()));
			radio_b_text.setText(Html.fromHtml(QuestionList.get(num).option_b.trim()));
			radio_c_text.setText(Html.fromHtml(QuestionList.get(num).option_c.trim()));
			radio_d_text.setText(Html.fromHtml(QuestionList.get(num).option_d.trim()));

			// Restores the saved answer, if any. A missing or unknown letter leaves every option
			// unmarked.
			if (Utils.isValidString(QuestionList.get(CurrentQue_no).myAns)) {
				if (QuestionList.get(CurrentQue_no).myAns.equalsIgnoreCase("a")) {
					radio_a.setSelected(true);
					radio_a_lay.setSelected(true);
				} else if (QuestionList.get(CurrentQue_no).myAns.equalsIgnoreCase("b")) {
					radio_b.setSelected(true);
					radio_b_lay.setSelected(true);
				} else if (QuestionList.get(CurrentQue_no).myAns.equalsIgnoreCase("c")) {
					radio_c.setSelected(true);
					radio_c_lay.setSelected(true);
				} else if (QuestionList.get(CurrentQue_no).myAns.equalsIgnoreCase("d")) {
					radio_d.setSelected(true);
					radio_d_lay.setSelected(true);
				} else {
					ClearSelected();
				}
			} else {
				ClearSelected();

			}

			// Passes the shown question's sub-category and q_id to updateTrackEntry on the UI
			// thread.
			dbHelper.updateTrackEntry(QuestionList.get(num).sub_cat_id, "" + QuestionList.get(num).q_id);
			ManageCounter("" + (num + 1));
		} else {
			Utils.ShowToast(getActivity(), "No any question available.");
		}
	}

	/**
	 * Queries only while the list is empty, so the repeated calls from ShowQuestion reuse the
	 * first result. All three types run the same query and reset TotalQuestion from the list size.
	 */
	final void GetQuestion() {
		if (QuestionList == null || QuestionList.size() <= 0) {
			switch (QUESTION_TYPE) {
			case 1:
				QuestionList = dbHelper.getAllQuestionUsingID(null, sub_cat_id);
				TotalQuestion = "" + QuestionList.size();
				break;
			case 2:
				QuestionList = dbHelper.getAllQuestionUsingID(null, sub_cat_id);
				TotalQuestion = "" + QuestionList.size();
				break;
			case 3:
				QuestionList = dbHelper.getAllQuestionUsingID(null, sub_cat_id);
				TotalQuestion = "" + QuestionList.size();
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		new MaterialDialog.Builder(getActivity()).title(R.string.app_name).positiveText(R.string.YES)
				.content(R.string.quit_msg).negativeText(R.string.NO)
				.onPositive(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
						QuestionActivity.this.finish();
						if (countDownTimer != null) {
							countDownTimer.cancel();
							countDownTimer = null;
						}
					}
				}).onNegative(new MaterialDialog.SingleButtonCallback() {

					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

					}
				}).show();
	}

	/**
	 * Reached both from the timer's onFinish and from the finish dialog.
	 */
	final void FinishExam() {
		new FinishExamAsyncTask(this).execute();

	}
	/**
	 * Saves the exam and opens the grade screen. It holds the activity directly, and the
	 * activity's pd is run before the work and closed after it.
	 */
	class FinishExamAsyncTask extends AsyncTask<String, Void, String> {
		final QuestionActivity activity;

		FinishExamAsyncTask(QuestionActivity questionActivity) {
			activity = questionActivity;
		}

		@Override
		protected void onPreExecute() {
			activity.pd.run();
			// Stops the countdown first, so onFinish cannot call FinishExam a second time while
			// saving.
			if (activity.countDownTimer != null) {
				activity.countDownTimer.cancel();
				activity.countDownTimer = null;
			}

		}

		@Override
		protected String doInBackground(String... params) {

			// Both calls run off the UI thread. UpdateExam comes first, then InsertResult receives
			// the whole QuestionList, including each myAns.
			activity.dbHelper.UpdateExam(activity.CurrentExamId);
			activity.dbHelper.InsertResult(activity.CurrentExamId, activity.QuestionList);
			return "";
		}

		@Override
		protected void onPostExecute(String result) {

			activity.pd.ClosePD();

			// Passes the exam id, type and sub-category to GradeviewActivity, then closes this
			// screen so Back does not return to a finished exam.
			Intent i = new Intent(activity.getActivity(), GradeviewActivity.class);
			Bundle b = new Bundle();
			b.putString("CurrentExamId", activity.CurrentExamId);
			b.putString("Title", activity.getString(R.string.Result));
			b.putInt("q_type", activity.QUESTION_TYPE);
			b.putString("sub_cat_id", activity.sub_cat_id);
			i.putExtras(b);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			activity.finish();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			activity.pd.ClosePD();
		}
	}
	/**
	 * Prepares the exam in the background: it creates the track record, loads the questions, turns
	 * the list into a string with ArrayListToString and passes it to CreateExam. The new id is
	 * stored in CurrentExamId.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, String> {
		final QuestionActivity activity;

		MyAsyncTask(QuestionActivity questionActivity) {
			activity = questionActivity;
		}

		@Override
		protected void onPreExecute() {
			activity.pd.run();
		}

		@Override
		protected String doInBackground(String... params) {

			activity.CREATE_TrackCategory_IF_NOT_EXIST(activity.sub_cat_id);

			activity.GetQuestion();
			String strQuestionList = Utils.ArrayListToString(activity.QuestionList);

			activity.CurrentExamId = activity.dbHelper.CreateExam(activity.getActivity(), strQuestionList,
					"" + activity.QUESTION_TYPE, "" + activity.TotalTime);
			return activity.CurrentExamId;
		}

		@Override
		protected void onPostExecute(String result) {

			// If CreateExam gave no valid id, the screen closes instead of showing a question.
			if (Utils.isValidString(activity.CurrentExamId)) {
				// With CurrentQue_no at 0 this is true only if at least one question loaded. With
				// none, the question list was empty, so no exam id was made and the screen closes
				// below instead.
				if (activity.IsValidQuestion()) {
					activity.ShowQuestion(activity.CurrentQue_no);
					// Pref_Duration is in minutes. The default of 20 gives 20 × 60000 = 1,200,000
					// ms.
					int durationInMillis = Pref_Setting.getPref(activity.getActivity(), "Pref_Duration", 20) * 60000;
					activity.CountDownTimerHandle(durationInMillis);
				}
			} else {
				activity.finish();
			}

			activity.pd.ClosePD();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			activity.pd.ClosePD();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Prepares the shared ad request and the interstitial, then adds a banner to layout. The
	 * banner stays hidden until onAdLoaded. A missing ad-unit string resource is caught here.
	 */
	private void LoadAdvetise() {

		try {

			AdsClass.setmAdRequest(getActivity());
			AdsClass.setmInterstitialAd(getActivity());

			layout = (LinearLayout) findViewById(R.id.layout);
			mAdView = new AdView(QuestionActivity.this);

			mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.loadAd(AdsClass.adRequest);
			layout.addView(mAdView);
			layout.setVisibility(View.GONE);

			mAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {

					// Checks premium status again when the ad arrives, and shows the banner only
					// for non-premium users.
					if (!Utils.IS_PRIMIUM_USER(getActivity())) {
						layout.setVisibility(View.VISIBLE);
					} else {
						layout.setVisibility(View.GONE);
					}

					isLoad = true;
					Debug.e("AdView", "onAdLoaded");
					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
								"QuestionActivity", "Banner Add Displayed");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdClosed() {
					Debug.e("AdView", "onClosed");
				}

				@Override
				public void onAdFailedToLoad(int error) {
					Debug.e("AdView", "onAdFailedToLoad=" + error);
					isLoad = false;
					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
								"QuestionActivity", "Banner Failed To ReceiveAd");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onAdOpened() {
					Debug.e("AdView", "onAdOpened");
					// Marks the ad as opened, so the next timer tick adds the bonus time.
					IsAdClicked = true;
					isLoad = true;

					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store",
								"QuestionActivity", "Banner Add Clicked");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * mAdView is paused only for non-premium users, and only if it was built.
	 */
	@Override
	public void onPause() {

		try {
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

	/**
	 * The banner is resumed under the same two checks as in onPause.
	 */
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
		// Stops the exam timer so it cannot save results or open the grade view from a dead screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		try {
			if (!Utils.IS_PRIMIUM_USER(getActivity())) {
				if (mAdView != null) {
					mAdView.destroy();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
