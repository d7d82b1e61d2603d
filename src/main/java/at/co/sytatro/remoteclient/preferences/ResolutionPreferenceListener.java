package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

/**
 * Shows the chosen resolution in the summary, and allows width and height editing only when
 * "custom" is picked.
 */
class ResolutionPreferenceListener implements Preference.OnPreferenceChangeListener {
    final ScreenSettingsActivity activity;

    ResolutionPreferenceListener(ScreenSettingsActivity ctxt) {
        this.activity = ctxt;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object o) {
        String val = o.toString();
        preference.setSummary(activity.preferenceHelper.getEntryForValue(preference, val));
        // Any preset value disables both size fields.
        activity.findPreference("resolution.width").setEnabled(val.equals("custom"));
        activity.findPreference("resolution.height").setEnabled(val.equals("custom"));
        // Returning true lets the new value be stored.
        return true;
    }
}
