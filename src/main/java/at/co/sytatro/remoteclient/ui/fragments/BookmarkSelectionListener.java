/*
 * Callback that receives the Bookmark object a user picked.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public interface BookmarkSelectionListener {

    void onBookmarkSelected(Bookmark bookmark);

}
