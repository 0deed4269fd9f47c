/*
 * Shows the overall results screen. When the view is built it opens its own database helper and
 * wires the views, then starts a background load if no rows are held yet. The load reads the
 * result rows off the UI thread. Back on the UI thread it sums the correct and total counts into
 * the arc, fills the list adapter and switches between the list and the empty layout. Tapping a
 * row opens the detailed result screen with that sub-category's question IDs. The start text opens
 * quiz type selection, and the helper opened for each view is closed in onDestroyView.
 */
package com.app.question.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.question.Adapter.ResultviewAdapter;
import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.QuizTypeActivity;
import com.app.question.ResultInDetailActivity;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Debug;
import com.app.question.Util.Utils;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.smartmob.aptitude.test.R;

import java.sql.SQLException;
import java.util.ArrayList;

import view.NonScrollListView;
import view.ProgressDialog;

public class OverAll_Fragment extends Fragment {

	ProgressDialog pd;
	String TAG=this.getClass().getSimpleName();
	private ScrollView mScrollView;
	private LinearLayout lay_empty;
	private NonScrollListView listview;
	private TextView txt_start;
	ArcProgress arcProgress;
	ResultviewAdapter adapter_result;
	/**
	 * Starts empty so the first DisplayData call triggers a load; the background task later
	 * replaces this object with the helper's list.
	 */
	ArrayList<ResultDisplayDataClass> resultData = new ArrayList<ResultDisplayDataClass>();
	SqlLiteDbHelper dbHelper;
	
	/**
	 * A new helper is created for every view; if opening throws SQLException the helper stays
	 * assigned and the later queries still run against it.
	 */
	private void initDB() {
		dbHelper = new SqlLiteDbHelper(getActivity());
		try {
		dbHelper.openDataBase();
		} catch (SQLException exSql) {
		// a failure to open the database is ignored
		}
		}

	public static OverAll_Fragment newInstance(String param1, String param2) {
		OverAll_Fragment fragment = new OverAll_Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment rather than per view, so the adapter set on a recreated list
		// keeps the items already added to it.
		pd = new ProgressDialog(getActivity());
		adapter_result = new ResultviewAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result_overall,
				container, false);
		try {
			// Any setup exception is only logged and the inflated view is still returned, possibly
			// with only part of its wiring done.
			initTab(view);

		} catch (Exception e) {
			Debug.printStackTrace(getActivity(), e);
		}
		return view;
	}

	private void initTab(View row) {
		initDB();				
		lay_empty = (LinearLayout) row.findViewById(R.id.lay_empty);
		mScrollView = (ScrollView) row.findViewById(R.id.scrollView);
		arcProgress = (ArcProgress) row.findViewById(R.id.arc_progress);
		txt_start = (TextView) row.findViewById(R.id.txt_start);
		arcProgress.setArcAngle(287);

		listview = (NonScrollListView) row.findViewById(R.id.listview);
		listview.setAdapter(adapter_result);	

		// onPostExecute runs on the UI thread only after this method returns, so both listeners
		// below are in place before the list is filled.
		DisplayData();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				
				// The question IDs are read synchronously on the UI thread for the tapped row's
				// sub-category and joined into one string for the Q_IDS extra.
				String sSubCatID=Utils.ArrayToString(dbHelper.GetQuestionIDsList(null, adapter_result.getItem(position).SUB_CATEGORY_ID));			
				Debug.e("ResultActivity", "="+sSubCatID);
				Intent i = new Intent(getActivity(), ResultInDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("From", "1");
				bundle.putString("CurrentExamId", "0");
				bundle.putString("SUB_CATEGORY_ID", resultData.get(position).SUB_CATEGORY_ID);
				bundle.putString("SUB_CATEGORY_NAME", resultData.get(position).SUB_CATEGORY_NAME);
				bundle.putString("Q_IDS", sSubCatID);
				bundle.putString("ExamDateTime", resultData.get(position).ExamDateTime);
				bundle.putString("Duration", resultData.get(position).Duration);
				i.putExtras(bundle);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});

		txt_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getActivity(),QuizTypeActivity.class);
					startActivity(i);
					// Finishing the host keeps back navigation from the quiz type screen from
					// returning here; the 0,0 transition switches screens without animation.
					getActivity().finish();
					getActivity().overridePendingTransition(0, 0);
				} catch (Exception e) {
					Debug.printStackTrace(getActivity(), e);
				}
			}
		});

	}
	public void DisplayData(){
		// A load runs only while the list is empty: a load that returned rows is not repeated for
		// a recreated view, but an empty result lets each new view query again.
		if(resultData!=null&&resultData.size()<=0){		
			MyAsyncTask task=new MyAsyncTask(this);
			task.execute();
		}
	}
	final void DisplayEmpty() {	
		if (resultData.size()>0) {			
			lay_empty.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} else {			
			lay_empty.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * As a non-static inner class, its unqualified resultData and DisplayEmpty refer to the
	 * enclosing fragment, the same instance passed in.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, String>{
		final OverAll_Fragment fragment;
		MyAsyncTask(OverAll_Fragment fragment){
			this.fragment=fragment;
		}
		@Override
    	  protected void onPreExecute() {
    		// pd.run() here and ClosePD() in both onPostExecute and onCancelled bracket the load,
    		// so the dialog is closed whichever way the task ends.
    		fragment.pd.run();
      }
		@Override
		protected String doInBackground(String... params) {
			// Runs on the background thread and swaps in a new list object rather than adding to
			// the existing one.
			fragment.resultData=fragment.dbHelper.ShowOverAllResult(null); 
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {	
			// The totals are running sums: rows 3/5 then 4/10 set "3/5" and 60, then "7/15" and
			// 7*100/15 = 46 by integer division; with no rows the arc is left unchanged.
			int TOTAL_QUE=0,CORRECT_ANS=0;
			for (int i=0;i<fragment.resultData.size();i++) {
				CORRECT_ANS = CORRECT_ANS+Integer.parseInt(fragment.resultData.get(i).CORRECT_ANS);
				TOTAL_QUE=TOTAL_QUE+Integer.parseInt(fragment.resultData.get(i).TOTAL_QUE);	
				fragment.arcProgress.setBottomText(CORRECT_ANS+"/"+TOTAL_QUE);
				fragment.arcProgress.setProgress(CORRECT_ANS*100/TOTAL_QUE);
			}		
			fragment.adapter_result.addAll(resultData);
			fragment.pd.ClosePD();	
			// Visibility is decided from the freshly loaded list, so zero rows show the empty
			// layout with the start text.
			DisplayEmpty();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			fragment.pd.ClosePD();	
			DisplayEmpty();
		}		
	}

	@Override
	public void onDestroyView() {
		// Each new view opens its own helper in initTab, so each view closes its own.
		if (dbHelper != null)
			dbHelper.close();
		super.onDestroyView();
	}
}
