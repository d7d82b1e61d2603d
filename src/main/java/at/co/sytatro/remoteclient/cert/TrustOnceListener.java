/*
 * Records TRUST_ONCE on the prompt when its button is clicked. The dismiss that follows releases
 * the latch.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.DialogInterface;

class TrustOnceListener implements DialogInterface.OnClickListener {

    final CertPromptDialog dialog;

    TrustOnceListener(final CertPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // this.dialog is the prompt; the parameter of the same name is the alert itself.
        this.dialog.decision = CertDecision.TRUST_ONCE;
    }
}
