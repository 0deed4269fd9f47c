/*
 * Lists every question of one finished quiz with the user's recorded answer, loaded from the local
 * SQLite database in a background task. The launching intent picks the mode: "From" equal to "1"
 * loads overall category questions and hides date and duration, while any other value loads one
 * exam by CurrentExamId and shows its date and duration. The database helper opened in onCreate is
 * shared with the task and closed in onDestroy. Buttons in the list rows report back through one
 * click listener, which opens a report screen or a full-screen explanation dialog.
 */
package com.app.question;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.question.Adapter.ResultInDetailAdapter;
import com.app.question.Model.ResultInDetailDataClass;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.AdsClass;
import com.app.question.Util.Debug;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smartmob.aptitude.test.R;

import java.sql.SQLException;
import java.util.ArrayList;

import view.htmltextview.HtmlTextView;

/**
 * This class is responsible for showing full details of each question attempted by user.
 * 
 * */
public class ResultInDetailActivity extends BaseActivity {

	/**
	 * Row whose report or explanation button was tapped last, read from that button's tag.
	 */
	ResultInDetailDataClass clickedItem;
	ListView listview;
	ResultInDetailAdapter adapter;
	TextView txt_date, txt_duration;
	/**
	 * Filled by the background task and handed to the adapter in onPostExecute.
	 */
	ArrayList<ResultInDetailDataClass> resultData;
	SqlLiteDbHelper dbHelper;
	AdView mAdView;
	/**
	 * Read from the intent before the task starts; CurrentExamId stays null in mode "1".
	 */
	String CurrentExamId,Q_IDS,SUB_CATEGORY_ID,SUB_CATEGORY_NAME;

	/**
	 * Open failure is only printed, so onCreate continues and the task still queries through this
	 * helper.
	 */
	private void initDB() {
		dbHelper = new SqlLiteDbHelper(this);
		try {
			dbHelper.openDataBase();
		} catch (SQLException e) {
			printStackTrace(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_result_in_detail);
		// The database is opened before the task below can query it.
		initDB();
		if (!Utils.IS_PRIMIUM_USER(getActivity())) {
			LoadAdvetise();
		}
		// Views must be found before the intent handling below sets their visibility and text.
		SetContent();
		Bundle bundle = getIntent().getExtras();
		// All four keys are required or the activity closes without loading; "From" is not among
		// the checked keys.
		if (bundle != null && bundle.containsKey("CurrentExamId")&& bundle.containsKey("Q_IDS")
				&& bundle.containsKey("SUB_CATEGORY_ID")&& bundle.containsKey("SUB_CATEGORY_NAME")) {
			String From=bundle.getString("From");
			// "1" means overall questions for a subcategory; the same string is passed to the task
			// to choose the query.
			if (From.equalsIgnoreCase("1")) {
				txt_date.setVisibility(View.GONE);
				txt_duration.setVisibility(View.GONE);

				Q_IDS=bundle.getString("Q_IDS");
				SUB_CATEGORY_ID=bundle.getString("SUB_CATEGORY_ID");
				SUB_CATEGORY_NAME=bundle.getString("SUB_CATEGORY_NAME");

				new MyAsyncTask().execute("1");
			} else {
				txt_date.setVisibility(View.VISIBLE);
				txt_duration.setVisibility(View.VISIBLE);

				// Exam mode formats the stored date-time and shows the duration as "<Duration>:
				// <value> <Min>".
				txt_date.setText(Utils.getDateTime(bundle.getString("ExamDateTime")));
				txt_duration.setText(getString(R.string.Duration) + ": "+bundle.getString("Duration")+" "+getString(R.string.Min));
				
				CurrentExamId=bundle.getString("CurrentExamId");
				Q_IDS=bundle.getString("Q_IDS");
				SUB_CATEGORY_ID=bundle.getString("SUB_CATEGORY_ID");
				SUB_CATEGORY_NAME=bundle.getString("SUB_CATEGORY_NAME");

				new MyAsyncTask().execute("0");
			}
		} else {
			finish();
		}
		
		GoogleAnalyticsUtils.sendView(getActivity(),"ResultInDetailActivity");
	}

	private void SetContent()
	{
		listview = (ListView) findViewById(R.id.listview);
		// The adapter receives the shared click listener, so row buttons land in
		// mCommonAdapterClick with their row object set as the view tag.
		adapter = new ResultInDetailAdapter(getActivity(),mCommonAdapterClick);
		listview.setAdapter(adapter);

		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_duration = (TextView) findViewById(R.id.txt_duration);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Slide-in-left and slide-out-right reverse the slide-in-right and slide-out-left used
		// when the report screen is opened.
		getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	/**
	 * Routes by view id, txt_report or txt_explain, and ignores other ids; both branches need a
	 * tagged row with a valid q_id.
	 */
	View.OnClickListener mCommonAdapterClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.txt_report) {
				clickedItem = (ResultInDetailDataClass) v.getTag();
				if (clickedItem != null) {
					if (Utils.isValidString(clickedItem.q_id)) {
						try {
							GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultInDetailActivity", "Report Click");
						}catch (Exception e){
							e.printStackTrace();
						}
						Intent intent = new Intent(getActivity(),ReportActivity.class);
						Bundle b = new Bundle();
						b.putInt("r_type", 1);
						// q_id is stored as a string but passed as an int, so a non-numeric id
						// throws NumberFormatException here.
						b.putInt("Q_ID", Integer.parseInt(clickedItem.q_id));
						b.putString("Question", clickedItem.question);
						b.putString("Option_a", clickedItem.option_a);
						b.putString("Option_b", clickedItem.option_b);
						b.putString("Option_c", clickedItem.option_c);
						b.putString("Option_d", clickedItem.option_d);
						b.putString("Answer", clickedItem.ans);
						b.putString("Answer_desc", clickedItem.description);
						intent.putExtras(b);
						// Request code 1010; onActivityResult only forwards to super, so the
						// report screen's result is not used.
						startActivityForResult(intent, 1010);
						overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
					} else {
						Debug.e("Delete Id", "Invalid");
					}
				}
			} else if (v.getId() == R.id.txt_explain) {
				clickedItem = (ResultInDetailDataClass) v.getTag();
				if (clickedItem != null) {
					if (Utils.isValidString(clickedItem.q_id)) {
						try {
							GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultInDetailActivity", "Explanation");
						}catch (Exception e){
							e.printStackTrace();
						}
						Dialog dialog = new Dialog(getActivity());
						getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_question_description);

						HtmlTextView txt_description = (HtmlTextView) dialog.findViewById(R.id.txt_description);
						// The description is trimmed, then p tags and lab text are removed by the
						// Utils helpers before it is rendered as HTML.
						String desc=Utils.getStringWithooutPtag(clickedItem.description.trim());
						txt_description.setHtmlFromString(Utils.getStringWithoutLabText(desc));

						dialog.show();
						// Size is applied after show(), copied from the dialog window's current
						// attributes with width and height changed to match parent, so the dialog
						// fills the screen.
						Window window = dialog.getWindow();
						WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
						layoutParams.copyFrom(window.getAttributes());
						layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
						layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
						window.setAttributes(layoutParams);
					}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same banner setup as in the history screen: AdsClass is prepared first because loadAd reads
	 * AdsClass.adRequest.
	 */
	private void LoadAdvetise() {
		try {
			AdsClass.setmAdRequest(getActivity());
			AdsClass.setmInterstitialAd(getActivity());

			// Create an ad.
			final LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			mAdView = new AdView(this);
			mAdView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.loadAd(AdsClass.adRequest);
			layout.addView(mAdView);
			
			// Hidden until onAdLoaded, so a failed load leaves no empty strip.
			layout.setVisibility(View.GONE);
			
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					layout.setVisibility(View.VISIBLE);
					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultInDetailActivity","Banner Add Displayed");
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(),"Google Play Store","ResultInDetailActivity", "Banner Failed To ReceiveAd");
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onAdOpened() {
					try {
						GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ResultInDetailActivity", "Banner Add Clicked");
					}catch (Exception e){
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
		// The banner is paused only when it was created, before super.onPause.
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

	@Override
	public void onDestroy() {
		// The banner is destroyed first, then the helper opened in initDB is closed.
		try {
			if (!Utils.IS_PRIMIUM_USER(getActivity())) {
				if (mAdView != null) {
					mAdView.destroy();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		dbHelper.close();
		super.onDestroy();
	}

	// running this class in asysnc
	class MyAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the query starts.
			pd.run();
		}

		@Override
		protected String doInBackground(String... params) {
			// "1" runs the overall query by question ids; any other value runs the exam query,
			// which also takes CurrentExamId. Both pass null as the first argument.
			if(params[0].equalsIgnoreCase("1")){
				resultData = dbHelper.getOverallQuestionUsingQuestionId(null,Q_IDS,SUB_CATEGORY_ID,SUB_CATEGORY_NAME);
			}else {
				resultData = dbHelper.getQuestionUsingQuestionId(null,CurrentExamId,Q_IDS,SUB_CATEGORY_ID,SUB_CATEGORY_NAME);
			}

			// The return value is a fixed marker; the rows travel through the resultData field.
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the adapter can be updated here.
			adapter.addAll(resultData);
			pd.ClosePD();
		}

		@Override
		protected void onCancelled() {
			// A cancelled task closes the progress display too, since onPostExecute will not run.
			super.onCancelled();
			pd.ClosePD();
		}
	}

}
