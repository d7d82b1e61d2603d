/*
 * Implemented by the host of a bookmark selection, which takes the selected ids, acts on chosen
 * items and supplies the favourites adapter.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import java.util.List;
import java.util.Set;

public interface SelectionController {

    public abstract void setSelectedIds(Set<String> set);

    public abstract void showMessage(String bookmarkId);

    public abstract void unfavourite(List list);

    public abstract BookmarkItemsAdapter getFavouritesAdapter();
}
