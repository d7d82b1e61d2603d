/*
 * Ties the 3G performance item to request code 2, whose result
 * AdvancedSettingsActivity.onActivityResult saves under the "advanced.3g.performance." prefix.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Calls startPerformanceSettings with 2 and always consumes the click.
 */
class Advanced3gPerformanceListener implements Preference.OnPreferenceClickListener {
  final AdvancedSettingsActivity activity;
  Advanced3gPerformanceListener(AdvancedSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startPerformanceSettings(2);
    return true;
  }
}
