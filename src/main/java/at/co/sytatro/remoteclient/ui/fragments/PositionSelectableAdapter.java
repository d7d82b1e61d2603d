package at.co.sytatro.remoteclient.ui.fragments;

/**
 * Selection by position on top of SelectableListAdapter.
 */
public interface PositionSelectableAdapter
extends SelectableListAdapter {

    /**
     * Sets the selected item for the specified position.
     *
     * @param position selected position
     */
    void setSelectedItem(int position);

}
