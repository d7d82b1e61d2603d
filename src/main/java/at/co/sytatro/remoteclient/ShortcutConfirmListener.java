/*
 * On click, finishes the LauncherShortcutActivity with a shortcut labelled by the current text of
 * its labelInput field, then dismisses the dialog.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

class ShortcutConfirmListener implements DialogInterface.OnClickListener {
	
	final LauncherShortcutActivity activity;
	
	ShortcutConfirmListener(LauncherShortcutActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.activity.finishWithShortcut(this.activity.labelInput.getText().toString());
		dialog.dismiss();
	}

}
