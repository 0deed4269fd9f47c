/*
 * Shows a non-cancellable spinner dialog for an activity and hides it again, building the dialog
 * once and reusing it.
 */
package view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import com.app.question.Util.Debug;

/**
 * A modal progress indicator. run() shows it and ClosePD() closes it; both do nothing when the
 * dialog is already in that state or the activity is gone.
 */
public class ProgressDialog {

    private final Activity activity;
    private Dialog dialog;

    public ProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void run() {
        // Also skips when the activity is finishing, since showing a window for it then would
        // fail.
        if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        try {
            if (dialog == null) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(activity));
                // Not cancelable, so Back cannot close it; only ClosePD does.
                dialog.setCancelable(false);
            }
            dialog.show();
        } catch (Exception e) {
            // A show that fails is logged rather than thrown, so callers go on without the
            // spinner.
            Debug.printStackTrace(activity, e);
        }
    }

    public void ClosePD() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Debug.printStackTrace(activity, e);
        }
    }
}//*** Class End: ProgressDialog ***//
