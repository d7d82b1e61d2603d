/*
 * Turns a click on a bookmark's edit button into onEditClicked on the listener. It hands over the
 * Bookmark from the button's tag after setting that bookmark's two time values to zero.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;
import android.view.View.OnClickListener;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

/**
 * Handles the edit button. Its tag must be the Bookmark set in getView.
 */
class EditBookmarkClickListener implements OnClickListener {
	final BookmarkListAdapter adapter;
	final BookmarkActionListener listener;

	EditBookmarkClickListener(BookmarkListAdapter adapter, BookmarkActionListener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// A tag of another type throws ClassCastException here.
		Bookmark bookmark = (Bookmark) view.getTag();
		// Session and arc times are zeroed before the listener is notified, so the listener sees
		// the reset values.
		bookmark.setTestTime(0);
		bookmark.setArcTime(0);
		listener.onEditClicked(bookmark);
	}
}
