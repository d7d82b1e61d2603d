/*
 * Connects with one stored credentials entry, fixed when the listener is built, so each such
 * preference carries its own username, password and domain. Returning true marks the click as
 * handled.
 */
package at.co.sytatro.remoteclient;

import android.preference.Preference;

import at.co.sytatro.remoteclient.model.Credentials;

class FillCredentialsClickListener implements Preference.OnPreferenceClickListener {
  final LoginCredentialsActivity activity;
  final Credentials credentials;

  FillCredentialsClickListener( final LoginCredentialsActivity activity,
                               final Credentials credentials )
  {
    this.activity = activity;
    this.credentials = credentials;
  }

  @Override
  public boolean onPreferenceClick( final Preference preference ) {
    activity.connectWithCredentials( credentials.username,
                                     credentials.password,
                                     credentials.domain );
    return true;
  }

}
