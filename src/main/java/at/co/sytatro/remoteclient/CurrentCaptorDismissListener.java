/*
 * Dismiss listener for a captor dialog. It resets the static ErrorCaptor.currentCaptor and, with
 * finishOnDismiss, closes the given activity as well.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.DialogInterface;

final class CurrentCaptorDismissListener implements DialogInterface.OnDismissListener {
	
	/**
	 * Fixed at construction, so the listener behaves the same on every dismiss.
	 */
	final boolean finishOnDismiss;
	final Activity activity;
	
	CurrentCaptorDismissListener(boolean finishOnDismiss, Activity activity)
	{
		this.finishOnDismiss = finishOnDismiss;
		this.activity = activity;
	}

	/**
	 * Clears currentCaptor on every dismiss; the activity is finished only if finishOnDismiss was
	 * set.
	 */
	public void onDismiss(DialogInterface dialog) {
		ErrorCaptor.currentCaptor = null;
		
		if (this.finishOnDismiss)
			this.activity.finish();
	}		
	
}
