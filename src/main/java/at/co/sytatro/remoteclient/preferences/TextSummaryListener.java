/*
 * Change listener that sets a text preference's summary and always accepts the change.
 */
package at.co.sytatro.remoteclient.preferences;

import android.preference.Preference;

import at.co.sytatro.remoteclient.resources.StringResources;

class TextSummaryListener implements Preference.OnPreferenceChangeListener {
  final AbstractSettingsActivity activity;
  final boolean optional;
  final boolean hidden;
  TextSummaryListener(AbstractSettingsActivity activity, boolean optional, boolean hidden) {
    this.activity = activity;
    this.optional = optional;
    this.hidden = hidden;
  }
  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue) {
    String text = newValue.toString();
    // Whitespace-only text counts as empty and shows the optional or empty message; other text is
    // shown as typed, or replaced by the hidden message when hidden is set.
    if ("".equals(text.trim())) {
      
      preference.setSummary(activity.getString(optional ? StringResources.summary_optional : StringResources.summary_empty));
    } else {
      preference.setSummary(hidden ? activity.getString(StringResources.summary_hidden) : text);
    }
    
    return true;
  }
  
}
