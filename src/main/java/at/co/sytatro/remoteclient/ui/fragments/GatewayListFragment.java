/*
 * List of gateways with add, edit, duplicate and delete actions, built on
 * ExtendedSherlockListFragment. The host activity provides a MessageDispatcher and a FragmentHost;
 * the dispatcher carries a request code that tags the delete confirmation dialog, and a
 * GatewayListCallback registered on it for the fragment's lifetime. Injected stores and the event
 * bus come from AppConfig.register in onCreate, and while resumed the fragment reloads its adapter
 * from GatewayStore on each GatewayListChangedEvent. A GatewayUsageTask runs when the adapter is
 * first set up and each time the fragment becomes visible again.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.GatewayListChangedEvent;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.ui.activities.EditGatewayActivity;
import at.co.sytatro.remoteclient.ui.activities.FragmentHost;
import at.co.sytatro.remoteclient.ui.adapters.GatewayListAdapter;
import at.co.sytatro.remoteclient.ui.view.MessageDispatcherProvider;
import at.co.sytatro.remoteclient.util.MessageDispatcher;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class GatewayListFragment extends ExtendedSherlockListFragment {
    GatewayListAdapter gatewayAdapter;
    /**
     * Code put on the delete confirmation dialog so its answer can be matched to this fragment; it
     * is kept across recreation.
     */
    int deleteRequestCode;
    @Inject
    GatewayStore gatewayStore;
    @Inject
    BookmarkStore bookmarkStore;
    private MessageDispatcher dispatcher;
    private final Handler.Callback callback = new GatewayListCallback(this);
    private FragmentHost host;
    @Inject
    private Bus bus;

    public GatewayListFragment() {
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity must implement both MessageDispatcherProvider and FragmentHost, otherwise
        // these casts throw ClassCastException.
        dispatcher = ((MessageDispatcherProvider) activity).getDispatcher();
        host = (FragmentHost) activity;
        host.showFragment(this);
    }

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        // Comes before any use of gatewayStore, bookmarkStore and bus, which are never
        // assigned anywhere in this class.
        AppConfig.register(this);
        setHasOptionsMenu(true);
        setListLayoutId(R.layout.frag_gateway_list);
        setContextMenuId(R.menu.gateway_list_context);

        // The dispatcher was taken in onAttach, which runs before onCreate; the callback stays
        // registered until onDestroy.
        dispatcher.addCallback(callback);
        if (icicle != null) {
            // A restored fragment reuses its earlier code so a dialog shown before recreation
            // still matches; a new code is drawn only on first creation.
            deleteRequestCode = icicle.getInt("delete_request_code");
        } else {
            deleteRequestCode = dispatcher.nextRequestCode();
        }
    }

    @Override
    public void onActivityCreated(final Bundle icicle) {
        gatewayAdapter = new GatewayListAdapter(getActivity());
        // The adapter is installed before calling super, because the base class restores adapter
        // state in onActivityCreated.
        setAdapterAndObserve(gatewayAdapter);
        new GatewayUsageTask(this).execute();
        super.onActivityCreated(icicle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between resume and pause, so list-change events are not handled while
        // the fragment is paused.
        bus.register(this);
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        dispatcher.removeCallback(callback);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Pairs with showFragment in onAttach; the dispatcher reference is dropped after onDestroy
        // has already removed the callback.
        host.hideFragment((this));
        dispatcher = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("delete_request_code", deleteRequestCode);
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reruns the usage task each time the fragment is shown again after being hidden.
        if (!hidden) {
            new GatewayUsageTask(this).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.gateway_list_options, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_add_gateway) {
            EditGatewayActivity.startAdd(getActivity());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        boolean returnValue = false;
        final int itemId = item.getItemId();
        if (itemId == R.id.menu_delete) {
            // For 3 selected gateways both plural strings use the quantity 3, and the message also
            // gets 3 as its format argument. The action mode is not finished here, so the
            // selection stays while the dialog is open.
            final AlertDialogBuilder builder = new AlertDialogBuilder(1);
            builder.setResponseCode(deleteRequestCode);
            final int itemCount = gatewayAdapter.getSelectedItems().size();
            builder.setTitle(getResources().getQuantityString(R.plurals.dialog_delete_gateways_title, itemCount));
            builder.setMessage(getResources().getQuantityString(R.plurals.dialog_delete_gateways_message, itemCount, itemCount));
            builder.setCanceledOnTouchOutside(false);
            builder.setPositiveTextId(R.string.ok);
            builder.setNegativeTextId(R.string.cancel);
            builder.build().show(getFragmentManager(), null);
            returnValue = true;
        } else if (itemId == R.id.menu_edit) {
            // Uses the first selected id as a String; onSelectionCountChanged shows this item only
            // when exactly one gateway is selected.
            EditGatewayActivity.startEdit(getActivity(), (String) gatewayAdapter.getSelectedItems().get(0));
            mode.finish();
            returnValue = true;
        } else if (itemId == R.id.menu_duplicate) {
            gatewayStore.duplicateByIds(gatewayAdapter.getSelectedItems());
            mode.finish();
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    protected void onItemClicked(final int position, final long id) {
        EditGatewayActivity.startEdit(getActivity(), gatewayAdapter.getGateway(position).id);
    }

    @Override
    protected void onSelectionCountChanged(final int selectionCount) {
        // The menu is changed only while an action mode is open; updateSelection always calls this
        // with one open.
        if (actionMode != null) {
            final MenuItem menuItem = actionMode.getMenu().findItem(R.id.menu_edit);
            menuItem.setVisible(selectionCount == 1);
        }
    }

    @Subscribe
    public void onGatewayListChanged(final GatewayListChangedEvent event) {
        // Replaces the whole adapter content with every gateway from the store rather than
        // applying the single change.
        gatewayAdapter.setGateways(gatewayStore.getAll());
    }
}
