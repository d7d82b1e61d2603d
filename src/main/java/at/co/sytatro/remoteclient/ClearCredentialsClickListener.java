/*
 * A click connects with an empty username, password and domain; returning true marks the click as
 * handled.
 */
package at.co.sytatro.remoteclient;

import android.preference.Preference;

class ClearCredentialsClickListener implements Preference.OnPreferenceClickListener {
  final LoginCredentialsActivity activity;

  ClearCredentialsClickListener( final LoginCredentialsActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick( final Preference preference ) {
    activity.connectWithCredentials( "", "", "" );
    return true;
  }

}
