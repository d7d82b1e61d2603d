/*
 * When the progress dialog goes away, resets the activity's pending message id to 0 and drops its
 * progressDialog reference.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final SessionActivity activity;

    ProgressDismissListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.pendingMessageResId = 0;
        activity.progressDialog = null;
    }
}
