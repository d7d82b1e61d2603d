/*
 * Click handler that opens the screen settings for the bookmark's 3G screen configuration under
 * request code 3 with the filtering option removed, and passes on whether the calling activity has
 * an up_activity extra.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class Advanced3gScreenListener implements Preference.OnPreferenceClickListener {
  final AdvancedSettingsActivity activity;
  Advanced3gScreenListener(AdvancedSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    ScreenSettingsActivity.start(
        activity, 3, activity.getString(StringResources.screen_3g_settings_title), 
        activity.bookmark.get3gScreenConfiguration(), false, activity.getIntent().hasExtra("up_activity"));

    return true;
  }
}
