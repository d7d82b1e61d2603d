package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class BasicSecondChangeListener implements Preference.OnPreferenceChangeListener {
  final BasicSettingsActivity activity;
  BasicSecondChangeListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    // The value must be a String. This updates the second connection summary and always accepts.
    String value = (String)newValue;
    activity.setSecondConnectionSummary(preference, value);
    
    return true;
  }
}
