/*
 * Click handler that writes 3389 into the host settings panel's port field and places the cursor
 * at its end.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.view.View;

class RdpPortClickListener implements View.OnClickListener {
  final HostSettingsPanel parent;

  RdpPortClickListener(HostSettingsPanel parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    parent.setTextAndMoveCursorToEnd(parent.portEdit, "3389");
  }
}
