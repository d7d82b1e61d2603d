/*
 * List fragment base that adds multiple selection through an action mode and, optionally, reports
 * which adapter items are visible on screen. Subclasses set the layout, menu and scroll options in
 * onCreate, then must install their SelectableListAdapter through setAdapterAndObserve before
 * calling super.onActivityCreated, since restoring state reads the adapter. While an action mode
 * is open, item clicks toggle selection and updateSelection keeps the title and subclass informed;
 * otherwise clicks go to onItemClicked. With scroll listening on, a data observer, scroll and
 * touch listeners and a delayed runnable on the shared handler feed reportVisibleItems, which
 * calls onVisibleItemsChanged only when the visible set differs from the last one.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import at.co.sytatro.remoteclient.R;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.Sets;

import java.util.Set;

/**
 * Subclass this class instead of {@link SherlockListFragment} to get
 * automatic support of multiple-selection via an action mode. You can
 * handle clicks normally, providing the list adapter extends {@link SelectableListAdapter}.
 */
public class ExtendedSherlockListFragment extends com.actionbarsherlock.app.SherlockListFragment {
    /** Option for the list layout identifier resource. */
    private int listLayoutId;
    /** Option for the ID of the context menu, defaults to none (0). */
    int contextMenuId;
    /** Option for scroll position change listener. */
    private boolean scrollListening;
    /**
     * Package-visible state, readable by the listener and runnable classes that are given this
     * fragment.
     */
    boolean touchReleased;
    int scrollState;

    /** The list view of the inflated layout. */
    private ListView listView;
    protected ActionMode actionMode;
    /**
     * One callback instance is reused for every action mode this fragment starts, including the
     * one restarted after recreation.
     */
    final ActionMode.Callback actionModeCallback = new ExtendedListActionModeCallback(this);
    SelectableListAdapter adapter;

    /**
     * Created with the fragment on the thread that constructs it; every delayed visibility report
     * is posted to and removed from this one handler.
     */
    final Handler handler = new Handler();
    final Runnable reportRunnable = new DeferredRefreshRunnable(this);
    private final DataSetObserver dataObserver = new ListRefreshObserver(this);

    /**
     * Last set passed to onVisibleItemsChanged; null means no report since the last stop or since
     * listening was switched on.
     */
    private Set lastVisibleItems;
    protected boolean started;

    public ExtendedSherlockListFragment() {
    }

    protected void setListLayoutId(final int listLayoutId) {
        this.listLayoutId = listLayoutId;
    }

    protected void setContextMenuId(final int contextMenuId) {
        this.contextMenuId = contextMenuId;
    }

    /**
     * The data observer moves from the old adapter to the new one only while scroll listening is
     * on, so it is never left registered on an adapter that was replaced. Passing null, as
     * onDetach does, just unregisters it and clears the list adapter.
     */
    protected void setAdapterAndObserve(final SelectableListAdapter adapter) {
        if (scrollListening) {
            if (this.adapter != null) {
                this.adapter.unregisterDataSetObserver(dataObserver);
            }
            if (adapter != null) {
                adapter.registerDataSetObserver(dataObserver);
            }
        }
        this.adapter = adapter;
        setListAdapter(adapter);
    }

    protected void setScrollListening(final boolean scrollListening) {
        // Acts only on a real change, so repeated calls with the same value never register the
        // observer or listeners twice.
        if (this.scrollListening != scrollListening) {
            this.scrollListening = scrollListening;
            if (scrollListening) {
                // Clearing the last set makes the next report fire even if the same items are
                // still visible.
                lastVisibleItems = null;
                if (adapter != null) {
                    adapter.registerDataSetObserver(dataObserver);
                }
                // Before onCreateView there is no list yet; onCreateView attaches the listeners
                // itself when the flag is already on.
                if (listView != null) {
                    listView.setOnScrollListener(new FragmentScrollListener(this));
                    listView.setOnTouchListener(new FragmentTouchListener(this));
                }
            } else {
                // Drops any pending report so no callback fires after listening has been switched
                // off.
                handler.removeCallbacks(reportRunnable);
                if (adapter != null) {
                    adapter.unregisterDataSetObserver(dataObserver);
                }
                if (listView != null) {
                    listView.setOnScrollListener(null);
                    listView.setOnTouchListener(null);
                }
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle icicle) {
        // listLayoutId must be set before this runs, which subclasses do in onCreate, and the
        // layout must contain a ListView with the id android.R.id.list or the cast and listener
        // setup fail.
        final View view = inflater.inflate(listLayoutId, container, false);
        listView = (ListView) view.findViewById(android.R.id.list);
        listView.setOnItemLongClickListener(new FragmentItemLongClickListener(this));
        if (scrollListening) {
            listView.setOnScrollListener(new FragmentScrollListener(this));
            listView.setOnTouchListener(new FragmentTouchListener(this));
        }
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle icicle) {
        super.onActivityCreated(icicle);
        if (icicle != null) {
            final Bundle adapterState = icicle.getBundle("adapter");
            // Subclasses must set the adapter before calling through to this method, because
            // restoring uses it. The adapters read their state back in restoreState (saveState
            // writes it).
            adapter.restoreState(adapterState);
            final boolean hasSelection = icicle.getBoolean("action_mode_enabled", false);
            // Restarts the action mode that was open before recreation; updateSelection then
            // restores its title and closes it again if the restored selection turned out to be
            // empty.
            if (hasSelection) {
                actionMode = getSherlockActivity().startActionMode(actionModeCallback);
                updateSelection();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Schedules a first visibility report one second after start; any earlier pending report
        // is removed first so only one is queued.
        if (scrollListening) {
            handler.removeCallbacks(reportRunnable);
            handler.postDelayed(reportRunnable, 1000);
        }
    }

    @Override
    public void onStop() {
        // Cancels the pending report and forgets the last set before started goes false, so
        // reportVisibleItems does nothing while stopped and reports afresh after the next start.
        handler.removeCallbacks(reportRunnable);
        lastVisibleItems = null;
        started = false;
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        setAdapterAndObserve(null);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records only whether an action mode is open; the selection itself is stored by the
        // adapter in its own nested bundle, so adapter must be set by now.
        outState.putBoolean("action_mode_enabled", actionMode != null);

        final Bundle adapterState = new Bundle();
        adapter.saveState(adapterState);
        outState.putBundle("adapter", adapterState);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        // While selecting, a click toggles the item's checked state instead of reaching
        // onItemClicked.
        if (actionMode != null) {
            adapter.toggleItemChecked(position);
            updateSelection();
        } else {
            onItemClicked(position, id);
        }
    }

    /**
     * Requires an open action mode. With 2 items selected the title becomes the num_selected text
     * for 2; when the count drops to 0 the mode is finished, and subclasses are still told the
     * count 0.
     */
    void updateSelection() {
        final int selectionCount = adapter.getSelectedItems().size();
        actionMode.setTitle(getString(R.string.num_selected, selectionCount));
        if (selectionCount == 0) {
            actionMode.finish();
        }
        onSelectionCountChanged(selectionCount);
    }

    /**
     * Collects the adapter item of each child view currently laid out, which covers only on-screen
     * rows. A fresh set never equals null, so the first report after lastVisibleItems is cleared
     * always fires, even when the set is empty; otherwise equal sets are skipped.
     */
    final void reportVisibleItems() {
        if (!started) {
            return;
        }
        final int count = listView.getChildCount();
        final Set<Object> visibleItems = Sets.newHashSet();
        for (int i = 0; i < count; i++) {
            final View child = listView.getChildAt(i);
            final Object item = adapter.getItemAt(child);
            visibleItems.add(item);
        }
        if (!visibleItems.equals(lastVisibleItems)) {
            lastVisibleItems = visibleItems;
            onVisibleItemsChanged(visibleItems);
        }
    }

    /**
     * Called when an item is clicked.
     */
    protected void onItemClicked(final int position, final long id) {
    }

    /**
     * Returns {@code true} if action item was handled.
     */
    protected boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Default handles nothing, so the action mode callback gets false for every item unless a
        // subclass overrides this.
        return false;
    }

    /**
     * Called when the selection count changed.
     *
     * @param selectionCount Number of selected items.
     */
    protected void onSelectionCountChanged(final int selectionCount) {
    }

    /**
     * Receives the set built by reportVisibleItems, only when it differs from the previous one.
     */
    protected void onVisibleItemsChanged(final Set items) {
    }
}
