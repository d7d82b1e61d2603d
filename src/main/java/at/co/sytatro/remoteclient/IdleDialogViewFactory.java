/*
 * Builds the idle dialog's content view and sends a tap on the whole view to
 * IdleDialogClickListener, which reads this factory's activity and fragment.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import at.co.sytatro.remoteclient.ui.fragments.AlertDialogFragment;
import at.co.sytatro.remoteclient.ui.view.ViewFactory;

class IdleDialogViewFactory implements ViewFactory {
    final SessionActivity activity;
    final AlertDialogFragment fragment;

    IdleDialogViewFactory(SessionActivity activity, AlertDialogFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public View createView(Context context) {
        // Inflated without a parent and not attached here; whoever shows the fragment places the
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.idle_dialog, null, false);
        view.setOnClickListener(new IdleDialogClickListener(this));
        return view;
    }
}
