/*
 * Cancel handler that removes dialog 3, the dialog the rename handlers also remove, leaving the
 * label unchanged.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final OldBookmarkActivity activity;

    CancelDialogListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.removeDialog(3);
    }
}
