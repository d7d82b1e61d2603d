/*
 * Handler callback registered by ScreenEditor; a message whose what matches that editor's request
 * code carries the chosen width in arg1 and the height in arg2.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Handler;
import android.os.Message;

class ResolutionCallback implements Handler.Callback {
  final ScreenEditor screenEditor;

  ResolutionCallback(ScreenEditor screenEditor) {
    this.screenEditor = screenEditor;
  }

  @Override
  public boolean handleMessage(Message message) {
    if(message.what == screenEditor.requestCode) {
      screenEditor.onResolutionChosen(message.arg1, message.arg2);
      return true;
    } else {
      return false;
    }
  }
}
