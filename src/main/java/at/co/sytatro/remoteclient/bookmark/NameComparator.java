/*
 * Orders bookmarks by display label ignoring case; SortAndNotifyTask uses it to sort the manager's
 * list in place.
 */
package at.co.sytatro.remoteclient.bookmark;

import java.util.Comparator;

class NameComparator implements Comparator {

	final SortAndNotifyTask task;

	NameComparator(SortAndNotifyTask task) {
		this.task = task;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((Bookmark)lhs, (Bookmark)rhs);
	}

	public int compareByName(Bookmark lhs, Bookmark rhs) {
		return lhs.getDisplayLabel().compareToIgnoreCase(rhs.getDisplayLabel());
	}

}
