/*
 * Button handler that dismisses the clicked dialog directly, unlike the handlers that remove
 * dialogs through the activity.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final OldBookmarkActivity activity;

    DismissClickListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
