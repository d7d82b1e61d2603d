/*
 * Ties the 3G mode check box to the screen and performance sections, enabling them and all their
 * children exactly when it is checked.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.widget.CompoundButton;

class PanelCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

  final DisplaySettingsPanel panel;

  PanelCheckedChangeListener(DisplaySettingsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    panel.setViewEnabled(panel.screenView, isChecked);
    panel.setViewEnabled(panel.performanceView, isChecked);
  }
}
