/*
 * Caches the child views of one review row: the question, its number, the report and explain
 * frames, and an image, a label and a layout for each option a to d, plus the adapter that made
 * it.
 */
package com.app.question.Adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import view.htmltextview.HtmlTextView;

public class ResultInDetailViewHolder {

    HtmlTextView txt_question;
    TextView txt_question_num,radio_a_text,radio_b_text,radio_c_text,radio_d_text;
    FrameLayout txt_explain,txt_report;
    ImageView radio_a,radio_b,radio_c,radio_d;
    LinearLayout radio_a_lay,radio_b_lay,radio_c_lay,radio_d_lay;
    final  ResultInDetailAdapter adapter;

    public ResultInDetailViewHolder(ResultInDetailAdapter adapter) {
        this.adapter=adapter;
    }
}
