/*
 * Editor panel for a bookmark's connection options, with the performance flags handled by a nested
 * PerformanceEditor. The constructor only looks up widgets. populate fills them from a Bookmark,
 * and collect writes them back through a BookmarkEditor. populate should run first, because it
 * gives the spinners their adapters. Each spinner is built from an entries array and a values
 * array, and loading maps a bookmark value to a list position through the adapter. Lifecycle and
 * state-saving calls go straight to the nested editor, which owns the performance widgets.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;
import at.co.sytatro.remoteclient.resources.ArrayIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.adapters.StringArrayAdapter;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Implements the connection section of the bookmark editor.
 */
public class ConsoleSettingsPanel extends SettingsEditor {

  /**
   * Context for building spinner adapters, kept because loadBookmark runs after construction.
   */
  private final SherlockFragmentActivity activity;

  private final CheckBox consoleCheckBox;
  private final CheckBox sdcardCheckBox;
  private final Spinner soundSpinner;
  private final Spinner reconnectSpinner;
  private final Spinner securitySpinner;
  private final EditText clientHostnameEdit;
  private final EditText vdiInfoEdit;
  private final Spinner keyboardLocaleSpinner;
  private final Spinner keyboardModeSpinner;

  /**
   * Nested PerformanceEditor that owns the performance flag widgets; this panel forwards every
   * lifecycle and state call to it.
   */
  private final PerformanceEditor credentialsSection;

  /**
   * Both collect and populate expect a Bookmark; any other object fails with ClassCastException.
   */
  @Override
  public Object collect(Object result) {
    return saveBookmark((Bookmark) result);
  }

  @Override
  public void populate(Object result, Bundle savedState) {
    loadBookmark((Bookmark) result, savedState);
  }

  /**
   * All widgets are looked up in fragmentView, so it must be the inflated editor layout; the
   * nested editor is built from the same view and saved state.
   */
  public ConsoleSettingsPanel(SherlockFragmentActivity activity, View fragmentView, Bundle savedState) {
    this.activity = activity;
    consoleCheckBox = (CheckBox) fragmentView.findViewById(ViewIds.console);
    sdcardCheckBox = (CheckBox) fragmentView.findViewById(ViewIds.sdcard);
    soundSpinner = (Spinner) fragmentView.findViewById(ViewIds.sound);
    reconnectSpinner = (Spinner) fragmentView.findViewById(ViewIds.autoreconnect);
    securitySpinner = (Spinner) fragmentView.findViewById(ViewIds.securitylevel);
    clientHostnameEdit = (EditText) fragmentView.findViewById(ViewIds.clienthostname);
    vdiInfoEdit = (EditText) fragmentView.findViewById(ViewIds.vdiinfo);
    keyboardLocaleSpinner = (Spinner) fragmentView.findViewById(ViewIds.keyboard_locale);
    keyboardModeSpinner = (Spinner) fragmentView.findViewById(ViewIds.keyboard_mode);
    credentialsSection = new PerformanceEditor(activity, fragmentView, savedState);
  }

  @Override
  public void onResume() {
    credentialsSection.onResume();
  }

  @Override
  public void onPause() {
    credentialsSection.onPause();
  }

  @Override
  public void onDestroy() {
    credentialsSection.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    credentialsSection.onSaveInstanceState(outState);
  }

  /**
   * Initializes the UI components based on the values of the given {@code bookmark}.
   * <p>
   * If the {@code savedInstanceState} is not {@code null}, the check boxes, spinners and text
   * fields of this section are not initialized based on the {@code bookmark}.
   * 
   * @param bookmark the bookmark to load the data from
   * @param savedInstanceState the optional saved instance state
   */
  public void loadBookmark(Bookmark bookmark, Bundle savedInstanceState) {
    // Adapters are set on every load, with or without saved state, because the spinners need them
    // before any selection can be shown or restored.
    StringArrayAdapter soundAdapter = createSpinnerAdapter(
        ArrayIds.connection_sound_entries, ArrayIds.connection_sound_values);
    soundSpinner.setAdapter(soundAdapter);

    StringArrayAdapter reconnectAdapter = createSpinnerAdapter(
        ArrayIds.connection_reconnect_entries, ArrayIds.connection_reconnect_values);
    reconnectSpinner.setAdapter(reconnectAdapter);

    StringArrayAdapter securityAdapter = createSpinnerAdapter(
        ArrayIds.connection_security_entries, ArrayIds.connection_security_values);
    securitySpinner.setAdapter(securityAdapter);

    StringArrayAdapter keyboardLocaleAdapter = createSpinnerAdapter(
        ArrayIds.connection_keyboardlocale_entries, ArrayIds.connection_keyboardlocale_values);
    keyboardLocaleSpinner.setAdapter(keyboardLocaleAdapter);

    StringArrayAdapter keyboardAdapter = createSpinnerAdapter(
        ArrayIds.connection_keyboard_entries, ArrayIds.connection_keyboard_values);
    keyboardModeSpinner.setAdapter(keyboardAdapter);

    // With saved state the widgets keep their restored contents, so edits made before the activity
    // was recreated are not overwritten by the stored bookmark.
    if (savedInstanceState == null) {
      consoleCheckBox.setChecked(bookmark.isConsole());
      sdcardCheckBox.setChecked(bookmark.isMountStorage());
      // Each stored value becomes a list position through the adapter; for example, if the sound
      // value is the third item of connection_sound_values, position 2 is selected, with no
      // animation because of false.
      soundSpinner.setSelection(soundAdapter.indexOfValue(bookmark.getSoundSetting()), false);
      reconnectSpinner.setSelection(
          reconnectAdapter.indexOfValue(bookmark.getAutoReconnectSetting()), false);
      securitySpinner.setSelection(
          securityAdapter.indexOfValue(bookmark.getSecurityLevelSetting()), false);
      setTextAndMoveCursorToEnd(clientHostnameEdit, bookmark.getClientHostname());
      setTextAndMoveCursorToEnd(vdiInfoEdit, bookmark.getLoadBalanceInfo());
      keyboardLocaleSpinner.setSelection(
          keyboardLocaleAdapter.indexOfValue(bookmark.getKeyboardLocaleSetting()), false);
      keyboardModeSpinner.setSelection(
          keyboardAdapter.indexOfValue(bookmark.getKeyboardTypeSetting()), false);
    }

    // The performance flags are passed on whether or not state was saved; the nested editor gets
    // the same bundle and decides for itself.
    credentialsSection.populate(bookmark.getPerformanceFlags(true), savedInstanceState);
  }

  /**
   * Saves the data from the UI components to the given {@code bookmark}.
   * 
   * @param bookmark the bookmark where the data will be stored
   * @return the bookmark that was saved
   */
  public Bookmark saveBookmark(Bookmark bookmark) {
    // Changes collect in the BookmarkEditor and are written by save at the end, after the
    // performance flags have been added too.
    BookmarkEditor editor = new BookmarkEditor(bookmark);
    editor.setConsole(consoleCheckBox.isChecked());
    editor.setMountStorage(sdcardCheckBox.isChecked());
    // A spinner with no selection is skipped, so the bookmark keeps its previous value for that
    // setting.
    if (soundSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setSound((String) soundSpinner.getSelectedItem());
    }
    if (reconnectSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setAutoReconnect((String) reconnectSpinner.getSelectedItem());
    }
    if (securitySpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setSecurity((String) securitySpinner.getSelectedItem());
    }
    // Text fields are always written, so clearing one stores an empty string.
    editor.setClientHostname(clientHostnameEdit.getText().toString());
    editor.setLoadBalanceInfo(vdiInfoEdit.getText().toString());
    if (keyboardLocaleSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setKeyboardLocale((String) keyboardLocaleSpinner.getSelectedItem());
    }
    if (keyboardModeSpinner.getSelectedItemPosition() != AdapterView.INVALID_POSITION) {
      editor.setKeyboard((String) keyboardModeSpinner.getSelectedItem());
    }
    // The nested editor's current flags replace the bookmark's performance setting.
    editor.setPerformance(credentialsSection.readFlags());
    editor.save();
    return bookmark;
  }

  @Override
  public boolean isEmpty() {
    // This panel never reports itself empty, whatever the widgets hold.
    return false;
  }

  /**
   * Builds a StringArrayAdapter from an entries array and a values array; the closed spinner uses
   * li_edit_spinner with its text in android.R.id.text1.
   */
  private StringArrayAdapter createSpinnerAdapter(int entriesArrayId, int valuesArrayId) {
    StringArrayAdapter adapter = new StringArrayAdapter(activity, Layouts.li_edit_spinner,
        android.R.id.text1, entriesArrayId, valuesArrayId);
    // The open list uses the platform's one-line drop-down rows instead of the closed layout.
    adapter.setDropDownResource(android.R.layout.simple_dropdown_item_1line);
    return adapter;
  }
}
