/*
 * Click handler that opens the screen settings for the bookmark's main screen configuration with
 * request code 0 and the filtering option shown, passing on whether this activity has an
 * up_activity extra.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class ScreenSettingsOpenListener implements Preference.OnPreferenceClickListener {
  final BasicSettingsActivity activity;
  ScreenSettingsOpenListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    ScreenSettingsActivity.start(
        activity, 0, activity.getString(StringResources.screen_settings_title), activity.bookmark.getScreenConfiguration(), true, 
        activity.getIntent().hasExtra("up_activity"));
    return true;
  }
}
