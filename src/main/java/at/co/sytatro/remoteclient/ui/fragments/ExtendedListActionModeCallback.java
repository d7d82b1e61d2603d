/*
 * Drives the multi-select action mode of an ExtendedSherlockListFragment: it inflates the
 * fragment's context menu, forwards item clicks to it and, when the mode ends, clears the
 * selection and drops the fragment's mode reference.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

class ExtendedListActionModeCallback
implements ActionMode.Callback {

    final ExtendedSherlockListFragment fragment;

    ExtendedListActionModeCallback(ExtendedSherlockListFragment sherlockListFragment) {
        fragment = sherlockListFragment;
    }

    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(fragment.contextMenuId, menu);
        return true;
    }

    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false reports that the menu was not changed during prepare.
        return false;
    }

    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return fragment.onActionItemClicked(actionMode, menuItem);
    }

    public void onDestroyActionMode(ActionMode actionMode) {
        fragment.adapter.clearSelection();
        fragment.actionMode = null;
    }

}
