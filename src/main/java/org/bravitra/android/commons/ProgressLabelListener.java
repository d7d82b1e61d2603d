/*
 * Copies a SeekBar's position into the preference's progress field on every change, whether from
 * the user or from code, and refreshes the value label through the preference's formatter.
 */
package org.bravitra.android.commons;

import android.widget.SeekBar;
import android.widget.TextView;

class ProgressLabelListener implements SeekBar.OnSeekBarChangeListener {
	final ProgressBarPreference preference;
	final TextView valueView;
	
	ProgressLabelListener(final ProgressBarPreference preference, final TextView valueView) {
		this.preference = preference;
		this.valueView = valueView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		preference.progress = progress;
		// Without a formatter the label keeps its previous text.
		if (preference.formatter != null) {
			valueView.setText(preference.formatter.formatValue(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
