/*
 * Click handler for the new-credentials button; it opens the editor with an empty id and empty
 * fields, which ListCredentialsActivity.onActivityResult treats as a new entry.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class NewCredentialsClickListener implements Preference.OnPreferenceClickListener {
  final ListCredentialsActivity activity;
  NewCredentialsClickListener(ListCredentialsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    EditCredentialsActivity.start(activity, 0, "", "", "", "", activity.getIntent().hasExtra("up_activity"));
    
    return true;
  }
}
