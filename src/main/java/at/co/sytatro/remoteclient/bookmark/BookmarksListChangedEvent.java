package at.co.sytatro.remoteclient.bookmark;

import java.util.List;

/**
 * Bus event carrying the list returned by getAll(), which is a read-only view of the live bookmark
 * list.
 */
public class BookmarksListChangedEvent {

	public final List bookmarks;

	public BookmarksListChangedEvent(List bookmarks) {
		this.bookmarks = bookmarks;
	}

	@Override
	public String toString() {
		return "BookmarksListChangedEvent";
	}

}
