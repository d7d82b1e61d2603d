/*
 * Clears the activity's messageDialog reference once the dialog is dismissed, so the activity no
 * longer holds that dialog.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class MessageDialogDismissListener implements DialogInterface.OnDismissListener {
    final SessionActivity activity;

    MessageDialogDismissListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.messageDialog = null;
    }
}
