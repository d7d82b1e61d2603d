/*
 * Turns a scrolling speed bar value into one of the given labels and fills that label into the
 * title format.
 */
package at.co.sytatro.remoteclient.preferences;

import org.bravitra.android.commons.ValueFormatter;

class SpeedSummaryProvider implements ValueFormatter {
  final GlobalSettingsActivity settingsActivity;
  final String[] labels;
  final String summaryFormat;
  SpeedSummaryProvider(GlobalSettingsActivity settingsActivity, String[] labels, String summaryFormat) {
    this.settingsActivity = settingsActivity;
    this.labels = labels;
    this.summaryFormat = summaryFormat;
  }
  @Override
  public String formatValue(int value) {
    // Scales value over 121 onto the label indices and caps at the last; with 5 labels, 60 gives
    // round(60 / 121 * 4) = round(1.98) = 2.
    int position = Math.min(Math.round((float)value / 121.0F * (labels.length-1)), labels.length - 1);
    return labels[position];
  }
  @Override
  public String formatTitle(int value) {
    return String.format(summaryFormat, formatValue(value));
  }
  
}
