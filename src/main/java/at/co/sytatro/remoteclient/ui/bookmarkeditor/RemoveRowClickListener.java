/*
 * Delete-button listener for credential rows that reads the RowHolder from the button's tag and
 * has the panel remove that row.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Build;
import android.view.View;

import org.bravitra.android.commons.CompatUtils;

class RemoveRowClickListener implements View.OnClickListener {

  final HostSettingsPanel panel;

  RemoveRowClickListener(HostSettingsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View view) {
    // The listener is unhooked first, so a second tap during the fade cannot start another
    // removal.
    view.setOnClickListener(null);
    // The fade is used only from Honeycomb MR1 on; older devices remove the row at once.
    if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR1)) {
      panel.animateRowRemoval((RowHolder) view.getTag());
    } else {
      panel.removeRow((RowHolder) view.getTag());
    }
  }
}
