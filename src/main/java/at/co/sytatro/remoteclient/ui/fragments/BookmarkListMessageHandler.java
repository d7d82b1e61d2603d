/*
 * Handler callback for the bookmark list that acts on the delete-confirmation answer: it deletes
 * the selected bookmarks through the fragment's controller, then closes the action mode.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

class BookmarkListMessageHandler
implements Handler.Callback {

    final BookmarkListFragment fragment;

    BookmarkListMessageHandler(BookmarkListFragment bookmarkListFragment) {
        fragment = bookmarkListFragment;
    }

    public boolean handleMessage(Message message) {
        boolean handled = true;

        if (message.what == fragment.deleteRequestCode) {
            // Deletes the selected items only when arg1 is 1 and both controller and itemsAdapter
            // exist.
            if (message.arg1 == 1) {
                if ((fragment.controller != null) && (fragment.itemsAdapter != null)) {
                    fragment.controller.deleteBookmarks(fragment.itemsAdapter.getSelectedItems());
                }
            }

            // Runs for any arg1, so a declined delete also ends the selection mode.
            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }
        } else {
            // Other message codes return false, so the Handler falls back to its own handling.
            handled = false;
        }

        return handled;
    }

}
