/*
 * Dialog button handler that sends the width and height typed into the resolution dialog to its
 * listener under the fragment's request code.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;

class ResolutionOkListener
implements DialogInterface.OnClickListener {

    final ResolutionDialogFragment fragment;

    ResolutionOkListener(ResolutionDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        // Both fields are parsed as decimal ints, for example "1280" and "800"; empty or
        // non-numeric text makes parseInt throw NumberFormatException.
        fragment.listener.dispatch(fragment.requestCode,
                Integer.parseInt(fragment.widthField.getText().toString()),
                Integer.parseInt(fragment.heightField.getText().toString()),
                null);
    }

}
