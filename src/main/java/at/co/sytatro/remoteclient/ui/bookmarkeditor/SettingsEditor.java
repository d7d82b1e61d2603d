/*
 * Base for the bookmark editor panels: populate fills the views and collect reads them back, and
 * each editor implements the lifecycle, saved-state and emptiness hooks.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.text.Selection;
import android.widget.EditText;

public abstract class SettingsEditor {

  /**
   * Editors that do not override this, such as ScreenEditor and PerformanceEditor, throw here.
   */
  public Object collect(Object settings) {
    throw new UnsupportedOperationException();
  }

  public abstract void populate(Object settings, Bundle savedInstanceState);

  public abstract void onResume();

  public abstract void onPause();

  public abstract void onDestroy();

  public abstract void onSaveInstanceState(Bundle outState);

  public abstract boolean isEmpty();

  protected void setTextAndMoveCursorToEnd(EditText input, String text) {
    input.setTextKeepState(text);
    Selection.setSelection(input.getEditableText(), text.length());
  }
}
