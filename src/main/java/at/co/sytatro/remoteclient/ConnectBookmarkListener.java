/*
 * Click handler that closes its dialog, then connects to the bookmark at the stored position,
 * passing false as the second argument. It looks up the id through the activity's adapter only at
 * click time.
 */
package at.co.sytatro.remoteclient;

import android.app.AlertDialog;
import android.view.View;

class ConnectBookmarkListener implements View.OnClickListener {
    final OldBookmarkActivity activity;
    final int position;
    final AlertDialog dialog;

    ConnectBookmarkListener(OldBookmarkActivity activity, AlertDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.connect(activity.bookmarkAdapter.getBookmark(position).getId(), false);
    }
}
