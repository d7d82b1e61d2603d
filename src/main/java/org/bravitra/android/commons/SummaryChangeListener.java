/*
 * Replaces a preference's summary with the binder's entry for the new value and returns true so
 * Android accepts the change.
 */
package org.bravitra.android.commons;

import android.preference.Preference;

class SummaryChangeListener implements Preference.OnPreferenceChangeListener {
	final PreferenceSummaryBinder owner;
	
    SummaryChangeListener(PreferenceSummaryBinder owner) {
    	this.owner = owner;
    }

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		preference.setSummary(owner.getEntryForValue(preference, newValue.toString()));
		return true;
	}
}
