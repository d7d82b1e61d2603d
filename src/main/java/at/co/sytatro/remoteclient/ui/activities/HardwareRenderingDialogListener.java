/*
 * Confirm action for the hardware rendering dialog: it checks the global.hardwarerendering box
 * itself and then closes the dialog. Preference.setChecked does not call the change listener, so
 * this does not open the dialog again.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

/**
 * Checks the hardware rendering preference and dismisses the dialog.
 */
class HardwareRenderingDialogListener implements DialogInterface.OnClickListener {

  final GlobalSettingsFragmentActivity activity;

  HardwareRenderingDialogListener(GlobalSettingsFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    CheckBoxPreference pref = (CheckBoxPreference) activity.findPreference("global.hardwarerendering");
    pref.setChecked(true);
    dialog.dismiss();
  }
}
