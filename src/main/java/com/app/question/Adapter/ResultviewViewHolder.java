/*
 * Caches the title, the score texts and the progress bar of one result row, plus its adapter.
 */
package com.app.question.Adapter;

import android.widget.ProgressBar;
import android.widget.TextView;

public class ResultviewViewHolder {
    TextView txt_title,txt_correct,txt_marks;
    ProgressBar progressBar;
    final  ResultviewAdapter adapter;

    public ResultviewViewHolder(ResultviewAdapter adapter) {
        this.adapter=adapter;
    }
}
