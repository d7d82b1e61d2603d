package at.co.sytatro.remoteclient.bookmark;

import java.util.Comparator;

class NameComparator implements Comparator {

	final SortAndNotifyTask task;

	NameComparator(SortAndNotifyTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object argLhs, Object argRhs) {
		return compareByName((Bookmark)argLhs, (Bookmark)argRhs);
	}

	public int compareByName(Bookmark c1, Bookmark c2) {
		// Case-insensitive by display label, e.g. "alpha" sorts before "Beta".
		return c1.getDisplayLabel().compareToIgnoreCase(c2.getDisplayLabel());
	}

}
