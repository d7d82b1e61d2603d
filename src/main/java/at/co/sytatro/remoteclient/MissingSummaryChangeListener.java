/*
 * Shows the entered text as the summary, or the summary_missing string when the text is blank
 * after trimming, so a field holding only spaces reads as missing. Returning true accepts the
 * value.
 */
package at.co.sytatro.remoteclient;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class MissingSummaryChangeListener implements Preference.OnPreferenceChangeListener {
  final LoginCredentialsActivity activity;

  MissingSummaryChangeListener( final LoginCredentialsActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange( final Preference preference, final Object newValue ) {
    String newText = (String) newValue;
    preference.setSummary( newText.trim().length() != 0 ? newText
                                                       : activity.getString( StringResources.summary_missing ) );
    return true;
  }

}
