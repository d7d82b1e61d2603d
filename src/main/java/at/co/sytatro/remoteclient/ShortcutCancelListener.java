/*
 * Closes the dialog on click without creating a shortcut, unlike ShortcutConfirmListener.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class ShortcutCancelListener implements DialogInterface.OnClickListener {
	
	final LauncherShortcutActivity activity;
	
	ShortcutCancelListener(LauncherShortcutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();							
	}

}
