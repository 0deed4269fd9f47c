/*
 * Binds each question of a finished test for review, showing the question HTML, four HTML options,
 * and marks for the correct option or options and for the user's own choice. Each option is
 * painted in two passes. The first pass, driven by ans, gives correct options an outline and a
 * green check and resets the rest. The second pass, driven by myAns, then overrides the chosen
 * options with a filled background, which counts as correct only when the whole ans equals the
 * whole myAns, ignoring case. The report and explain frames of every row share the one click
 * listener given to the constructor, and each carries its row's item in its tag.
 */
package com.app.question.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.question.Model.ResultInDetailDataClass;
import com.app.question.Util.Debug;
import com.app.question.Util.Utils;
import com.smartmob.aptitude.test.R;

import java.util.ArrayList;

import view.htmltextview.HtmlTextView;

public class ResultInDetailAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private ArrayList<ResultInDetailDataClass> datalist = new ArrayList<>();
    /**
     * Shared by the report and explain frames of every row; the listener tells rows apart by the
     * item in the clicked view's tag.
     */
    View.OnClickListener mCommonAdapterClick;

    public ResultInDetailAdapter(Activity context,View.OnClickListener mCommonAdapterClick) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mCommonAdapterClick = mCommonAdapterClick;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public ResultInDetailDataClass getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<ResultInDetailDataClass> getData(){
        return datalist;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ResultInDetailViewHolder holder;
        if (v == null) {
            // Inflated without a parent; the holder is stored in the tag so recycled rows skip the
            // findViewById lookups.
            v = inflater.inflate(R.layout.list_raw_result_in_detail, null);
            holder = new ResultInDetailViewHolder(ResultInDetailAdapter.this);
            holder.txt_explain = (FrameLayout) v.findViewById(R.id.txt_explain);
            holder.txt_report = (FrameLayout) v.findViewById(R.id.txt_report);
            holder.txt_question_num = (TextView) v.findViewById(R.id.txt_question_num);
            holder.txt_question = (HtmlTextView) v.findViewById(R.id.txt_question);

            holder.radio_a = (ImageView) v.findViewById(R.id.radio_a);
            holder.radio_b = (ImageView) v.findViewById(R.id.radio_b);
            holder.radio_c = (ImageView) v.findViewById(R.id.radio_c);
            holder.radio_d = (ImageView) v.findViewById(R.id.radio_d);

            holder.radio_a_text = (TextView) v.findViewById(R.id.radio_a_text);
            holder.radio_b_text = (TextView) v.findViewById(R.id.radio_b_text);
            holder.radio_c_text = (TextView) v.findViewById(R.id.radio_c_text);
            holder.radio_d_text = (TextView) v.findViewById(R.id.radio_d_text);

            holder.radio_a_lay = (LinearLayout) v.findViewById(R.id.radio_a_lay);
            holder.radio_b_lay = (LinearLayout) v.findViewById(R.id.radio_b_lay);
            holder.radio_c_lay = (LinearLayout) v.findViewById(R.id.radio_c_lay);
            holder.radio_d_lay = (LinearLayout) v.findViewById(R.id.radio_d_lay);

            v.setTag(holder);
        } else {
            holder = (ResultInDetailViewHolder) v.getTag();
        }

        // Any exception, such as a null ans, is logged and stops binding. The rest of the row then
        // keeps what the recycled view had. A null myAns counts as not answered.
        try {
            // Numbers are 1-based: position 0 shows the QUESTION string followed by 1.
            holder.txt_question_num.setText(context.getString(R.string.QUESTION)+(position+1));
            // The question passes through Utils.getStringWithooutPtag before being set as HTML,
            // while the options below go straight through Html.fromHtml.
            holder.txt_question.setHtmlFromString(Utils.getStringWithooutPtag(datalist.get(position).question));

            holder.radio_a_text.setText(Html.fromHtml(datalist.get(position).option_a));
            holder.radio_b_text.setText(Html.fromHtml(datalist.get(position).option_b));
            holder.radio_c_text.setText(Html.fromHtml(datalist.get(position).option_c));
            holder.radio_d_text.setText(Html.fromHtml(datalist.get(position).option_d));
            
            // The letter is matched with contains in either case, so an ans of "ab" marks both a
            // and b as correct. The else branch restores the plain background and selector, which
            // a recycled row needs because it may still show another question's marks.
            if (datalist.get(position).ans.contains("a") || datalist.get(position).ans.contains("A")) {
                holder.radio_a_lay.setBackgroundResource(R.drawable.correct_ans_bg);
                holder.radio_a.setImageResource(R.drawable.check_green);
            }else {
                holder.radio_a_lay.setBackgroundResource(R.drawable.options_unselected_bg);
                holder.radio_a.setImageResource(R.drawable.radio_result_selector);
            }

            if (datalist.get(position).ans.contains("b") || datalist.get(position).ans.contains("B")) {
                holder.radio_b_lay.setBackgroundResource(R.drawable.correct_ans_bg);
                holder.radio_b.setImageResource(R.drawable.check_green);
            }else {
                holder.radio_b_lay.setBackgroundResource(R.drawable.options_unselected_bg);
                holder.radio_b.setImageResource(R.drawable.radio_result_selector);
            }

            if (datalist.get(position).ans.contains("c") || datalist.get(position).ans.contains("C")) {
                holder.radio_c_lay.setBackgroundResource(R.drawable.correct_ans_bg);
                holder.radio_c.setImageResource(R.drawable.check_green);
            }else {
                holder.radio_c_lay.setBackgroundResource(R.drawable.options_unselected_bg);
                holder.radio_c.setImageResource(R.drawable.radio_result_selector);
            }

            if (datalist.get(position).ans.contains("d") || datalist.get(position).ans.contains("D")) {
                holder.radio_d_lay.setBackgroundResource(R.drawable.correct_ans_bg);
                holder.radio_d.setImageResource(R.drawable.check_green);
            }else {
                holder.radio_d_lay.setBackgroundResource(R.drawable.options_unselected_bg);
                holder.radio_d.setImageResource(R.drawable.radio_result_selector);
            }

            // Runs after the ans pass, so for a chosen option it replaces the green check with the
            // selector image and swaps the outline for a filled background. Example: ans "b" with
            // myAns "c" leaves b outlined with a check and fills c as wrong; myAns "b" fills b as
            // correct.
            if (Utils.isValidString(datalist.get(position).myAns) && (datalist.get(position).myAns.contains("a") || datalist.get(position).myAns.contains("A"))) {
                holder.radio_a.setSelected(true);
                holder.radio_a.setImageResource(R.drawable.radio_result_selector);
                holder.radio_a_text.setTextColor(Utils.getColour(context, R.color.white));

                // The check compares whole strings, not this one letter: ans "ab" with myAns "a"
                // fills a as wrong, and "ab" against "ba" fills both a and b as wrong.
                if(datalist.get(position).ans.equalsIgnoreCase(datalist.get(position).myAns)){
                    holder.radio_a_lay.setBackgroundResource(R.drawable.correct_ans_fill_bg);
                } else {
                    holder.radio_a_lay.setBackgroundResource(R.drawable.wrong_ans_fill_bg);
                }
            } else {
                // An option that was not chosen keeps the background set by the ans pass; only its
                // selected state and text colour are reset here, undoing what a recycled row may
                // carry.
                holder.radio_a.setSelected(false);
                holder.radio_a_text.setTextColor(Utils.getColour(context, R.color.text_color));
            }

            if (Utils.isValidString(datalist.get(position).myAns) && (datalist.get(position).myAns.contains("b") || datalist.get(position).myAns.contains("B"))) {
                holder.radio_b.setSelected(true);
                holder.radio_b.setImageResource(R.drawable.radio_result_selector);
                holder.radio_b_text.setTextColor(Utils.getColour(context, R.color.white));

                if(datalist.get(position).ans.equalsIgnoreCase(datalist.get(position).myAns)){
                    holder.radio_b_lay.setBackgroundResource(R.drawable.correct_ans_fill_bg);
                } else {
                    holder.radio_b_lay.setBackgroundResource(R.drawable.wrong_ans_fill_bg);
                }
            } else {
                holder.radio_b.setSelected(false);
                holder.radio_b_text.setTextColor(Utils.getColour(context, R.color.text_color));
            }

            if (Utils.isValidString(datalist.get(position).myAns) && (datalist.get(position).myAns.contains("c") || datalist.get(position).myAns.contains("C"))) {
                holder.radio_c.setSelected(true);
                holder.radio_c.setImageResource(R.drawable.radio_result_selector);
                holder.radio_c_text.setTextColor(Utils.getColour(context, R.color.white));

                if(datalist.get(position).ans.equalsIgnoreCase(datalist.get(position).myAns)){
                    holder.radio_c_lay.setBackgroundResource(R.drawable.correct_ans_fill_bg);
                } else {
                    holder.radio_c_lay.setBackgroundResource(R.drawable.wrong_ans_fill_bg);
                }
            } else {
                holder.radio_c.setSelected(false);
                holder.radio_c_text.setTextColor(Utils.getColour(context, R.color.text_color));
            }

            if (Utils.isValidString(datalist.get(position).myAns) && (datalist.get(position).myAns.contains("d") || datalist.get(position).myAns.contains("D"))) {
                holder.radio_d.setSelected(true);
                holder.radio_d.setImageResource(R.drawable.radio_result_selector);
                holder.radio_d_text.setTextColor(Utils.getColour(context, R.color.white));

                if(datalist.get(position).ans.equalsIgnoreCase(datalist.get(position).myAns)){
                    holder.radio_d_lay.setBackgroundResource(R.drawable.correct_ans_fill_bg);
                } else {
                    holder.radio_d_lay.setBackgroundResource(R.drawable.wrong_ans_fill_bg);
                }
            } else {
                holder.radio_d.setSelected(false);
                holder.radio_d_text.setTextColor(Utils.getColour(context, R.color.text_color));
            }

            // Disabled on every bind, so the enabled state never depends on what a recycled row
            // had.
            holder.radio_a_lay.setEnabled(false);
            holder.radio_b_lay.setEnabled(false);
            holder.radio_c_lay.setEnabled(false);
            holder.radio_d_lay.setEnabled(false);

            // The tags are set again on every bind; otherwise a recycled row's frames would hand
            // the listener the item of the question that row showed before.
            holder.txt_report.setTag(datalist.get(position));
            holder.txt_report.setOnClickListener(mCommonAdapterClick);
            holder.txt_explain.setTag(datalist.get(position));
            holder.txt_explain.setOnClickListener(mCommonAdapterClick);

        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        return v;
    }

    /**
     * Empties the list and redraws at once.
     */
    public void clear() {
        datalist.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces rather than appends; the notify call is outside the try, so a null argument still
     * leaves an empty, redrawn list.
     */
    public void addAll(ArrayList<ResultInDetailDataClass> data) {
        try {
            datalist.clear();
            datalist.addAll(data);
        } catch (Exception e) {
            Debug.printStackTrace(context, e);
        }
        notifyDataSetChanged();
    }
}
