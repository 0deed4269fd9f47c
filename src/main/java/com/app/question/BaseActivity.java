/*
 * Gives every screen a shared ProgressDialog, plus shortcuts for passing the activity around and
 * for logging exceptions through Debug.
 */
package com.app.question;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.app.question.Util.Debug;

import view.ProgressDialog;

/**
 * Base of every screen: an AppCompat activity with a shared progress dialog.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Built during construction, when only the activity is stored; the dialog itself is made on
     * the first run() call.
     */
    public ProgressDialog pd = new ProgressDialog(this);

    public Activity getActivity() {
        return this;
    }

    public void printStackTrace(Exception e) {
        Debug.printStackTrace(this, e);
    }
}//*** Class End: BaseActivity ***//
