/*
 * Stores a tapped list item's index as the preference value, then reports a positive-button click
 * to the preference and dismisses the dialog.
 */
package org.bravitra.android.commons;

import android.content.DialogInterface;

class IntListPreferenceClickListener implements DialogInterface.OnClickListener {
	final IntListPreference preference;
	
	IntListPreferenceClickListener(final IntListPreference intListPreference) {
		this.preference = intListPreference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.preference.value = which;
		this.preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
