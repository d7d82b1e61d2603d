/*
 * Keeps the credentials list summary current: each newly chosen id, including the empty
 * no-credentials id, is passed to setCredentialsSummary before the choice is stored.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class CredentialsChangeListener implements Preference.OnPreferenceChangeListener {
  final BasicSettingsActivity activity;
  CredentialsChangeListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The value must be a String. This updates the credentials summary and always accepts.
    String value = (String)newValue;
    activity.setCredentialsSummary(preference, value);
    
    return true;
  }
}
