/*
 * Caches one history row's views, among them the score pie and the row-number text, so the adapter
 * can bind them without repeated lookups.
 */
package com.app.question.Adapter;

import android.widget.TextView;

import com.filippudak.ProgressPieView.ProgressPieView;

import me.grantland.widget.AutofitTextView;

public class ResultIHistoryViewHolder {
    TextView txt_category,txt_duration,txt_time,txt_correct,txt_marks;
    AutofitTextView txt_no;
    ProgressPieView progressPieView;
    final  ResultIHistoryAdapter adapter;

    public ResultIHistoryViewHolder(ResultIHistoryAdapter adapter) {
        this.adapter=adapter;
    }
}
