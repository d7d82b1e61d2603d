package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

/**
 * Unlike ProgressCancelListener, this expects session to be non-null.
 */
class ProgressCancelListener2 implements DialogInterface.OnCancelListener {
    final SessionActivity activity;

    ProgressCancelListener2(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.session.disconnect();
    }
}
