/*
 * Declares the bookmark operations together with the adapter and message dispatcher the list works
 * with; single-bookmark calls take an ID string and batch calls take a raw List of IDs.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import java.util.List;
import java.util.Set;

import at.co.sytatro.remoteclient.ui.view.MessageDispatcherProvider;

/**
 * Actions of the bookmark list, carried out by the host activity.
 */
public interface BookmarkListView
extends MessageDispatcherProvider {

    BookmarkItemsAdapter getAdapter();

    void editBookmark(String bookmarkId);

    void deleteBookmarks(List bookmarkIds);

    void showMessage(String message);

    void duplicateBookmarks(List bookmarkIds);

    void setSelectedItems(Set<String> selectedItems);

    void markFavourites(List bookmarkIds);

    void addBookmark();

}
