/*
 * Shows the registered web feed servers from the injected WebfeedList through a FeedServerAdapter.
 * The list is refreshed on feed change events from the bus and on answers from the delete and
 * certificate dialogs. Both dialog answers read the feed id from the dialog args. The fragment
 * listens on the bus only between onResume and onPause and is an action mode callback between
 * onStart and onStop. It is shown on the host's BookmarkConnectListener at attach and hidden at
 * detach.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.Menus;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.activities.EditWebfeedActivity;
import at.co.sytatro.remoteclient.ui.adapters.FeedServerAdapter;
import at.co.sytatro.remoteclient.ui.adapters.ServerActionListener;
import at.co.sytatro.remoteclient.ui.view.ActionModeCallback;
import at.co.sytatro.remoteclient.ui.view.ResultCallback;
import at.co.sytatro.remoteclient.webfeed.WebfeedChangedEvent;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;
import at.co.sytatro.remoteclient.webfeed.WebfeedListChangedEvent;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

import org.bravitra.android.commons.ActivityProvider;

import java.security.cert.X509Certificate;

/**
 * Shows the list of web feed servers that the user has registered.
 */
public class WebfeedListFragment extends ExtendedSherlockListFragment implements ActionModeCallback, ResultCallback
{

    @Inject
    private Bus eventBus;
    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    BookmarkConnectListener listener;

    @Inject
    WebfeedList webfeedList;

    @Inject
    private CertManager certManager;

    private FeedServerAdapter adapter;
    /**
     * Read by onResult when the certificate dialog is accepted, so it must hold that dialog's
     * certificate by then.
     */
    X509Certificate certificate;
    private final ActivityProvider activityProvider = new ActivityProvider(this);

    /**
     * Built with this fragment and passed to each new adapter.
     */
    private final ServerActionListener actionsListener = new WebfeedActionsListener(this);

    /**
     * Handles the answers of the delete and the certificate dialogs.
     */
    @Override
    public void onResult(int responseCode, String requestKey, int resultCode, Bundle args)
    {
        // Response code 1 is the delete answer and 2 the certificate answer; any result code other
        // than 1 leaves the list unchanged.
        if (responseCode == 1)
        {
            if (resultCode == 1)
            {
                webfeedList.removeWebfeed(args.getString("webfeed_id"));
            }
        }
        else if (responseCode == 2)
        {
            if (resultCode == 1)
            {
                certManager.addCertificate(certificate);
                webfeedList.getWebfeed(args.getString("webfeed_id")).setTrusted(true);
                // Trust is changed on the feed object directly, so the list is redrawn here.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        listener = activityProvider.unwrapActivity(activity, BookmarkConnectListener.class);
        // Undone in onDetach with hideFragment.
        listener.showFragment(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppConfig.register(this);

        setHasOptionsMenu(true);
        // With the instance retained, onCreate runs once, while attach, detach and the view
        // callbacks repeat on each recreation.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(Layouts.frag_webfeed_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        // Rebuilt for each new activity, because it is created with that activity as its context.
        adapter = new FeedServerAdapter(getActivity(), webfeedList, actionsListener);
        setAdapterAndObserve(adapter);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        listener.addActionModeCallback(this);
    }

    @Subscribe
    public void onWebfeedUpdatedEvent(WebfeedChangedEvent webfeedUpdatedEvent)
    {
        // Both feed events redraw the whole list.
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onWebfeedListChangedEvent(WebfeedListChangedEvent webfeedListChangedEvent)
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed, so events posted while paused do not reach this fragment.
        eventBus.register(this);
    }

    @Override
    public void onPause()
    {
        // Unregistered before super.onPause, the reverse of the order in onResume.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onStop()
    {
        // Undoes the addActionModeCallback from onStart.
        listener.removeActionModeCallback(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // The cast picks the SelectableListAdapter overload for the null argument, which undoes
        // the adapter set in onActivityCreated.
        setAdapterAndObserve((SelectableListAdapter) null);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        // Undoes the showFragment call from onAttach.
        listener.hideFragment(this);
        // Cleared so the retained instance keeps no reference to the old activity.
        listener = null;
        super.onDetach();
    }

    /**
     * Sets up the options menu for this fragment.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(Menus.weebfeed_list_options, menu);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;
        if (item.getItemId() == ViewIds.menu_add_webfeed)
        {
            // Adding a feed happens in a separate activity, which this item only starts.
            EditWebfeedActivity.startNew(getActivity());
            result = true;
        }
        else
        {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActionModeStarted(final ActionMode mode)
    {
        // nothing to be done
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActionModeFinished(final ActionMode mode)
    {
        // nothing to be done
    }

}
