package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.remoteclient.ui.activities.FragmentHost;
import at.co.sytatro.remoteclient.ui.view.ActionModeCallbackRegistry;

/**
 * Callback which reacts to page selection changes.
 */
public interface PageSelectionListener
extends FragmentHost, ActionModeCallbackRegistry {

    /**
     * Called when the page at the given position becomes the primary page.
     *
     * @param page page position - 0 = bookmarks / 1 = favourites
     */
    void setPage(int page);

}
