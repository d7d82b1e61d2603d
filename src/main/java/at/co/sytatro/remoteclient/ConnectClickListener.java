/*
 * On click, reads the username, domain and password entered in the shared preferences, each empty
 * when unset. It stores them with the bookmark, then connects with them.
 */
package at.co.sytatro.remoteclient;

import android.content.SharedPreferences;
import android.preference.Preference;

class ConnectClickListener implements Preference.OnPreferenceClickListener {
  final LoginCredentialsActivity activity;

  ConnectClickListener( final LoginCredentialsActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceClick( final Preference preference ) {
    SharedPreferences sp = preference.getPreferenceManager().getSharedPreferences();
    String username = sp.getString( "username", "" );
    String domain = sp.getString( "domain", "" );
    String password = sp.getString( "password", "" );
    // A bookmark with a credential store updates the entry being edited, or adds a new one and
    // makes it current. Otherwise new credentials keep only the username and domain on the
    // bookmark, never the password.
    if( activity.bookmark.isCredentialsStore() ) {
      if( activity.credentials != null ) {
        activity.bookmark.getCredentialStore().saveCredentials( activity.credentials.id,
                                                                 username,
                                                                 password,
                                                                 domain );
      }
      else {
        String credentialsId = activity.bookmark.getCredentialStore().addCredentials( username,
                                                                                        password,
                                                                                        domain );
        activity.bookmark.getCredentialStore().setCurrent( credentialsId );
      }
    }
    else if( activity.newCredentials ) {
      activity.bookmark.setAnonymousUsername( username );
      activity.bookmark.setAnonymousDomain( domain );
    }
    // Runs after storing, so the connect starts with the values already saved.
    activity.connectWithCredentials( username, password, domain );
    return true;
  }

}
