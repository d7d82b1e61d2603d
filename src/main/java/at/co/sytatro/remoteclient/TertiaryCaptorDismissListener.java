package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.content.DialogInterface;

final class TertiaryCaptorDismissListener implements DialogInterface.OnDismissListener {
	
	final boolean finishOnDismiss;
	final Activity activity;
	
	TertiaryCaptorDismissListener(boolean finishOnDismiss, Activity activity)
	{
		this.finishOnDismiss = finishOnDismiss;
		this.activity = activity;
	}

	/**
	 * Unlike the other dismiss listeners, this one clears lastCaptor, not currentCaptor.
	 */
	public void onDismiss(DialogInterface arg0) {
		ErrorCaptor.lastCaptor = null;
		
		if (this.finishOnDismiss)
			this.activity.finish();
	}		
	
}
