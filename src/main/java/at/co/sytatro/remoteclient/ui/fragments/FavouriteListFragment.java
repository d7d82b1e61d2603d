/*
 * List of favourite bookmarks built on ExtendedSherlockListFragment, with scroll listening on,
 * that delegates its work to a SelectionController found through the hosting activity. The
 * controller supplies the shared favourites adapter, receives unfavourite requests for the
 * selected items, shows the item that was clicked, and is told which items are visible.
 * setSearchQuery filters that same adapter once it exists.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;

import at.co.sytatro.remoteclient.R;

import org.bravitra.android.commons.ActivityProvider;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;

import java.util.Set;

public class FavouriteListFragment extends ExtendedSherlockListFragment {
    private final ActivityProvider provider;
    private SelectionController controller;
    private BookmarkItemsAdapter favouritesAdapter;

    public FavouriteListFragment() {
        provider = new ActivityProvider(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The controller is looked up on attach and cleared on detach, so it is available for the
        // whole time between those callbacks.
        controller = provider.unwrapActivity(activity, SelectionController.class);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setListLayoutId(R.layout.frag_favourite_list);
        setContextMenuId(R.menu.favourite_list_context);
        setScrollListening(true);
    }

    @Override
    public void onActivityCreated(final Bundle icicle) {
        // The adapter is installed before calling super, because the base class restores the
        // adapter state in onActivityCreated.
        favouritesAdapter = controller.getFavouritesAdapter();
        favouritesAdapter.setFilter("");
        setAdapterAndObserve(favouritesAdapter);
        super.onActivityCreated(icicle);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the list on every start; with scroll listening on, the base class has already
        // queued a visibility report for this start.
        favouritesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        controller = null;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.menu_search_bookmark) {
            // Returning true consumes the search item here, so it does not reach super or other
            // handlers.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_unfavourite) {
            // Passes the selected items and then closes the action mode; returning true tells the
            // callback the click was handled.
            controller.unfavourite(favouritesAdapter.getSelectedItems());
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onItemClicked(final int position, final long id) {
        controller.showMessage(favouritesAdapter.getItemAt(position));

    }

    @Override
    protected void onSelectionCountChanged(final int selectionCount) {
    }

    @Override
    protected void onVisibleItemsChanged(final Set items) {
        // The set of visible items is forwarded unchanged as the controller's selected ids.
        controller.setSelectedIds(items);
    }

    public void setSearchQuery(final String searchQuery) {
        // Calls before onActivityCreated are dropped because no adapter has been taken from the
        // controller yet.
        if (favouritesAdapter != null) {
            favouritesAdapter.setFilter(searchQuery);
        }
    }
}
