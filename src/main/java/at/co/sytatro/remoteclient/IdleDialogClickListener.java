/*
 * A tap anywhere on the idle dialog's view disconnects the current session, if there is one, and
 * always dismisses the dialog fragment.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

class IdleDialogClickListener implements View.OnClickListener {
    final IdleDialogViewFactory factory;

    IdleDialogClickListener(IdleDialogViewFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onClick(View v) {
        if (factory.activity.session != null)
            factory.activity.session.disconnect();
        factory.fragment.dismiss();
    }
}
