/*
 * Click handler that opens the credentials list for the bookmark; the gateway.credentials extra
 * makes ListCredentialsActivity work on the gateway credential store instead of the normal one.
 */
package at.co.sytatro.remoteclient.preferences;

import android.content.Intent;
import android.preference.Preference;

class GatewayCredentialsListener implements Preference.OnPreferenceClickListener {
  final GatewaySettingsActivity activity;
  GatewayCredentialsListener(GatewaySettingsActivity activity) {
    this.activity = activity;
  }
  @Override
  public boolean onPreferenceClick(Preference preference) {
    Intent i = activity.createBookmarkIntent(ListCredentialsActivity.class, activity.bookmark);
    i.putExtra("gateway.credentials", true);
    activity.startActivity(i);      
    return true;
  } 
}
