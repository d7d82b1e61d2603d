/*
 * Turns the dialog's three buttons into numeric results sent through the owning
 * AlertDialogFragment: positive sends 1, neutral 2, negative 3.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.DialogInterface;

class AlertDialogButtonListener
implements DialogInterface.OnClickListener {

    final AlertDialogFragment dialog;

    AlertDialogButtonListener(AlertDialogFragment dialogFragment) {
        dialog = dialogFragment;
    }

    public void onClick(DialogInterface dialogInterface, int dialogAction) {
        // Any other which value, such as a list item index, matches no case and sends no result.
        switch (dialogAction) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.sendResult(3);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                dialog.sendResult(2);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dialog.sendResult(1);
                break;
        }
    }

}
