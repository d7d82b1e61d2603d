package at.co.sytatro.remoteclient.ui.fragments;

/**
 * Items are read back by 0-based index as strings.
 */
public interface BookmarkItemsAdapter
extends SelectableListAdapter {

    /**
     * Filters the items by the specified text.
     *
     * @param query text filter
     */
    void setFilter(String query);

    /**
     * Returns the item at the specified {@code index}.
     *
     * @param index position starting at 0
     * @return item at position
     */
    String getItemAt(int index);

    void notifyDataSetChanged();

}
