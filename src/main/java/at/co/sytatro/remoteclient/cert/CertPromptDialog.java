/*
 * Shows an alert asking whether to trust a certificate and reports the choice through its decision
 * field. Button listeners write a CertDecision into that field. DismissListener counts down the
 * latch passed in, so once the latch opens, getDecision holds the final answer. If no button sets
 * a decision, it stays DO_NOT_CONNECT. When the activity is finishing, no alert is shown and the
 * latch is released at once.
 */
package at.co.sytatro.remoteclient.cert;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;

import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

public class CertPromptDialog {

    /**
     * Package-visible so DismissListener can count it down.
     */
    final CountDownLatch latch;
    /**
     * Package-visible so the click listeners can write the user's choice into it.
     */
    CertDecision decision;

    private final Activity activity;
    private final X509Certificate certificate;
    private final CertInfoBuilder infoBuilder;
    private final boolean allowOverride;
    private final LayoutInflater inflater;

    public CertPromptDialog(final Activity activity,
                            final CountDownLatch latch,
                            final X509Certificate certificate,
                            final CertInfoBuilder infoBuilder,
                            final boolean allowOverride) {

        this.activity = activity;
        this.latch = latch;
        this.certificate = certificate;
        this.infoBuilder = infoBuilder;
        this.allowOverride = allowOverride;
        this.decision = CertDecision.DO_NOT_CONNECT;

        inflater = activity.getLayoutInflater();
    }

    public void show() {

        if (activity.isFinishing()) {
            // Releases the latch without showing anything, so the decision remains DO_NOT_CONNECT.
            latch.countDown();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(StringResources.cert_alert_title);

            // Trust-always appears only with override allowed and a non-null certificate.
            // Trust-once needs only the override flag. Do-not-connect is always added.
            if (allowOverride) {
                if (certificate != null) {
                    builder.setPositiveButton(StringResources.cert_trust_always,
                                              new TrustAlwaysListener(this));
                }

                builder.setNeutralButton(StringResources.cert_trust_once,
                                         new TrustOnceListener(this));
            }

            builder.setNegativeButton(StringResources.cert_do_not_connect,
                                      new DoNotConnectListener(this));


            // create dialog content view
            final View v = inflater.inflate(Layouts.cert_details_dialog, null, false);

            // build text
            final StringBuilder msg = new StringBuilder();
            // The message is the builder's text followed by one of two strings, chosen by whether
            // override is allowed.
            msg.append(infoBuilder.getText())
                    .append(activity.getString(allowOverride
                                                       ? StringResources.cert_unsecure_but_override
                                                       : StringResources.cert_unsecure_abort));

            final TextView messageView = (TextView) v.findViewById(ViewIds.cert_details_message);
            messageView.setText(msg.toString());

            // set custom view
            final DetailsView details = (DetailsView) v.findViewById(ViewIds.cert_details_view);

            if (certificate != null) {
                details.setCertificate(certificate);
            } else {
                // With no certificate, the details panel is hidden instead of being left empty.
                details.setVisibility(View.GONE);
            }
            builder.setView(v);

            final AlertDialog alert = builder.create();
            // Android dismisses an alert after any button click, and after back or an outside
            // touch. So the latch is released in every case, and after a click it is released only
            // once decision has been written.
            alert.setOnDismissListener(new DismissListener(this));
            alert.show();
        }
    }

    public CertDecision getDecision() {
        return decision;
    }
}
