package at.co.sytatro.remoteclient.ui.fragments;

import java.util.List;

/**
 * Positions are 0-based and index into the list returned by getItems.
 */
public interface TabSource {

    List<String> getItems();

    /**
     * Returns the position of the currently selected tab.
     *
     * @return position starting with 0
     */
    int getSelectedPosition();

    /**
     * Sets the position of the currently selected tab.
     *
     * @param index position starting with 0
     */
    void setSelectedPosition(int index);

}
