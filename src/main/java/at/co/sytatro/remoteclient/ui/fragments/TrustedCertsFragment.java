/*
 * Lists trusted certificates from an adapter supplied by the host's TrustedCertsView and asks for
 * confirmation before the selected ones are deleted. The delete dialog carries deleteRequestCode
 * as its response code. That code comes from the dispatcher on first creation and is kept across
 * recreation in the saved state. The message callback is registered with the dispatcher from
 * onCreate to onDestroy. The host is told to show this fragment on attach and after the adapter is
 * set, and to hide it on detach.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import at.co.sytatro.remoteclient.resources.DeleteDialogStrings;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.Menus;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.util.MessageDispatcher;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;

import org.bravitra.android.commons.ActivityProvider;

/**
 * Shows a list of the current trusted certificate collection and lets the user
 * delete one or more certificates.
 */
public class TrustedCertsFragment extends ExtendedSherlockListFragment
{

    TrustedCertsView trustedCertsView;
    PositionSelectableAdapter certAdapter;
    private MessageDispatcher dispatcher;
    int deleteRequestCode;
    private final ActivityProvider activityProvider = new ActivityProvider(this);

    public static TrustedCertsFragment newInstance()
    {
        TrustedCertsFragment instance = new TrustedCertsFragment();
        return instance;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must provide a TrustedCertsView, which also supplies the dispatcher
        // and the adapter.
        trustedCertsView = activityProvider.unwrapActivity(activity, TrustedCertsView.class);
        dispatcher = trustedCertsView.getDispatcher();
        trustedCertsView.showFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setListLayoutId(Layouts.frag_trusted_certs);
        setContextMenuId(Menus.trusted_certs_context);

        // callback is a field initializer, so it already exists here even though it is declared
        // further down.
        dispatcher.addCallback(callback);

        if (savedInstanceState != null)
        {
            deleteRequestCode = savedInstanceState.getInt("delete_request_code");
        }
        else
        {
            // A fresh code is drawn only on first creation; reusing the saved one keeps it equal
            // to the code on a delete dialog that may still be open.
            deleteRequestCode = dispatcher.nextRequestCode();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // The adapter comes from the host view and is set before the superclass handles
        // onActivityCreated.
        certAdapter = trustedCertsView.getCertListAdapter();
        setAdapterAndObserve(certAdapter);
        super.onActivityCreated(savedInstanceState);

        trustedCertsView.showFragment(this);
    }

    @Override
    public void onDestroy()
    {
        // Removed here to match its registration in onCreate, before onDetach clears the
        // dispatcher reference.
        dispatcher.removeCallback(callback);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        trustedCertsView.hideFragment(this);
        // Cleared after hiding so the fragment holds no reference to a detached activity.
        dispatcher = null;
        trustedCertsView = null;
        super.onDetach();
    }

    private final Handler.Callback callback = new TrustedCertsMessageHandler(this);

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("delete_request_code", deleteRequestCode);
    }

    /**
     * Activates the deletion confirmation dialog, if the user chooses Delete.
     */
    @Override
    protected boolean onActionItemClicked(final ActionMode mode, final MenuItem item)
    {
        boolean result = false;
        if (item.getItemId() == ViewIds.menu_delete)
        {
            AlertDialogBuilder builder = new AlertDialogBuilder(1);
            builder.setResponseCode(deleteRequestCode);
            // size picks the plural form and also fills in the message's count; for example, 3
            // selected certificates pick the plural text with 3 in it.
            int size = certAdapter.getSelectedItems().size();
            builder.setTitle(getResources().getQuantityString(DeleteDialogStrings.dialog_delete_certs_title, size));
            builder.setMessage(getResources().getQuantityString(DeleteDialogStrings.dialog_delete_certs_message, size, size));
            builder.setCanceledOnTouchOutside(false);
            builder.setPositiveTextId(StringResources.ok);
            builder.setNegativeTextId(StringResources.cancel);
            // Shown without a tag.
            builder.build().show(getFragmentManager(), null);
            result = true;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onItemClicked(final int position, final long id)
    {
        // A plain click passes the position to the adapter's selection.
        certAdapter.setSelectedItem(position);
    }
}
