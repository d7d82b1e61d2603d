/*
 * Maps seven performance flags one-to-one onto checkboxes. populate copies a PerformanceFlags
 * object into the boxes, and readFlags builds a new object from their current state. collect is
 * not overridden, so callers use readFlags, because the inherited collect throws. The lifecycle
 * methods are empty.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.bookmark.PerformanceFlags;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class PerformanceEditor extends SettingsEditor {

  /**
   * populate expects a PerformanceFlags; any other type fails the cast.
   */
  @Override
  public void populate(Object settings, Bundle savedInstanceState) {
    fillFields((PerformanceFlags) settings, savedInstanceState);
  }

  /**
   * Each checkbox matches one PerformanceFlags field; fillFields sets it from that field and
   * readFlags writes it back.
   */
  private final CheckBox wallpaperCheck;
  private final CheckBox windowDragCheck;
  private final CheckBox menuAnimCheck;
  private final CheckBox cursorEffectsCheck;
  private final CheckBox themesCheck;
  private final CheckBox fontSmoothingCheck;
  private final CheckBox desktopEffectsCheck;

  public PerformanceEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    wallpaperCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_wallpaper);
    windowDragCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_windowdrag);
    menuAnimCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_menuanim);
    cursorEffectsCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_cursoreffects);
    themesCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_themes);
    fontSmoothingCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_fontsmoothing);
    desktopEffectsCheck = (CheckBox) settingsPanel.findViewById(R.id.perf_desktopeffects);
  }

  @Override
  public void onResume() {}

  @Override
  public void onPause() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {}

  public void fillFields(PerformanceFlags flags, Bundle savedInstanceState) {
    // Only a fresh start copies the flags; after recreation the checkboxes are left untouched.
    if(savedInstanceState == null) {
      wallpaperCheck.setChecked(flags.wallpaper);
      windowDragCheck.setChecked(flags.windowDrag);
      menuAnimCheck.setChecked(flags.menuAnimation);
      cursorEffectsCheck.setChecked(flags.cursorEffects);
      themesCheck.setChecked(flags.themes);
      fontSmoothingCheck.setChecked(flags.fontSmoothing);
      desktopEffectsCheck.setChecked(flags.desktopEffects);
    }
  }

  /**
   * Returns a new PerformanceFlags on each call rather than changing the object given to populate.
   */
  public PerformanceFlags readFlags() {
    PerformanceFlags flags = new PerformanceFlags();
    flags.wallpaper = wallpaperCheck.isChecked();
    flags.windowDrag = windowDragCheck.isChecked();
    flags.menuAnimation = menuAnimCheck.isChecked();
    flags.cursorEffects = cursorEffectsCheck.isChecked();
    flags.themes = themesCheck.isChecked();
    flags.fontSmoothing = fontSmoothingCheck.isChecked();
    flags.desktopEffects = desktopEffectsCheck.isChecked();
    return flags;
  }

  /**
   * Always false, since the checkboxes give every flag a value.
   */
  @Override
  public boolean isEmpty() {
    return false;
  }
}
