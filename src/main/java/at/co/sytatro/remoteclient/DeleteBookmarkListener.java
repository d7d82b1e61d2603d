/*
 * Confirm handler that deletes the bookmark whose id the activity stored under "bookmark.id" in
 * its delete bundle, then removes dialog 1.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class DeleteBookmarkListener implements DialogInterface.OnClickListener {
    final OldBookmarkActivity activity;

    DeleteBookmarkListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String id = activity.deleteDialogBundle.getString("bookmark.id");
        activity.bookmarkManager.deleteBookmarkById(id);
        activity.removeDialog(1);
    }
}
