package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Handler;
import android.os.Message;

/**
 * Handles only refreshMessage. Other messages return false, so the Handler can process them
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

        if (message.what == fragment.refreshMessage) {
            // arg1 of 1 reloads the items. Any arg1 still finishes the activity below.
            if (message.arg1 == 1) {
                // Skips the reload while the view or source is absent.
                if ((fragment.view != null) && (fragment.source != null)) {
                    fragment.view.updateItems(fragment.source.getItems());
                }
            }

            if (fragment.activity != null) {
                fragment.activity.finish();
            }
        } else {
            handled = false;
        }

        return handled;
    }

}
