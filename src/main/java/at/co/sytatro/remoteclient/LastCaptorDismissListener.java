/*
 * Dismiss listener that resets the static ErrorCaptor.lastCaptor and, when built with
 * finishOnDismiss true, then finishes the given activity.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.DialogInterface;

final class LastCaptorDismissListener implements DialogInterface.OnDismissListener {
	
	final boolean finishOnDismiss;
	final Activity activity;
	
	LastCaptorDismissListener(boolean finishOnDismiss, Activity activity)
	{
		this.finishOnDismiss = finishOnDismiss;
		this.activity = activity;
	}

	/**
	 * Unlike CurrentCaptorDismissListener, this one clears lastCaptor, not currentCaptor.
	 */
	public void onDismiss(DialogInterface dialog) {
		ErrorCaptor.lastCaptor = null;
		
		if (this.finishOnDismiss)
			this.activity.finish();
	}		
	
}
