/*
 * Handles the reply to one report post for a ReportActivity. When the request starts it calls run
 * on the activity's pd. It calls ClosePD on that pd first in both onSuccess and onFailure. On
 * success it decodes the body as UTF-8 JSON and reads its statuscode, then shows either a
 * confirmation dialog whose OK button closes the activity or a toast asking the user to retry. On
 * failure it only logs the status and error, so the user sees no message.
 */
package com.app.question;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.app.question.Util.Debug;
import com.app.question.Util.Utils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.smartmob.aptitude.test.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class SendReportHandler extends AsyncHttpResponseHandler {

        /**
         * The activity is used for its pd, as the context for dialogs and toasts, and to finish
         * the screen. The handler holds it until the request ends.
         */
        final ReportActivity activity;

        SendReportHandler(ReportActivity reportActivity) {
            super();
            this.activity = reportActivity;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Both onSuccess and onFailure close this again, so it is closed however the request
            // ends.
            activity.pd.run();
        }

        @Override
        public void onFinish() {
            // Adds nothing to the base behaviour.
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {

            activity.pd.ClosePD();
            try {
                // Any exception thrown in this block that is not a JSONException, including one
                // from decoding or from showing the dialog, reaches the outer catch. There it is
                // only printed, with no toast.
                String str = new String(response, "UTF-8");
                Debug.e("response", "response=" + str);
                // An empty body, another statuscode or a body that is not the expected JSON tells
                // the user that the report was not sent.
                if (str.length() > 0) {
                    try {
                        JSONObject json_response = new JSONObject(str);
                        String status_code = json_response.getString("statuscode");
                        Debug.e("statuscode", "=" + status_code);
                        // Only a "statuscode" of "1" counts as success. A missing key throws
                        // JSONException.
                        if (status_code.equalsIgnoreCase("1")) {
                            // The dialog only confirms the report. Closing the activity happens
                            // when the user taps its OK button.
                            new MaterialDialog.Builder(activity.getActivity())
                                    .title(R.string.Q_reported)
                                    .positiveText(R.string.OK)
                                    .content(R.string.report_success_msg)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            activity.finish();
                                            activity.getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        }
                                    }).show();
                        } else {
                            Utils.ShowToast(activity.getActivity(), "Report not sent. Please try again.");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.ShowToast(activity.getActivity(), "Report not sent. Please try again.");
                    }
                } else {
                    Utils.ShowToast(activity.getActivity(), "Report not sent. Please try again.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            activity.pd.ClosePD();
            // No toast or dialog follows, so after a failed request the user is left on the filled
            // form.
            Debug.e("statuscode", "=" + statusCode + "   ==> " + e);
        }
    }
