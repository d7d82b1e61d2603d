/*
 * Edits a bookmark's display and input options: spinners for border, utility bar, mouse mode and
 * lock screen, two checkboxes, and a nested ScreenEditor for resolution and colour depth. populate
 * fills each spinner with an adapter built from paired label and value arrays, then selects the
 * bookmark's values. collect writes the selections back through a BookmarkEditor and saves.
 * Lifecycle and saved-state calls are forwarded to the nested editor, which must have been
 * populated before collect runs.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;
import at.co.sytatro.remoteclient.ui.adapters.StringArrayAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class InterfaceEditor extends SettingsEditor {
  @Override
  public Object collect(Object settings) {
    return applyFields((Bookmark) settings);
  }

  @Override
  public void populate(Object settings, Bundle savedInstanceState) {
    fillFields((Bookmark) settings, savedInstanceState);
  }

  private final SherlockFragmentActivity activity;
  private final ScreenEditor screenEditor;
  private final Spinner borderSpinner;
  private final Spinner utilityBarSpinner;
  private final Spinner mouseModeSpinner;
  private final Spinner lockScreenSpinner;
  private final CheckBox statusBarCheck;
  private final CheckBox swapButtonsCheck;

  public InterfaceEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    this.activity = activity;
    // The nested screen editor reads from the same panel and receives the saved-state bundle
    // unchanged.
    screenEditor = new ScreenEditor(activity, settingsPanel, savedInstanceState);
    borderSpinner = (Spinner) settingsPanel.findViewById(R.id.border);
    utilityBarSpinner = (Spinner) settingsPanel.findViewById(R.id.utilitybar);
    mouseModeSpinner = (Spinner) settingsPanel.findViewById(R.id.mousemode);
    lockScreenSpinner = (Spinner) settingsPanel.findViewById(R.id.lockscreen);
    statusBarCheck = (CheckBox) settingsPanel.findViewById(R.id.statusbar);
    swapButtonsCheck = (CheckBox) settingsPanel.findViewById(R.id.swap_buttons);
  }

  @Override
  public void onResume() {
    screenEditor.onResume();
  }

  @Override
  public void onPause() {
    screenEditor.onPause();
  }

  @Override
  public void onDestroy() {
    screenEditor.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    screenEditor.onSaveInstanceState(savedInstanceState);
  }

  public void fillFields(Bookmark bookmark, Bundle savedInstanceState) {
    // The screen part is filled first and gets the saved state itself, so it restores its own size
    // and request code.
    screenEditor.populate(bookmark.getScreenConfiguration(), savedInstanceState);
    // Adapters are set on every call, including restores, because the spinners need their entries
    // either way; only the selections depend on the saved state.
    StringArrayAdapter borderAdapter =
        createAdapter(R.array.ui_border_entries, R.array.ui_border_values);
    borderSpinner.setAdapter(borderAdapter);
    StringArrayAdapter utilityBarAdapter =
        createAdapter(R.array.ui_utilitybar_entries, R.array.ui_utilitybar_values);
    utilityBarSpinner.setAdapter(utilityBarAdapter);
    StringArrayAdapter mouseModeAdapter =
        createAdapter(R.array.ui_mousemode_entries, R.array.ui_mousemode_values);
    mouseModeSpinner.setAdapter(mouseModeAdapter);
    StringArrayAdapter lockScreenAdapter =
        createAdapter(R.array.ui_panlock_entries, R.array.ui_panlock_values);
    lockScreenSpinner.setAdapter(lockScreenAdapter);
    if(savedInstanceState == null) {
      // Passing false selects without animation; each index comes from matching the stored value
      // against the adapter's value array.
      borderSpinner.setSelection(borderAdapter.indexOfValue(bookmark.getBorderSetting()), false);
      utilityBarSpinner.setSelection(
          utilityBarAdapter.indexOfValue(bookmark.getUtilityBarStateSetting()), false);
      mouseModeSpinner.setSelection(
          mouseModeAdapter.indexOfValue(bookmark.getMouseModeStateSetting()), false);
      lockScreenSpinner.setSelection(
          lockScreenAdapter.indexOfValue(bookmark.getLockScreenStateSetting()), false);
      statusBarCheck.setChecked(bookmark.isStatusBarVisible());
      swapButtonsCheck.setChecked(bookmark.isSwapButtons());
    }
  }

  /**
   * Changes the passed bookmark through BookmarkEditor, saves it and returns that same instance.
   */
  public Bookmark applyFields(Bookmark bookmark) {
    BookmarkEditor editor = new BookmarkEditor(bookmark);
    editor.setScreen(screenEditor.readConfiguration());
    // A spinner with no selection (INVALID_POSITION) skips its setter, so that setting is not
    // changed here.
    if(borderSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setBorder((String) borderSpinner.getSelectedItem());
    }
    if(utilityBarSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setUtilityBarState((String) utilityBarSpinner.getSelectedItem());
    }
    if(mouseModeSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setMouseModeState((String) mouseModeSpinner.getSelectedItem());
    }
    if(lockScreenSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setLockScreenState((String) lockScreenSpinner.getSelectedItem());
    }
    // Checkbox states are written unconditionally, since a checkbox always holds a value.
    editor.setStatusBar(statusBarCheck.isChecked());
    editor.setSwapButtons(swapButtonsCheck.isChecked());
    editor.save();
    return bookmark;
  }

  /**
   * Always false: this editor has no free-text fields, so it never counts as blank.
   */
  @Override
  public boolean isEmpty() {
    return false;
  }

  /**
   * Builds a spinner adapter from a labels array and a parallel values array, with a one-line
   * dropdown layout.
   */
  private StringArrayAdapter createAdapter(int labelsArrayRes, int valuesArrayRes) {
    StringArrayAdapter adapter = new StringArrayAdapter(activity, R.layout.li_edit_spinner,
        android.R.id.text1, labelsArrayRes, valuesArrayRes);
    adapter.setDropDownResource(android.R.layout.simple_dropdown_item_1line);
    return adapter;
  }
}
