/*
 * Shows a list preference's display entry as its summary: setPreferenceValue attaches one shared
 * SummaryChangeListener to the keyed preference and fires it once with the given value, which
 * calls back into getEntryForValue.
 */
package org.bravitra.android.commons;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

public class PreferenceSummaryBinder {

	private final PreferenceScreen screen;
    private final Preference.OnPreferenceChangeListener changeListener = new SummaryChangeListener(this);

	public PreferenceSummaryBinder(PreferenceScreen screen) {
		this.screen = screen;
	}

	public CharSequence getEntryForValue(final Preference p, final String value) {
		int index = ((ListPreference) p).findIndexOfValue(value);
		// A value not among the entries gives index -1 and so an empty summary.
		return index != -1 ? ((ListPreference) p).getEntries()[index] : "";
	}
	
	public void setPreferenceValue(final String key,
			final String value) {
		final Preference p = screen.findPreference(key);
		p.setOnPreferenceChangeListener(changeListener);
		p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
	}
}
