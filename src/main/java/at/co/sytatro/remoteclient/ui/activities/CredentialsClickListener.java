/*
 * Preference click handler that opens the credentials editor for one stored credential, filled in
 * with that credential's id, username, password and domain.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.preference.Preference;

import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.preferences.EditCredentialsActivity;

class CredentialsClickListener implements Preference.OnPreferenceClickListener {

	final EditCredentialsListActivity activity;
	final Credentials credentials;

	CredentialsClickListener(EditCredentialsListActivity editCredentialsListActivity,
			Credentials credentials) {
		this.activity = editCredentialsListActivity;
		this.credentials = credentials;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Passes along whether this list activity was itself started with an up_activity extra;
		// returning true marks the click as handled.
		EditCredentialsActivity.start(this.activity,
				0,
				this.credentials.id,
				this.credentials.username,
				this.credentials.password,
				this.credentials.domain,
				this.activity.getIntent().hasExtra("up_activity"));
		return true;
	}
}
