/*
 * Click handler that closes the owning edit activity after first setting its created flag to
 * false.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AbstractEditActivity activity;

	CancelClickListener(AbstractEditActivity abstractEditActivity) {
		this.activity = abstractEditActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.created = false;
		this.activity.finish();
	}
}
