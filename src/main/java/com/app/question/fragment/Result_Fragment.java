/*
 * Shows the exam history in a sticky-header list. The lifecycle matches the overall screen: it
 * opens a helper per view and loads history rows in the background only while none are held. On
 * the UI thread it parses each row's exam date into a timestamp and stores it on the row before
 * filling the adapter. Tapping a row opens the result screen for that exam, and the start text
 * opens quiz type selection. The helper is closed in onDestroyView.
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
import android.widget.TextView;

import com.app.question.Adapter.ResultIHistoryAdapter;
import com.app.question.Model.ResultHistoryDataClass;
import com.app.question.QuizTypeActivity;
import com.app.question.ResultActivity;
import com.app.question.Sqlite.SqlLiteDbHelper;
import com.app.question.Util.Debug;
import com.app.question.Util.Utils;
import com.smartmob.aptitude.test.R;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import view.ProgressDialog;

public class Result_Fragment extends Fragment {

	ProgressDialog pd;
	String TAG=this.getClass().getSimpleName();

	private LinearLayout lay_empty;
	private StickyListHeadersListView listview;
	private TextView txt_start;
	ResultIHistoryAdapter adapter_result;
	/**
	 * Empty until the background task replaces it with the helper's history list; DisplayData uses
	 * its size to decide whether to load.
	 */
	ArrayList<ResultHistoryDataClass> resultData = new ArrayList<ResultHistoryDataClass>();
	SqlLiteDbHelper dbHelper;
	
	/**
	 * A helper is opened for each new view; a SQLException on open is swallowed and the queries
	 * still use this helper.
	 */
	private void initDB() {
		dbHelper = new SqlLiteDbHelper(getActivity());
		try {
		dbHelper.openDataBase();
		} catch (SQLException exSql) {
		// a failure to open the database is ignored
		}
		}

	public static Result_Fragment newInstance(String param1, String param2) {
		Result_Fragment fragment = new Result_Fragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept per fragment, so a recreated view reuses the adapter and any items already in it.
		pd = new ProgressDialog(getActivity());
		adapter_result = new ResultIHistoryAdapter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_result, container, false);
		try {
			// Setup errors are only logged; the view is returned even if the listeners were not
			// attached.
			initTab(view);
		} catch (Exception e) {
			Debug.printStackTrace(getActivity(), e);
		}
		return view;
	}

	private void initTab(View row) {
		initDB();				
		lay_empty = (LinearLayout) row.findViewById(R.id.lay_empty);
		txt_start = (TextView) row.findViewById(R.id.txt_start);
		listview = (StickyListHeadersListView ) row.findViewById(R.id.listview);
		listview.setAdapter(adapter_result);
		// The task's UI callbacks run only after initTab returns, so the click listeners are set
		// before any rows appear.
		DisplayData();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
				try {
					Intent i = new Intent(getActivity(), ResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("CurrentExamId",adapter_result.getItem(position).Exam_Id);
					// Reverses the numbering: with 5 items, a row whose Index is "1" gets title
					// "5" and Index "5" gets "1".
					bundle.putString("Title", ""+(adapter_result.getCount()+1-Integer.parseInt(adapter_result.getItem(position).Index)));
					bundle.putString("sub_cat_id", "");
					// Exam_TYPE is read from resultData at the same position; a non-numeric Index
					// or Exam_TYPE throws NumberFormatException, which is logged, and no activity
					// starts.
					bundle.putInt("q_type", Integer.parseInt(resultData.get(position).Exam_TYPE));	
					i.putExtras(bundle);
					startActivity(i);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} catch (NumberFormatException e) {
					Debug.printStackTrace(getActivity(), e);
				}
				
			}
		});

		txt_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getActivity(),QuizTypeActivity.class);
					startActivity(i);
					// Finishing the host keeps back navigation from returning to this history; the
					// 0,0 transition suppresses the animation.
					getActivity().finish();
					getActivity().overridePendingTransition(0, 0);
				} catch (Exception e) {
					Debug.printStackTrace(getActivity(), e);
				}
			}
		});

	}
	public void DisplayData(){
		// After a non-empty load this never queries again; an empty result lets the next view
		// retry.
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
	class MyAsyncTask extends AsyncTask<String, Void, String>{
		final Result_Fragment fragment;
		MyAsyncTask(Result_Fragment fragment){
			this.fragment=fragment;
		}

		@Override
    	  protected void onPreExecute() {
    		fragment.pd.run();
      }
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and replaces the list object wholesale.
			fragment.resultData=fragment.dbHelper.GetExamHistory(null);
			return "Executed";
		}

		@Override
		protected void onPostExecute(String result) {			
			for(int i=0;i<fragment.resultData.size();i++){
				// A formatter is built per row with the default locale for month names. It expects
				// a day, a short month, a comma directly before the year, then the time.
				SimpleDateFormat dt = new SimpleDateFormat("dd MMM,yyyy HH:mm:ss");
				try{	
					// getTime gives milliseconds since the epoch. A date that does not match the
					// pattern is logged, setTimestamp is skipped for that row, and the row is
					// still added below.
					long timestamp = dt.parse(resultData.get(i).ExamDate).getTime();
					resultData.get(i).setTimestamp(timestamp, fragment.getActivity(),Utils.getDate(resultData.get(i).ExamDate));
				} catch (ParseException pe) {
					Debug.printStackTrace(getActivity(), pe);
				}
			}
			fragment.adapter_result.addAll(resultData);
			fragment.pd.ClosePD();	
			// Chooses the empty layout or the list from the loaded row count.
			DisplayEmpty();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			fragment.pd.ClosePD();	
			// On cancellation no rows are added; the dialog still closes and visibility follows
			// the current list.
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
