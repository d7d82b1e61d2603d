package at.co.sytatro.remoteclient.ui.fragments;

import java.util.List;
import java.util.Set;

import at.co.sytatro.remoteclient.ui.view.MessageDispatcherProvider;

/**
 * Display contract for the bookmark list. Each setter replaces what is shown.
 */
public interface BookmarkListView
extends MessageDispatcherProvider {

    BookmarkItemsAdapter getAdapter();

    void setSearchText(String searchQuery);

    void setBookmarks(List bookmarks);

    void showMessage(String message);

    void setFavourites(List favourites);

    void setSelectedItems(Set<String> selectedItems);

    void setHistory(List historyEntries);

    void refreshView();

}
