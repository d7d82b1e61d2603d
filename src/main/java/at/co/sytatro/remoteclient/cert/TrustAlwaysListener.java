/*
 * Records TRUST_ALWAYS on the prompt when its button is clicked. The dismiss that follows the
 * click releases the latch.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.DialogInterface;

class TrustAlwaysListener implements DialogInterface.OnClickListener {

    final CertPromptDialog dialog;

    TrustAlwaysListener(final CertPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The explicit this. is required, because the parameter named dialog refers to the alert,
        // not the prompt.
        this.dialog.decision = CertDecision.TRUST_ALWAYS;
    }
}
