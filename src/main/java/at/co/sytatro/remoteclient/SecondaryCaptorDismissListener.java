package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.DialogInterface;

final class SecondaryCaptorDismissListener implements DialogInterface.OnDismissListener {
	
	final boolean finishOnDismiss;
	final Activity activity;
	
	SecondaryCaptorDismissListener(boolean finishOnDismiss, Activity activity)
	{
		this.finishOnDismiss = finishOnDismiss;
		this.activity = activity;
	}

	/**
	 * Clears currentCaptor on every dismiss; the activity is finished only if finishOnDismiss was
	 * set.
	 */
	public void onDismiss(DialogInterface arg0) {
		ErrorCaptor.currentCaptor = null;
		
		if (this.finishOnDismiss)
			this.activity.finish();
	}		
	
}
