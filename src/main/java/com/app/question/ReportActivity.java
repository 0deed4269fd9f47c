/*
 * Lets the user report a problem with a question, and handles the whole path from form to upload.
 * The launching intent's extras carry the question, its four options, the answer and its
 * description. Five choice rows act as one single-choice group, next to name, email and
 * description fields. On submit, CheckForm validates the form. The question data, the chosen row's
 * label and the description are then packed into one JSON string, which is posted along with the
 * package name, app version, name and email. One shared click listener drives selection, cancel
 * and submit. SendReportHandler receives the reply, drives the activity's pd and finishes the
 * activity on success.
 */
package com.app.question;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.question.Util.Debug;
import com.app.question.Util.GoogleAnalyticsUtils;
import com.app.question.Util.Pref_Setting;
import com.app.question.Util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.smartmob.aptitude.test.R;

public class ReportActivity extends BaseActivity {

    private EditText edtname, edtemail;

    /**
     * A row counts as chosen when its ImageView's selected state is set. The matching _lay layout
     * is the click target, and the _text view holds the label that is sent.
     */
    ImageView radio_1, radio_2, radio_3, radio_4, radio_5;
    private TextView radio_1_text, radio_2_text, radio_3_text, radio_4_text, radio_5_text;
    private LinearLayout radio_1_lay, radio_2_lay, radio_3_lay, radio_4_lay, radio_5_lay;
    EditText report_description;
    private TextView txt_submit, txt_cancle;

    /**
     * Stays -1 until read from the extras. A value of 0 hides rows 3 and 4, and any other value
     * shows them. The value is also sent inside the report JSON.
     */
    int r_type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // Must run after setContentView and before the extras check, because the visibility calls
        // below use radio_3_lay and radio_4_lay, which are only assigned here.
        SetContent();

        Bundle bundle = getIntent().getExtras();
        // Both r_type and Q_ID must be present. Without them the activity finishes, but finish
        // only schedules closing, so the analytics view below is still sent.
        if (bundle != null && bundle.containsKey("r_type") && bundle.containsKey("Q_ID")) {
            r_type = bundle.getInt("r_type");
            if (r_type == 0) {
                radio_3_lay.setVisibility(View.GONE);
                radio_4_lay.setVisibility(View.GONE);
            } else {
                radio_3_lay.setVisibility(View.VISIBLE);
                radio_4_lay.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
        GoogleAnalyticsUtils.sendView(getActivity(), "ReportActivity");
    }

    /**
     * Shared by the five row layouts, submit and cancel. The soft keyboard is hidden on every
     * click before the view id is matched.
     */
    public View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Utils.hideSoftKeyboard(getActivity());
            try {
                switch (v.getId()) {
                    case R.id.txt_cancle:
                        finish();
                        // Applied right after finish so the screen slides out to the right, the
                        // same exit that onBackPressed uses.
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        break;
                    case R.id.txt_submit:
                        // CheckForm shows a toast for the first field that fails and returns
                        // false, so nothing is built or sent.
                        if (CheckForm()) {
                            try {
                                GoogleAnalyticsUtils.sendEvent(getActivity(), "Google Play Store", "ReportActivity", "Report");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // CheckForm has already required a selected row, so this returns the
                            // label of the row the user picked.
                            String selected_string = GetSelectedRadioString();
                            // The extras are read again here rather than stored in fields. Q_ID is
                            // an int turned into a string by concatenation. A string extra that is
                            // absent comes back as null from getString.
                            Bundle bundle = getIntent().getExtras();
                            if (bundle != null && bundle.containsKey("r_type") && bundle.containsKey("Q_ID")) {
                                String report_json = Utils.ConvertReportDataToJson(getActivity(),
                                        "" + bundle.getInt("Q_ID"),
                                        bundle.getString("Question"),
                                        bundle.getString("Option_a"),
                                        bundle.getString("Option_b"),
                                        bundle.getString("Option_c"),
                                        bundle.getString("Option_d"),
                                        bundle.getString("Answer"),
                                        bundle.getString("Answer_desc"),
                                        r_type,
                                        selected_string,
                                        report_description.getText().toString().trim());

                                // The trimmed description travels inside the JSON. Name and email
                                // are read again in SendReport and sent as their own parameters.
                                SendReport(report_json);
                            }

                        }
                        break;
                    case R.id.radio_1_lay:
                        // Clearing all five rows first keeps the group single-choice. Tapping row
                        // 2 after row 4 leaves only radio_2 selected.
                        ClearSelected();
                        radio_1.setSelected(true);
                        break;
                    case R.id.radio_2_lay:
                        ClearSelected();
                        radio_2.setSelected(true);
                        break;
                    case R.id.radio_3_lay:
                        ClearSelected();
                        radio_3.setSelected(true);
                        break;
                    case R.id.radio_4_lay:
                        ClearSelected();
                        radio_4.setSelected(true);
                        break;
                    case R.id.radio_5_lay:
                        ClearSelected();
                        radio_5.setSelected(true);
                        break;
                }
            } catch (NumberFormatException e) {
                printStackTrace(e);
            }
        }
    };

    private void SetContent() {
        radio_1 = (ImageView) findViewById(R.id.radio_1);
        radio_2 = (ImageView) findViewById(R.id.radio_2);
        radio_3 = (ImageView) findViewById(R.id.radio_3);
        radio_4 = (ImageView) findViewById(R.id.radio_4);
        radio_5 = (ImageView) findViewById(R.id.radio_5);

        radio_1_text = (TextView) findViewById(R.id.radio_1_text);
        radio_2_text = (TextView) findViewById(R.id.radio_2_text);
        radio_3_text = (TextView) findViewById(R.id.radio_3_text);
        radio_4_text = (TextView) findViewById(R.id.radio_4_text);
        radio_5_text = (TextView) findViewById(R.id.radio_5_text);

        radio_1_lay = (LinearLayout) findViewById(R.id.radio_1_lay);
        radio_2_lay = (LinearLayout) findViewById(R.id.radio_2_lay);
        radio_3_lay = (LinearLayout) findViewById(R.id.radio_3_lay);
        radio_4_lay = (LinearLayout) findViewById(R.id.radio_4_lay);
        radio_5_lay = (LinearLayout) findViewById(R.id.radio_5_lay);

        // Only the row layouts get the listener, so the switch matches the _lay ids and a tap
        // anywhere on a row selects it.
        radio_1_lay.setOnClickListener(mClickListener);
        radio_2_lay.setOnClickListener(mClickListener);
        radio_3_lay.setOnClickListener(mClickListener);
        radio_4_lay.setOnClickListener(mClickListener);
        radio_5_lay.setOnClickListener(mClickListener);

        edtname = (EditText) findViewById(R.id.edtname);
        edtemail = (EditText) findViewById(R.id.edtemail);

        report_description = (EditText) findViewById(R.id.report_description);

        txt_submit = (TextView) findViewById(R.id.txt_submit);
        txt_cancle = (TextView) findViewById(R.id.txt_cancle);

        txt_submit.setOnClickListener(mClickListener);
        txt_cancle.setOnClickListener(mClickListener);

    }

    /**
     * Fields are checked in a fixed order: name, email present, email format, a selected row, then
     * description. The first failure shows its toast and ends the check. For example, with a name
     * filled in and the email "abc", the result is "Enter valid email id" and false.
     */
    final boolean CheckForm() {
        if (!Utils.isValidString(edtname.getText().toString())) {
            Utils.ShowToast(getActivity(), "Enter your name");
            return false;
        } else if (!Utils.isValidString(edtemail.getText().toString())) {
            Utils.ShowToast(getActivity(), "Enter your email id");
            return false;
        } else if (!Utils.isValidEmailAddress(edtemail.getText().toString())) {
            Utils.ShowToast(getActivity(), "Enter valid email id");
            return false;
        } else if (!radio_1.isSelected() && !radio_2.isSelected() && !radio_3.isSelected() && !radio_4.isSelected() && !radio_5.isSelected()) {
            Utils.ShowToastLong(getActivity(), getString(R.string.Report_MSG));
            return false;
        } else if (!Utils.isValidString(report_description.getText().toString())) {
            Utils.ShowToast(getActivity(), "Description required");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks rows 1 to 5 in order and returns the trimmed label of the first selected one. The
     * last branch also returns row 5's label. On the submit path, CheckForm guarantees that one
     * row is selected.
     */
    final String GetSelectedRadioString() {
        String result;
        if (radio_1.isSelected()) {
            result = radio_1_text.getText().toString().trim();
        } else if (radio_2.isSelected()) {
            result = radio_2_text.getText().toString().trim();
        } else if (radio_3.isSelected()) {
            result = radio_3_text.getText().toString().trim();
        } else if (radio_4.isSelected()) {
            result = radio_4_text.getText().toString().trim();
        } else if (radio_5.isSelected()) {
            result = radio_5_text.getText().toString().trim();
        } else {
            result = radio_5_text.getText().toString().trim();
        }
        return result;
    }

    /**
     * Called before every selection so that at most one row stays selected.
     */
    final void ClearSelected() {
        radio_1.setSelected(false);
        radio_2.setSelected(false);
        radio_3.setSelected(false);
        radio_4.setSelected(false);
        radio_5.setSelected(false);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide-right transition as the cancel button.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Send Report to Server
     *
     * @param json_data Data to send in Json format
     */
    final void SendReport(String json_data) {
        // When offline, only a toast appears. The form keeps its contents, so the user can submit
        // again.
        if (Utils.IsInternetConnected(getActivity())) {
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeout is in milliseconds, so 300000 allows five minutes.
            client.setTimeout(300000);
            RequestParams params = new RequestParams();
            params.put("app_package_name", getPackageName());
            params.put("version", Utils.GetAppVersionName(getActivity()));
            params.put("email", edtemail.getText().toString().trim());
            params.put("user_name", edtname.getText().toString().trim());
            // The whole JSON built from the question data goes into this one parameter.
            params.put("report_desc", json_data);
            Debug.e("SendReport", "Param=>" + params.toString());
            // The post is asynchronous. The result arrives in SendReportHandler, which holds this
            // activity.
            // The address is a setting, so a run can point it at another ticket server.
            client.post(Pref_Setting.getPref(getActivity(), "Pref_ReportUrl", "http://203.0.113.10/main/api.php?action=createticket"),
                    params, new SendReportHandler(this));

        } else {
            Utils.ShowToast(getActivity(), getString(R.string.NoInternet));
        }
    }
}
