/*
 * Never shows the password itself: the summary becomes summary_hidden when the trimmed text is
 * non-empty, and summary_missing otherwise. Returning true lets the new value be stored.
 */
package at.co.sytatro.remoteclient;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class PasswordSummaryChangeListener implements Preference.OnPreferenceChangeListener {
  final LoginCredentialsActivity activity;

  PasswordSummaryChangeListener( final LoginCredentialsActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange( final Preference preference, final Object newValue ) {
    String newText = (String) newValue;
    boolean notEmpty = newText.trim().length() != 0;
    preference.setSummary( activity.getString( notEmpty ? StringResources.summary_hidden
                                                       : StringResources.summary_missing ) );
    return true;
  }

}
