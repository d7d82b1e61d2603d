/*
 * Turns a scrolling-speed bar value into one of the summary strings and formats the title with
 * that string.
 */
package at.co.sytatro.remoteclient.ui.activities;

import org.bravitra.android.commons.ValueFormatter;

class ScrollingSpeedFormatter implements ValueFormatter {

	final GlobalSettingsFragmentActivity activity;
	final String[] scrollingSpeeds;
	final String summaryString;

	ScrollingSpeedFormatter(GlobalSettingsFragmentActivity globalSettingsFragmentActivity, String[] scrollingSpeeds, String summaryString) {
		this.activity = globalSettingsFragmentActivity;
		this.scrollingSpeeds = scrollingSpeeds;
		this.summaryString = summaryString;
	}

	/**
	 * With 5 summaries, value 60 gives round(60 / 121 * 4) = 2, and 121 gives 4. Larger values are
	 * clamped to the last index.
	 */
	@Override
	public String formatValue(int value) {
		// scales the value by 121 onto the index range of the summaries
		return this.scrollingSpeeds[Math.min(
				Math.round(value / 121f * (this.scrollingSpeeds.length - 1)),
				this.scrollingSpeeds.length - 1)];
	}

	@Override
	public String formatTitle(int value) {
		return String.format(this.summaryString,
				formatValue(value));
	}
}
