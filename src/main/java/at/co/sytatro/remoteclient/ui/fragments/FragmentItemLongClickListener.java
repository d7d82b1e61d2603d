package at.co.sytatro.remoteclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final ExtendedSherlockListFragment fragment;

    FragmentItemLongClickListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Starts an action mode with the pressed item checked. Returns false, leaving the press
     * unconsumed, when an action mode is already open.
     */
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        boolean flag = true;
        if (((ExtendedSherlockListFragment) fragment).actionMode != null) {
            flag = false;
        } else {
            ((ExtendedSherlockListFragment) fragment).actionMode = fragment.getSherlockActivity().startActionMode(((ExtendedSherlockListFragment) fragment).actionModeCallback);
            fragment.adapter.setItemChecked(i, true);
            fragment.updateSelection();
        }
        return flag;
    }
}
