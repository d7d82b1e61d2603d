/*
 * Shows the global settings screen and lets the framework store the user's changes in the private
 * "global" file that GlobalPreferences reads. Defaults from the layout are written once, guarded
 * by a stored flag, before the screen is loaded; list summaries are then filled from the current
 * values, and the scrolling speed bar gets a formatter that turns its value into a label.
 */
package at.co.sytatro.remoteclient.preferences;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.view.MenuItem;

import org.bravitra.android.commons.PreferenceSummaryBinder;
import org.bravitra.android.commons.ProgressBarPreference;

import at.co.sytatro.remoteclient.resources.ArrayIds;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

public class GlobalSettingsActivity extends AbstractSettingsActivity {
  
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    
    // set read defaults
    getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);
    // don't use default preferences name!
    getPreferenceManager().setSharedPreferencesName("global");

    // The flag is stored before the defaults are applied, so this runs once per data file;
    // setDefaultValues fills only keys that have no value yet and leaves the user's choices alone.
    if (!getPreferenceManager().getSharedPreferences().getBoolean("has_defaults_set", false)) {
        getPreferenceManager().getSharedPreferences().edit().putBoolean("has_defaults_set", true).commit();
        PreferenceManager.setDefaultValues(this, "global", MODE_PRIVATE, PreferenceIds.global_preferences, true);
    }
    
    addPreferencesFromResource(PreferenceIds.global_preferences);
    
    GlobalPreferences globalOptions = new GlobalPreferences(this);
    PreferenceScreen screen = getPreferenceScreen();

    PreferenceSummaryBinder binder = new PreferenceSummaryBinder(screen);
    binder.setPreferenceValue(GlobalPreferences.PROPERTY_KEY_REPEAT, globalOptions.getKeyRepeatSetting());
    binder.setPreferenceValue(GlobalPreferences.PROPERTY_HARDWARE_KEYBOARD_MODE, globalOptions.getHardwareKeyboardMode());
    binder.setPreferenceValue(GlobalPreferences.PROPERTY_SCOPE, globalOptions.getScope());
    binder.setPreferenceValue(GlobalPreferences.PROPERTY_BACKGROUND, globalOptions.getBackground());
    
    String[] speedSummaries = getResources().getStringArray(ArrayIds.global_scrollingspeed_summaries);
    String speedFormat = getString(StringResources.global_scrollingspeed_summary);
    ProgressBarPreference p = (ProgressBarPreference)findPreference(GlobalPreferences.PROPERTY_SCROLLING_SPEED);
    // SpeedSummaryProvider picks a label from speedSummaries for the bar value and inserts it into
    // speedFormat.
    p.setValueFormatter(new SpeedSummaryProvider(this, speedSummaries, speedFormat));
    
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

@Override
public boolean onOptionsItemSelected(MenuItem item) {
  // Handle item selection
  switch (item.getItemId()) {
      // The action bar home button, enabled at the end of onCreate, closes this screen.
      case android.R.id.home:
          this.finish();
          return true;
      default:
          return super.onOptionsItemSelected(item);
  }
}

}
