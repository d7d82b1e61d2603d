/*
 * Edits a bookmark's remote program, its arguments, its working directory and the rail flag.
 * populate copies them from the bookmark into the inputs on a fresh start. collect writes the
 * inputs back through a BookmarkEditor, saves, and returns the same bookmark.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class ProgramEditor extends SettingsEditor {

  @Override
  public Object collect(Object settings) {
    return applyFields((Bookmark) settings);
  }

  @Override
  public void populate(Object settings, Bundle savedInstanceState) {
    fillFields((Bookmark) settings, savedInstanceState);
  }

  private final EditText programInput;
  private final EditText argumentsInput;
  private final EditText workingDirInput;
  private final CheckBox railCheck;

  public ProgramEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    programInput = (EditText) settingsPanel.findViewById(R.id.program);
    argumentsInput = (EditText) settingsPanel.findViewById(R.id.arguments);
    workingDirInput = (EditText) settingsPanel.findViewById(R.id.workingdir);
    railCheck = (CheckBox) settingsPanel.findViewById(R.id.rail);
  }

  @Override
  public void onResume() {}

  @Override
  public void onPause() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {}

  public void fillFields(Bookmark bookmark, Bundle savedInstanceState) {
    // Skipped when restoring, which leaves the inputs with whatever they hold.
    if(savedInstanceState == null) {
      programInput.setText(bookmark.getRemoteProgram());
      workingDirInput.setText(bookmark.getRemoteWorkingDir());
      argumentsInput.setText(bookmark.getRemoteArgs());
      railCheck.setChecked(bookmark.isRail());
    }
  }

  /**
   * Text is stored as typed, without trimming, unlike the gateway editor; an empty input stores an
   * empty string.
   */
  public Bookmark applyFields(Bookmark bookmark) {
    BookmarkEditor editor = new BookmarkEditor(bookmark);
    editor.setRemoteProgram(programInput.getText().toString());
    editor.setRemoteArgs(argumentsInput.getText().toString());
    editor.setRemoteWorkingDir(workingDirInput.getText().toString());
    editor.setRail(railCheck.isChecked());
    // All four changes go through one BookmarkEditor, with a single save call after the setters.
    editor.save();
    return bookmark;
  }

  /**
   * Always false, so this editor never reports itself blank.
   */
  @Override
  public boolean isEmpty() {
    return false;
  }
}
