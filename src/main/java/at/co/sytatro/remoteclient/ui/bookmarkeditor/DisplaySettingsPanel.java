package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;
import at.co.sytatro.remoteclient.resources.ViewIds;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Implements the 3G mode section of the bookmark editor.
 */
public class DisplaySettingsPanel extends SettingsEditor {

  private final CheckBox enable3gCheckBox;
  /**
   * Package-private so that PanelCheckedChangeListener can enable or disable these sections.
   */
  final View screenView;
  final View performanceView;
  private final ScreenEditor screenSection;
  private final PerformanceEditor performanceSection;

  /**
   * Kept as a field so loadBookmark can call it directly as well as through the check box.
   */
  private final CompoundButton.OnCheckedChangeListener checkedListener =
      new PanelCheckedChangeListener(this);

  @Override
  public Object collect(Object result) {
    return saveBookmark((Bookmark) result);
  }

  @Override
  public void populate(Object result, Bundle savedState) {
    loadBookmark((Bookmark) result, savedState);
  }

  public DisplaySettingsPanel(SherlockFragmentActivity activity, View view, Bundle savedState) {
    enable3gCheckBox = (CheckBox) view.findViewById(ViewIds.enable_3gmode);
    screenView = view.findViewById(ViewIds.screen);
    performanceView = view.findViewById(ViewIds.performance);
    screenSection = new ScreenEditor(activity, view, savedState);
    performanceSection = new PerformanceEditor(activity, view, savedState);
    // Registered before any bookmark is loaded, so the setChecked call in loadBookmark already
    // reaches it.
    enable3gCheckBox.setOnCheckedChangeListener(checkedListener);
  }

  @Override
  public void onResume() {
    screenSection.onResume();
    performanceSection.onResume();
  }

  @Override
  public void onPause() {
    screenSection.onPause();
    performanceSection.onPause();
  }

  @Override
  public void onDestroy() {
    screenSection.onDestroy();
    performanceSection.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    screenSection.onSaveInstanceState(outState);
    performanceSection.onSaveInstanceState(outState);
  }

  /**
   * Initializes the UI components based on the values of the given {@code bookmark}.
   * <p>
   * If the {@code savedInstanceState} is not {@code null}, the 3G mode check box is not
   * initialized based on the {@code bookmark}.
   * 
   * @param bookmark the bookmark to load the data from
   * @param savedInstanceState the optional saved instance state
   */
  public void loadBookmark(Bookmark bookmark, Bundle savedInstanceState) {
    screenSection.populate(bookmark.get3gScreenConfiguration(), savedInstanceState);
    // Reads the flags with false. ConsoleSettingsPanel reads the same bookmark's flags with true.
    performanceSection.populate(bookmark.getPerformanceFlags(false), savedInstanceState);
    if (savedInstanceState == null) {
      enable3gCheckBox.setChecked(bookmark.isThreeGEnabled());
      // setChecked fires the listener only when the state changes. This call applies the enabled
      // state even when the box already had the bookmark's value.
      checkedListener.onCheckedChanged(enable3gCheckBox, bookmark.isThreeGEnabled());
    }
  }

  /**
   * Saves the data from the UI components to the given {@code bookmark}.
   * 
   * @param bookmark the bookmark where the data will be stored
   * @return the bookmark that was saved
   */
  public Bookmark saveBookmark(Bookmark bookmark) {
    BookmarkEditor editor = new BookmarkEditor(bookmark);
    // All three values are written whether or not 3G mode is on, so disabled sections still keep
    // their settings.
    editor.setThreeGEnabled(enable3gCheckBox.isChecked());
    editor.set3gScreen(screenSection.readConfiguration());
    editor.set3gPerformance(performanceSection.readFlags());
    editor.save();
    return bookmark;
  }

  @Override
  public boolean isEmpty() {
    // This panel never counts as empty.
    return false;
  }

  /** Enables or disables the view and, recursively, all of its children. */
  void setViewEnabled(View view, boolean enabled) {
    // Disabling a ViewGroup alone leaves its children enabled, so the walk goes down to every
    // descendant.
    view.setEnabled(enabled);
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        setViewEnabled(group.getChildAt(i), enabled);
      }
    }
  }
}
