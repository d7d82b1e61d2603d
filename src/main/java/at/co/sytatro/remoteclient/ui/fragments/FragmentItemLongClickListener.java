/*
 * Starts the fragment's selection action mode on a long press and checks the pressed item.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final ExtendedSherlockListFragment fragment;

    FragmentItemLongClickListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
        boolean flag = true;
        // A long press only begins a selection when no action mode is active; otherwise false is
        // returned and the press is not consumed.
        if (fragment.actionMode != null) {
            flag = false;
        } else {
            // The new mode is stored on the fragment, and that blocks further long presses while
            // it is set.
            fragment.actionMode = fragment.getSherlockActivity().startActionMode(fragment.actionModeCallback);
            fragment.adapter.setItemChecked(position, true);
            fragment.updateSelection();
        }
        return flag;
    }
}
