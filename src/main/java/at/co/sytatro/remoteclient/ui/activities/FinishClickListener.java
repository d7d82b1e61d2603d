/*
 * Click handler that only finishes the owning edit activity and leaves its created flag as it is.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final AbstractEditActivity activity;

	FinishClickListener(AbstractEditActivity abstractEditActivity) {
		this.activity = abstractEditActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
