/*
 * When the progress dialog is cancelled, the current session, if any, is disconnected; with no
 * session nothing happens.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final SessionActivity activity;

    ProgressCancelListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.session != null) activity.session.disconnect();
    }
}
