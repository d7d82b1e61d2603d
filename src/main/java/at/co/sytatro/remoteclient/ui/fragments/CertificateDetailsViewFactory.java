/*
 * Creates the custom content view of the certificate alert: a fixed warning message above a
 * DetailsView filled with the certificate held by the owning CertificateAlertRunnable.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.co.sytatro.remoteclient.cert.DetailsView;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.view.ViewFactory;

class CertificateDetailsViewFactory
implements ViewFactory {

    final CertificateAlertRunnable owner;

    CertificateDetailsViewFactory(CertificateAlertRunnable alertRunnable) {
        owner = alertRunnable;
    }

    public View createView(Context context) {
        // Inflated with no parent and not attached, because the caller places the returned view;
        // without a parent, the root's XML layout attributes go unused.
        View inflate = LayoutInflater.from(context).inflate(Layouts.cert_details_dialog, null, false);
        ((TextView) inflate.findViewById(ViewIds.cert_details_message)).setText(StringResources.cert_unsecure_but_override);
        ((DetailsView) inflate.findViewById(ViewIds.cert_details_view)).setCertificate(owner.certificate);
        return inflate;
    }

}
