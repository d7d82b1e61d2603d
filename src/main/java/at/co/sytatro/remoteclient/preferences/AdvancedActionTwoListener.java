package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Calls startBookmark with 2 and always consumes the click.
 */
class AdvancedActionTwoListener implements Preference.OnPreferenceClickListener {
  final AdvancedSettingsActivity activity;
  AdvancedActionTwoListener(AdvancedSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startBookmark(2);
    return true;
  }
}
