/*
 * Refreshes the host summary with each new value, so a blank entry shows the missing hint; the
 * value is then stored, since the listener never vetoes it.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class HostnameChangeListener implements Preference.OnPreferenceChangeListener {
  final BasicSettingsActivity activity;
  HostnameChangeListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The new value must be a String. The change is always accepted after the summary update.
    String value = (String)newValue;
    activity.setHostnameSummary(preference, value);
    
    return true;
  }
}
