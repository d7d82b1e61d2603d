/*
 * Button handler that removes dialog 1, the same dialog DeleteBookmarkListener removes after
 * deleting, so nothing is deleted.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final OldBookmarkActivity activity;

    CancelDeleteListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(1);
    }
}
