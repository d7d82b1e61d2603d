/*
 * Preference click handler that opens the credentials editor with an empty id, username, password
 * and domain, passing along whether the list activity has an up_activity extra.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.preference.Preference;

import at.co.sytatro.remoteclient.preferences.EditCredentialsActivity;

class NewCredentialsClickListener implements Preference.OnPreferenceClickListener {

	final EditCredentialsListActivity activity;

	NewCredentialsClickListener(
			EditCredentialsListActivity editCredentialsListActivity) {
		this.activity = editCredentialsListActivity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		EditCredentialsActivity.start(this.activity,
				0, "", "", "", "",
				this.activity.getIntent().hasExtra("up_activity"));
		return true;
	}
}
