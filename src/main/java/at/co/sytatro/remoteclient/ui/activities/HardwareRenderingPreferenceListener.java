/*
 * Intercepts changes to a boolean preference so that turning it on opens dialog 1 instead of
 * taking effect, while turning it off is accepted at once.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.preference.Preference;

/**
 * Shows a dialog instead of enabling the hardware rendering option directly.
 */
class HardwareRenderingPreferenceListener implements Preference.OnPreferenceChangeListener {

  final GlobalSettingsFragmentActivity activity;

  HardwareRenderingPreferenceListener(GlobalSettingsFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object value) {
    // Returning false rejects the change, so the box stays unchecked until code such as
    // HardwareRenderingDialogListener checks it.
    if ((Boolean) value) {
      activity.showDialog(1);
      return false;
    }
    return true;
  }
}
