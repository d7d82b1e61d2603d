package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Calls startBookmark with 1 and always consumes the click.
 */
class AdvancedActionOneListener implements Preference.OnPreferenceClickListener {
  final AdvancedSettingsActivity activity;
  AdvancedActionOneListener(AdvancedSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startBookmark(1);
    return true;
  }
}
