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
     * Adds certificate removal to FragmentHost and MessageDispatcherProvider. removeCertificates receives the
     * source's current items.
     */
    PositionSelectableAdapter getCertListAdapter();

    /**
     * Removes the given certificates from the certificate manager.
     *
     * @param items keys of the certificates to remove
     */
    void removeCertificates(List items);

}
