/*
 * Runs the bookmark search in the two steps of android.widget.Filter. performFiltering builds the
 * matching list off the main thread from a snapshot taken under adapter.lock. publishResults then
 * swaps that list into adapter.bookmarks under the same lock on the main thread before notifying.
 */
package at.co.sytatro.remoteclient;

import android.widget.Filter;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the adapter's allBookmarks into its shown bookmarks: a bookmark stays when its label or
 * host name contains the query, ignoring case. An empty or null query shows all. The last query is
 * kept, so setBookmarks can apply it again to a new list.
 */
class BookmarkFilter extends Filter {

	final BaseBookmarkAdapter adapter;
	String lastQuery;

	BookmarkFilter(BaseBookmarkAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Trimmed and lowercased with the default locale, like the text in contains; a query of
		// blanks becomes "" and shows everything.
		String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
		List all;
		synchronized (adapter.lock) {
			// Keeps the raw constraint, untrimmed and not lowercased, for setBookmarks to reuse.
			lastQuery = constraint == null ? null : constraint.toString();
			// Copied under the lock so the loop below runs without holding it; a label such as
			// "Main SRV" matches the query " srv ".
			all = new ArrayList(adapter.allBookmarks);
		}
		List shown;
		if (query.length() == 0) {
			shown = all;
		} else {
			shown = new ArrayList();
			for (Object item : all) {
				Bookmark bookmark = (Bookmark) item;
				if (contains(bookmark.getDisplayLabel(), query) || contains(bookmark.getHostname(), query)) {
					shown.add(bookmark);
				}
			}
		}
		FilterResults results = new FilterResults();
		results.values = shown;
		results.count = shown.size();
		return results;
	}

	private static boolean contains(String text, String query) {
		return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		synchronized (adapter.lock) {
			adapter.bookmarks = (List) results.values;
		}
		adapter.notifyDataSetChanged();
	}
}
