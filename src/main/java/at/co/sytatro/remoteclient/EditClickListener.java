/*
 * Edit-button handler that takes the bookmark getView put in the button's tag. It resets the
 * bookmark's test time and arc time to zero, then hands it to the selection listener.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

class EditClickListener implements View.OnClickListener {
    final BookmarkListAdapter adapter;
    final BookmarkSelectionListener listener;

    EditClickListener(BookmarkListAdapter adapter, BookmarkSelectionListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        Bookmark bookmark = (Bookmark) view.getTag();
        bookmark.setTestTime(0L);
        bookmark.setArcTime(0L);
        listener.onBookmarkSelected(bookmark);
    }
}
