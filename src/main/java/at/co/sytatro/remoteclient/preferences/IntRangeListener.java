/*
 * Change listener that accepts only whole numbers from min to max inclusive and then shows the new
 * value as the summary.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class IntRangeListener implements Preference.OnPreferenceChangeListener {
  final AbstractSettingsActivity activity;
  final int min;
  final int max;

  IntRangeListener(AbstractSettingsActivity activity, int min, int max) {
    this.activity = activity;
    this.min = min;
    this.max = max;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    try {
      // Text such as "abc" throws and is rejected in the catch, and "70000" with max 65535 fails
      // the bound check; a false return leaves the stored value unchanged.
      int i = Integer.parseInt(newValue.toString());
      if (i < min)
        return false;
      if (i > max)
        return false;
    } catch (Throwable t) {
      return false;
    }
    // set summary
    preference.setSummary(newValue.toString());

    return true;

  }

}
