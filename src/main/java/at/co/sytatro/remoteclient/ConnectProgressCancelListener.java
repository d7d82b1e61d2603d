/*
 * Ends the connection attempt when the connect progress dialog is cancelled, for example by the
 * back key, by calling disconnect on the activity's session.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

/**
 * Unlike ProgressCancelListener, this expects session to be non-null.
 */
class ConnectProgressCancelListener implements DialogInterface.OnCancelListener {
    final SessionActivity activity;

    ConnectProgressCancelListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.session.disconnect();
    }
}
