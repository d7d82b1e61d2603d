/*
 * When run, sets a new ResolutionSelectionListener on the screen editor's resolution spinner;
 * ScreenEditor.onResume posts it to that spinner.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

class DeferredListenerAttacher implements Runnable {

  final ScreenEditor screenEditor;

  DeferredListenerAttacher(ScreenEditor screenEditor) {
    this.screenEditor = screenEditor;
  }

  @Override
  public void run() {
    screenEditor.resolutionSpinner.setOnItemSelectedListener(new ResolutionSelectionListener(this));
  }
}
