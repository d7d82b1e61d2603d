/*
 * Click handler bound to one stored credentials entry; it opens the credentials editor with that
 * entry's id, username, password and domain under request code 0, so
 * ListCredentialsActivity.onActivityResult receives the edited values and saves them under the
 * same id.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

import at.co.sytatro.remoteclient.model.Credentials;

class EditCredentialsClickListener implements Preference.OnPreferenceClickListener {
  final ListCredentialsActivity activity;
  final Credentials credentials;
  EditCredentialsClickListener(ListCredentialsActivity activity, Credentials credentials) {
    this.activity = activity;
    this.credentials = credentials;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    EditCredentialsActivity.start(activity, 0, credentials.id, credentials.username, credentials.password, credentials.domain, activity.getIntent().hasExtra("up_activity"));
    
    return true;
  }
}
