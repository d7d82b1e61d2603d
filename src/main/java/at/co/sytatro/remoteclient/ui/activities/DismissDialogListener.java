/*
 * Closes the dialog a button was pressed in, whichever button it was, and does nothing else.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.DialogInterface;

/**
 * Simply dismisses the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

  final GlobalSettingsFragmentActivity activity;

  DismissDialogListener(GlobalSettingsFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
