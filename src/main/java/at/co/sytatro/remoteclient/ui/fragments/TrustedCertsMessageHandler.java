package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only the delete answer. Other messages return false, so the Handler can process them
 * elsewhere.
 */
class TrustedCertsMessageHandler
implements Handler.Callback {

    final TrustedCertsFragment fragment;

    TrustedCertsMessageHandler(TrustedCertsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleMessage(Message message) {
        boolean handled = true;

        if (message.what == fragment.deleteRequestCode) {
            // arg1 of 1 removes the selected items. Any arg1 still finishes the action mode below.
            if (message.arg1 == 1) {
                // Skips the removal while the view or adapter is absent.
                if ((fragment.trustedCertsView != null) && (fragment.certAdapter != null)) {
                    fragment.trustedCertsView.removeCertificates(fragment.certAdapter.getSelectedItems());
                }
            }

            if (fragment.actionMode != null) {
                fragment.actionMode.finish();
            }
        } else {
            handled = false;
        }

        return handled;
    }

}
