package at.co.sytatro.remoteclient.ui.fragments;

import java.util.List;

import at.co.sytatro.remoteclient.ui.activities.FragmentHost;
import at.co.sytatro.remoteclient.ui.view.MessageDispatcherProvider;

/**
 * View for displaying the list of trusted certificates.
 */
public interface TrustedCertsView
extends FragmentHost, MessageDispatcherProvider {

    /**
     * Adds list updates to FragmentHost and MessageDispatcherProvider. updateItems receives the
     * source's current items.
     */
    PositionAwareView getPresenter();

    /**
     * Updates the list with new items.
     *
     * @param items new items
     */
    void updateItems(List items);

}
