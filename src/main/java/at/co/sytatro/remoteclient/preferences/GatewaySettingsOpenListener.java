/*
 * Click listener for the gateway item; it starts GatewaySettingsActivity through the owning
 * activity.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Opens the gateway settings of the same bookmark and always consumes the click.
 */
class GatewaySettingsOpenListener implements Preference.OnPreferenceClickListener {
  final BasicSettingsActivity activity;
  GatewaySettingsOpenListener(BasicSettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    activity.startBookmarkActivity(GatewaySettingsActivity.class, activity.bookmark);
    // Returning true marks the click handled, so no default click action follows.
    return true;
  }
}
