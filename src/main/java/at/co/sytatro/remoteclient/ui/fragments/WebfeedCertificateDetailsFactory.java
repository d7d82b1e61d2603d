/*
 * Builds the content view of the web feed certificate dialog: the fixed warning message above a
 * DetailsView showing the certificate that WebfeedActionsListener last stored on the list
 * fragment.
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

class WebfeedCertificateDetailsFactory
implements ViewFactory {

    final WebfeedActionsListener owner;

    WebfeedCertificateDetailsFactory(WebfeedActionsListener actionsListener) {
        owner = actionsListener;
    }

    /**
     * Reads the fragment field when the view is created, not when the factory is built, so a later
     * onConnect for another feed changes what is shown.
     */
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(Layouts.cert_details_dialog, null, false);
        ((TextView) inflate.findViewById(ViewIds.cert_details_message)).setText(StringResources.cert_unsecure_but_override);
        ((DetailsView) inflate.findViewById(ViewIds.cert_details_view)).setCertificate(owner.fragment.certificate);
        return inflate;
    }

}
