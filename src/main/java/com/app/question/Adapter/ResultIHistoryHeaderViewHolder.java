/*
 * Caches a history header's date text view, plus the adapter that created it.
 */
package com.app.question.Adapter;

import android.widget.TextView;

class ResultIHistoryHeaderViewHolder {
    TextView txt_h_date;
    final  ResultIHistoryAdapter adapter;


    ResultIHistoryHeaderViewHolder(ResultIHistoryAdapter adapter) {
        this.adapter=adapter;
    }

}
