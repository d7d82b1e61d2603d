/*
 * Selection callback that opens BasicSettingsActivity for the chosen bookmark, through
 * BookmarkIntents.startActivity with the activity as the starting context.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.preferences.BasicSettingsActivity;
import at.co.sytatro.remoteclient.util.BookmarkIntents;

class OpenSettingsListener implements BookmarkSelectionListener {
    final OldBookmarkActivity activity;

    OpenSettingsListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBookmarkSelected(Bookmark bookmark) {
        BookmarkIntents.startActivity(activity, BasicSettingsActivity.class, bookmark);
    }
}
