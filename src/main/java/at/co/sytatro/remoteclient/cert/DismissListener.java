/*
 * Counts down the prompt's latch whenever its alert is dismissed, whether by a button or
 * otherwise. This releases any thread waiting on that latch.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final CertPromptDialog dialog;

    DismissListener(final CertPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface alert) {
        dialog.latch.countDown();
    }
}
