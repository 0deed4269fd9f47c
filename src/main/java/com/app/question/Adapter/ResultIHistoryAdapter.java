/*
 * Feeds a sticky-header list of past test results, where each row shows the category or the Random
 * label, the duration, a time from Utils.getTime, the score and a pie of correct over total. Rows
 * are grouped under headers by each item's header id. addAll replaces the data and then calls init
 * to rebuild the section tables, so getSections and getSectionForPosition match the current items.
 * mSectionIndices holds each distinct header id and mSectionTime holds the header text at the same
 * index, so the two line up section by section.
 */
package com.app.question.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.app.question.Model.ResultHistoryDataClass;
import com.app.question.Util.Debug;
import com.app.question.Util.Utils;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.smartmob.aptitude.test.R;

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ResultIHistoryAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Header text per section, index-aligned with mSectionIndices; it stays null until the first
     * addAll.
     */
    private String[] mSectionTime;
    private ArrayList<ResultHistoryDataClass> datalist = new ArrayList<>();
    /**
     * Distinct header ids in the order they first appear in datalist; an id's position in this
     * list is its section number.
     */
    private ArrayList<Long> mSectionIndices = new ArrayList<>();

    public ResultIHistoryAdapter(Activity context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Order matters: getSectionTime sizes its array from mSectionIndices, so the ids must be
     * collected first.
     */
    private void init(){
        getSectionIndices();
        mSectionTime = getSectionTime();
    }
    /**
     * Keeps first appearances only, so header ids 5, 5, 9, 5 give [5, 9].
     */
    private void getSectionIndices() {
        mSectionIndices.clear();

        for (int i = 0; i < datalist.size();i++) {
            if(!mSectionIndices.contains(datalist.get(i).getHeaderId())) {
                mSectionIndices.add(datalist.get(i).getHeaderId());
            }
        }
    }

    /**
     * For each section it scans the whole list and keeps the header of the last matching item, so
     * if items sharing an id carry different text, the last one wins.
     */
    private String[] getSectionTime() {
        String[] sections = new String[mSectionIndices.size()];
        for (int i = 0; i < mSectionIndices.size(); i++) {
            for(ResultHistoryDataClass item : datalist) {
                if(item.getHeaderId()==mSectionIndices.get(i))
                {
                    sections[i] = item.getHeader();
                }
            }
        }
        return sections;
    }
    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public ResultHistoryDataClass getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns the live backing list, not a copy; edits made through it bypass init and
     * notifyDataSetChanged.
     */
    public ArrayList<ResultHistoryDataClass> getData(){
        return datalist;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ResultIHistoryViewHolder holder;
        // A row is inflated only when there is no view to recycle; the holder in the tag lets
        // later binds skip findViewById.
        if (v == null) {
            v = inflater.inflate(R.layout.list_history_raw, null);
            holder = new ResultIHistoryViewHolder(ResultIHistoryAdapter.this);
            holder.txt_marks = (TextView) v.findViewById(R.id.txt_marks);
            holder.txt_category = (TextView) v.findViewById(R.id.txt_category);
            holder.txt_duration = (TextView) v.findViewById(R.id.txt_duration);
            holder.txt_time = (TextView) v.findViewById(R.id.txt_time);
            holder.txt_correct = (TextView) v.findViewById(R.id.txt_correct);
            holder.progressPieView = (ProgressPieView) v.findViewById(R.id.progressPieView);
            holder.txt_no = (AutofitTextView) v.findViewById(R.id.txt_no);

            v.setTag(holder);
        } else {
            holder = (ResultIHistoryViewHolder) v.getTag();
        }

        // Any exception, such as a non-numeric count, is logged and ends binding for this row, so
        // later fields keep what the recycled view showed.
        try {
            // An Exam_TYPE equal to "3", ignoring case, shows the Random string instead of
            // list_category.
            if(datalist.get(position).Exam_TYPE.equalsIgnoreCase("3")){
                holder.txt_category.setText(context.getString(R.string.Random));
            }else {
                holder.txt_category.setText(datalist.get(position).list_category);
            }
            holder.txt_duration.setText(context.getString(R.string.Duration)+": "+datalist.get(position).Duration+" "+context.getString(R.string.Min));
            holder.txt_correct.setText(datalist.get(position).TotalCorrectQuestion);
            holder.txt_marks.setText("/" + datalist.get(position).TotalQuestion);
            holder.txt_time.setText(Utils.getTime(datalist.get(position).ExamDate));
            // Row numbers count down from the list size: with 5 items, Index "1" shows 5 and Index
            // "5" shows 1. A non-numeric Index throws here, so the pie below is not updated.
            holder.txt_no.setText(""+(datalist.size()+1-Integer.parseInt(datalist.get(position).Index)));

            // The max is set before the progress so the correct count is drawn against this row's
            // total; the fill is then animated to the same value.
            holder.progressPieView.setMax(Integer.parseInt(datalist.get(position).TotalQuestion));
            holder.progressPieView.setProgress(Integer.parseInt(datalist.get(position).TotalCorrectQuestion));
            holder.progressPieView.animateProgressFill(Integer.parseInt(datalist.get(position).TotalCorrectQuestion));

        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        return v;
    }

    /**
     * Replaces the list rather than appending. The notify call is outside the try, so the list
     * redraws even on failure; a null argument leaves the list empty and skips init, so the
     * section tables keep their old values.
     */
    public void addAll(ArrayList<ResultHistoryDataClass> arrayList ) {
        try {
            datalist.clear();
            datalist.addAll(arrayList);
            init();
        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        notifyDataSetChanged();
    }

    /*
    SectionIndexer
     */
    @Override
    public Object[] getSections() {
        return mSectionTime;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        return 0;
    }

    /**
     * Returns the section whose id matches the row's header id; if none matches, it falls back to
     * the last section.
     */
    @Override
    public int getSectionForPosition(int position) {
        for (int i = 0; i < mSectionIndices.size(); i++) {
            if (datalist.get(position).getHeaderId() == mSectionIndices.get(i)) {
                return i;
            }
        }
        return mSectionIndices.size() - 1;
    }

    /**
     * Recycles convertView the same way getView does; the text comes from the row item's own
     * header field, not from mSectionTime.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        ResultIHistoryHeaderViewHolder resultHistoryHeaderViewHolder;
        if (convertView == null) {
            resultHistoryHeaderViewHolder = new ResultIHistoryHeaderViewHolder(ResultIHistoryAdapter.this);
            // Inflating with the parent and false gives the header layout params from the parent
            // without attaching it yet.
            convertView = inflater.inflate(R.layout.list_raw_header, parent, false);
            resultHistoryHeaderViewHolder.txt_h_date = (TextView) convertView.findViewById(R.id.txt_h_date);

            convertView.setTag(resultHistoryHeaderViewHolder);
        } else {
            resultHistoryHeaderViewHolder = (ResultIHistoryHeaderViewHolder) convertView.getTag();
        }

        try {
            resultHistoryHeaderViewHolder.txt_h_date.setText(datalist.get(position).header);
        }catch (Exception e){
            Debug.printStackTrace(context,e);
        }

        return convertView;
    }

    /**
     * The sticky list groups rows by this value, so rows that return equal ids share one header.
     */
    @Override
    public long getHeaderId(int position) {
        return datalist.get(position).headerId;
    }

    /**
     * Empties the rows only; mSectionIndices and mSectionTime keep their values until the next
     * addAll.
     */
    public void clear(){
        datalist.clear();
        notifyDataSetChanged();
    }
}
