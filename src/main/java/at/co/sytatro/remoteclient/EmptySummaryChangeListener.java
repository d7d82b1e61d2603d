/*
 * Sets the summary to the entered text, or to the summary_empty string when the text is blank. For
 * example, "  " trims to length 0 and counts as blank.
 */
package at.co.sytatro.remoteclient;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class EmptySummaryChangeListener implements Preference.OnPreferenceChangeListener {
  final LoginCredentialsActivity activity;

  EmptySummaryChangeListener( final LoginCredentialsActivity activity ) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange( final Preference preference, final Object newValue ) {
    String newText = (String) newValue;
    preference.setSummary( newText.trim().length() == 0 ? activity.getString( StringResources.summary_empty )
                                                      : newText );
    // Returning true lets the new value be stored.
    return true;
  }

}
