/*
 * Click handler that opens the advanced settings activity for the same bookmark the basic settings
 * activity is editing, and consumes the click by returning true.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class AdvancedOpenListener implements Preference.OnPreferenceClickListener {
  final BasicSettingsActivity activity;
  AdvancedOpenListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startBookmarkActivity(AdvancedSettingsActivity.class, activity.bookmark);
    return true;
  } 
}
