/*
 * Click handler for the do-not-connect button. It changes nothing, so the prompt keeps its default
 * DO_NOT_CONNECT decision.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.DialogInterface;

class DoNotConnectListener implements DialogInterface.OnClickListener {
    final CertPromptDialog dialog;

    DoNotConnectListener(final CertPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
    }
}
