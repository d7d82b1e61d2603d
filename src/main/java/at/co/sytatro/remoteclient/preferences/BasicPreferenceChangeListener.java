package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class BasicPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
  final BasicSettingsActivity activity;
  BasicPreferenceChangeListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The new value must be a String. The change is always accepted after the summary update.
    String value = (String)newValue;
    activity.setConnectionSummary(preference, value);
    
    return true;
  }
}
