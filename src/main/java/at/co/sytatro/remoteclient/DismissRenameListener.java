/*
 * Button handler that removes dialog 3 and closes the rename dialog without applying the entered
 * label.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class DismissRenameListener implements DialogInterface.OnClickListener {
    final OldBookmarkActivity activity;

    DismissRenameListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeDialog(3);
    }
}
