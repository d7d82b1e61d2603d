/*
 * Dialog button handler that reports -1 for both width and height to the resolution listener under
 * the fragment's request code.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;

class ResolutionDefaultListener
implements DialogInterface.OnClickListener {

    final ResolutionDialogFragment fragment;

    ResolutionDefaultListener(ResolutionDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        fragment.listener.dispatch(fragment.requestCode, -1, -1, null);
    }

}
