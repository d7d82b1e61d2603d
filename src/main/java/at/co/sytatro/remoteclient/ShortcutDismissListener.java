/*
 * When the dialog closes, clears the activity's selected bookmark and label field and removes
 * managed dialog 1, so that dialog is rebuilt the next time it is shown.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class ShortcutDismissListener implements DialogInterface.OnDismissListener {
	
	final LauncherShortcutActivity activity;
	
	ShortcutDismissListener(LauncherShortcutActivity activity)
	{
		this.activity = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		this.activity.selectedBookmark = null;
		this.activity.labelInput = null;
		this.activity.removeDialog(1);
	}

}
