/*
 * Selection listener for the resolution spinner, created each time the deferred attacher runs,
 * which reaches the screen editor through that attacher.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.view.View;
import android.widget.AdapterView;

class ResolutionSelectionListener implements AdapterView.OnItemSelectedListener {
  final DeferredListenerAttacher attacher;

  ResolutionSelectionListener(DeferredListenerAttacher attacher) {
    this.attacher = attacher;
  }

  @Override
  public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) {
    // Selecting the last entry asks for a custom resolution.
    if(position == attacher.screenEditor.resolutionValues.length - 1) {
      attacher.screenEditor.showResolutionDialog();
    } else {
      // Stored so that a cancelled custom-resolution dialog can return the spinner to this entry
      // through onResolutionChosen.
      attacher.screenEditor.resolutionPosition = position;
    }
  }

  @Override
  public void onNothingSelected(AdapterView< ? > parent) {}
}
