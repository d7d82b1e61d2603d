/*
 * When the resolution preference changes, its summary becomes the label for the chosen value, and
 * the width and height fields are enabled only for the value "custom"; returning true lets the new
 * value be stored.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

class ResolutionPreferenceListener implements Preference.OnPreferenceChangeListener {
    final ScreenSettingsActivity activity;

    ResolutionPreferenceListener(ScreenSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = newValue.toString();
        preference.setSummary(activity.preferenceHelper.getEntryForValue(preference, value));
        activity.findPreference("resolution.width").setEnabled(value.equals("custom"));
        activity.findPreference("resolution.height").setEnabled(value.equals("custom"));
        return true;
    }
}
