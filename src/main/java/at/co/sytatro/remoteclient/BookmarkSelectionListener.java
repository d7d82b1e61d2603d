/*
 * Callback receiving a bookmark picked in a list, as EditClickListener delivers it.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public interface BookmarkSelectionListener {
    void onBookmarkSelected(Bookmark bookmark);
}
