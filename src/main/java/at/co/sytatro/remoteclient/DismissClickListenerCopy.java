package at.co.sytatro.remoteclient;

import android.content.DialogInterface;

final class DismissClickListenerCopy implements DialogInterface.OnClickListener {
	
	/**
	 * Only closes the dialog; which button was pressed is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();		
	}	
	
}
