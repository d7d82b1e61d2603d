package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import java.util.List;

/**
 * ListAdapter with checked items, item removal, and selection state kept in a Bundle.
 */
public interface SelectableListAdapter extends ListAdapter {

    public abstract void clearSelection();

    public abstract void setItemChecked(int position, boolean checked);

    /**
     * Writes the selection state into the bundle (called when the state is saved).
     */
    public abstract void saveState(Bundle bundle);

    public abstract Object getItemAt(View view);

    public abstract List getSelectedItems();

    public abstract void toggleItemChecked(int position);

    /**
     * Reads the selection state back from a bundle written by saveState.
     */
    public abstract void restoreState(Bundle bundle);
}
