package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.ui.activities.FragmentHost;
import at.co.sytatro.remoteclient.ui.view.ActionModeCallbackRegistry;

/**
 * Host callback for bookmark connect requests, together with FragmentHost and
 * ActionModeCallbackRegistry duties.
 */
public interface BookmarkConnectListener
extends FragmentHost, ActionModeCallbackRegistry {

    /**
     * Requests a connection for the bookmark through the given gateway.
     *
     * @param bookmark bookmark to connect
     * @param gateway gateway of the bookmark
     */
    void onBookmarkConnect(Bookmark bookmark, Gateway gateway);

}
