/*
 * Builds the advanced settings screen of one bookmark on top of the base class. After
 * super.onCreate has pointed the preferences at the bookmark's file, it inflates the XML, fills
 * summaries from the bookmark's current values and wires three items to editor screens. Those
 * editors return parcelled flags or screen settings. onActivityResult writes them back into the
 * bookmark's preferences by request code, then passes the result on for the up chain.
 */
package at.co.sytatro.remoteclient.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import at.co.sytatro.remoteclient.bookmark.PerformanceFlags;
import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import org.bravitra.android.commons.PreferenceSummaryBinder;

/**
 * Advanced settings of one bookmark: user interface, connection and remote program options, and
 * the items that open the performance flags (main and 3G) and the 3G screen settings.
 */
public class AdvancedSettingsActivity extends AbstractBookmarkSettingsActivity {

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    setTitle(StringResources.advanced_settings_title);

    // Must follow super.onCreate, which sets the preferences file that the inflated widgets read
    // and write.
    addPreferencesFromResource(PreferenceIds.advanced_preferences);

    // add summary binders
    PreferenceSummaryBinder binder = new PreferenceSummaryBinder(getPreferenceScreen());
    binder.setPreferenceValue("advanced.ui.border", bookmark.getBorderSetting());
    binder.setPreferenceValue("advanced.connection.security", bookmark.getSecurityLevelSetting());
    binder.setPreferenceValue("advanced.connection.sound", bookmark.getSoundSetting());
    binder.setPreferenceValue("advanced.connection.keyboard", bookmark.getKeyboardTypeSetting());
    binder.setPreferenceValue("advanced.connection.keyboardlocale", bookmark.getKeyboardLocaleSetting());
    binder.setPreferenceValue("advanced.connection.autoreconnect", bookmark.getAutoReconnectSetting());
    // The client hostname is bound with optional false, while the three remote program fields
    // below are bound as optional.
    bindBooleanPreference("advanced.connection.clienthostname", false, false, bookmark.getClientHostname());
    bindBooleanPreference("advanced.remote.program", true, false, bookmark.getRemoteProgram());
    bindBooleanPreference("advanced.remote.args", true, false, bookmark.getRemoteArgs());
    bindBooleanPreference("advanced.remote.workingdir", true, false, bookmark.getRemoteWorkingDir());

    findPreference("advanced.performance").setOnPreferenceClickListener(new AdvancedPerformanceListener(this));
    findPreference("advanced.3g.performance").setOnPreferenceClickListener(new Advanced3gPerformanceListener(this));
    findPreference("advanced.3g.screen").setOnPreferenceClickListener(new Advanced3gScreenListener(this));
  }

  /**
   * 1 opens the main performance flags, 2 the 3G ones; the number is also the request code that
   * onActivityResult matches.
   */
  void startPerformanceSettings(int which) {
    // Any value other than 1 is treated as 3G. For example, 2 gives main false, so the editor gets
    // the 3G title and getPerformanceFlags(false).
    boolean main = which == 1;
    // The last argument tells the editor whether up is shown, handed on as createBookmarkIntent
    // does.
    PerformanceSettingsActivity.start(this, which,
        getString(main ? StringResources.performance_settings_title : StringResources.performance_3g_settings_title),
        bookmark.getPerformanceFlags(main), getIntent().hasExtra("up_activity"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results other than RESULT_OK are ignored, so a cancelled editor changes nothing and doesn't
    // take part in the up chain.
    if (resultCode == Activity.RESULT_OK) {
      // The edited values are written under the keys that Bookmark reads them from.
      switch (requestCode) {
        case 1:
          ((PerformanceFlags) data.getParcelableExtra("flags")).save(bookmark.getPreferences(), "advanced.performance.");
          break;
        case 2:
          ((PerformanceFlags) data.getParcelableExtra("flags")).save(bookmark.getPreferences(), "advanced.3g.performance.");
          break;
        // Code 3 carries a ScreenConfiguration under "screen" rather than flags, and it is saved
        // under the 3G screen prefix.
        case 3:
          ((ScreenConfiguration) data.getParcelableExtra("screen")).save(bookmark.getPreferences(), "advanced.3g.screen.");
          break;
      }
      // Runs for every OK result, including code 10 and any unknown code, so an up press in any
      // child screen closes this one too.
      handleUpPressed(data);
    }
  }
}
