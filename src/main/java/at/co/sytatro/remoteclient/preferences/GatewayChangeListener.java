/*
 * Change listener for the gateway credentials list: it casts the chosen entry value, a credentials
 * id, to String, refreshes the summary through the activity, and accepts the change.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class GatewayChangeListener implements Preference.OnPreferenceChangeListener {
  final GatewaySettingsActivity activity;
  GatewayChangeListener(GatewaySettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    String value = (String)newValue;
    activity.updateSummary(preference, value);
    return true;
  }
}
