/*
 * Contract for bookmark storage keyed by string id on top of KeyValueStore, adding creation,
 * temporary bookmarks, import from a stream, favourites and duplication.
 */
package at.co.sytatro.remoteclient.bookmark;

import at.co.sytatro.remoteclient.model.KeyValueStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface BookmarkStore extends KeyValueStore<Bookmark, String> {

	Bookmark createBookmark();

	@Deprecated
	Bookmark createBookmarkFirst();

	Bookmark createTemporary();

	Bookmark importFromStream(InputStream inp) throws IOException;

	List getFavourites();

	void markFavourites(List bookmarkIds);

	void unfavourite(List bookmarkIds);

	void duplicateBookmarks(Iterable bookmarkIds);

	@Override
	boolean contains(String bookmarkId);

}
