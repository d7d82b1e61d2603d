/*
 * Closes the dialog on click and does nothing else.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

final class NagDismissListener implements DialogInterface.OnClickListener {
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}	
}
