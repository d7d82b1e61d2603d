/*
 * Click handler for the default-port button that writes 443 into the gateway editor's port input
 * and puts the cursor after it.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.view.View;

class HttpsPortClickListener implements View.OnClickListener {

  final GatewayEditor editor;

  HttpsPortClickListener(GatewayEditor editor) {
    this.editor = editor;
  }

  @Override
  public void onClick(View v) {
    editor.setTextAndMoveCursorToEnd(editor.portInput, "443");
  }
}
