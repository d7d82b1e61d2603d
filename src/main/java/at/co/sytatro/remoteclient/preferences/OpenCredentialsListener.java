/*
 * Click handler that opens the credentials list for the bookmark being edited; without the
 * gateway.credentials extra that list uses the normal credential store.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class OpenCredentialsListener implements Preference.OnPreferenceClickListener {
  final BasicSettingsActivity activity;
  OpenCredentialsListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startBookmarkActivity(ListCredentialsActivity.class, activity.bookmark);
    return true;
  }
}
