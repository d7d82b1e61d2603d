/*
 * Counts down on an alert dialog's positive button, showing the seconds left as its label, then
 * enables it and restores the OK text. Each run posts itself again on the handler one second later
 * until elapsed reaches total.
 */
package at.co.sytatro.remoteclient;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Button;

import at.co.sytatro.remoteclient.resources.StringResources;

class CountdownRunnable implements Runnable {
	
	private final AlertDialog dialog;
	private final Handler handler;
	private final int totalSeconds;
	private int elapsedSeconds;
	
	public CountdownRunnable(AlertDialog dialog, Handler handler, int totalSeconds, int elapsedSeconds) {
		this.dialog = dialog;
		this.handler = handler;
		this.totalSeconds = totalSeconds;
		this.elapsedSeconds = elapsedSeconds;
	}

	public void run() {
		Button okButton;
		
		// Example: with total 5 and elapsed 1, the runs show 4, 3, 2 and 1, and the run at elapsed
		// 5 enables the button.
		if (this.elapsedSeconds < this.totalSeconds)
		{
			okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			
			if (okButton != null)
				okButton.setText((this.totalSeconds - this.elapsedSeconds) + "");
			
			this.elapsedSeconds++;
			
			this.handler.postDelayed(this, 1000);
		}
		else
		{
			okButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			
			if (okButton != null)
			{
				okButton.setEnabled(true);
				okButton.setText(StringResources.ok);
			}
		}							
	}
}
