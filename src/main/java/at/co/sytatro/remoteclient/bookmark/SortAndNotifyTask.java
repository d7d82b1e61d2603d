package at.co.sytatro.remoteclient.bookmark;

import java.util.Collections;

class SortAndNotifyTask implements Runnable {

	final BookmarkManager manager;

	SortAndNotifyTask(BookmarkManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		// Cleared before sorting. Otherwise produceBookmarksListChanged, through getAll(), would run
		// this task again.
		manager.pendingNotify = false;
		Collections.sort(manager.bookmarks, new NameComparator(this));
		manager.bus.post(manager.produceBookmarksListChanged());
	}

}
