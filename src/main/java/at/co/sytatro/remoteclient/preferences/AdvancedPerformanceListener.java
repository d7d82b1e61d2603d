/*
 * Ties the main performance item to request code 1, whose result
 * AdvancedSettingsActivity.onActivityResult saves under the "advanced.performance." prefix.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Calls startPerformanceSettings with 1 and always consumes the click.
 */
class AdvancedPerformanceListener implements Preference.OnPreferenceClickListener {
  final AdvancedSettingsActivity activity;
  AdvancedPerformanceListener(AdvancedSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startPerformanceSettings(1);
    return true;
  }
}
