/*
 * Lists the score for each subcategory of one result, where each row shows the subcategory name,
 * the correct count, "/" followed by the total, and a progress bar filled to correct over total.
 * addAll replaces the data and redraws, and getView recycles rows through a ResultviewViewHolder
 * stored in each view's tag.
 */
package com.app.question.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.question.Model.ResultDisplayDataClass;
import com.app.question.Util.Debug;
import com.smartmob.aptitude.test.R;

import java.util.ArrayList;

public class ResultviewAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<ResultDisplayDataClass> datalist = new ArrayList<>();

    public ResultviewAdapter(Activity context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public ResultDisplayDataClass getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live list, so edits made through it need a notifyDataSetChanged call before they
     * show.
     */
    public ArrayList<ResultDisplayDataClass> getData(){
        return datalist;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ResultviewViewHolder holder;
        if (v == null) {
            v = inflater.inflate(R.layout.list_result_details, null);
            holder = new ResultviewViewHolder(ResultviewAdapter.this);
            holder.txt_title = (TextView) v.findViewById(R.id.txt_title);
            holder.txt_correct = (TextView) v.findViewById(R.id.txt_correct);
            holder.txt_marks = (TextView) v.findViewById(R.id.txt_marks);
            holder.progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            v.setTag(holder);
        } else {
            holder = (ResultviewViewHolder) v.getTag();
        }
        // CORRECT_ANS "7" and TOTAL_QUE "10" give 7, /10 and a bar at 7 of 10. If either value is
        // not an integer, the exception is logged after the texts are set, and the bar keeps the
        // values of the row this view showed last.
        try {
            holder.txt_title.setText(datalist.get(position).SUB_CATEGORY_NAME);
            holder.txt_correct.setText("" + datalist.get(position).CORRECT_ANS);
            holder.txt_marks.setText("/" + datalist.get(position).TOTAL_QUE);

            // Max is set first because ProgressBar clamps progress to the current max; in the
            // other order, a recycled bar with max 5 would cap a progress of 7 at 5.
            holder.progressBar.setMax(Integer.parseInt(datalist.get(position).TOTAL_QUE));
            holder.progressBar.setProgress(Integer.parseInt(datalist.get(position).CORRECT_ANS));
        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        return v;
    }

    public void clear() {
        datalist.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends; notify runs even if the copy fails, as with a null list, which
     * leaves the adapter empty.
     */
    public void addAll(ArrayList<ResultDisplayDataClass> data) {
        try {
            datalist.clear();
            datalist.addAll(data);
        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        notifyDataSetChanged();
    }

}
