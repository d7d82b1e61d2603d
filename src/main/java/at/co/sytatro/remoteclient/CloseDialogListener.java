/*
 * Dismisses its dialog for any button; it has no fields, so one instance can serve several
 * dialogs.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

/**
 * Only closes the dialog; which button was pressed is ignored.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
	
}
