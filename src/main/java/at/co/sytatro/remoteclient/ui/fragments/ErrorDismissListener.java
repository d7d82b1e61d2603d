/*
 * Button handler that closes the error dialog it is attached to, whichever button was pressed.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;

class ErrorDismissListener
implements DialogInterface.OnClickListener {

    final ErrorMessageFragment fragment;

    ErrorDismissListener(ErrorMessageFragment errorMessageFragment) {
        fragment = errorMessageFragment;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
