/*
 * Edits a ScreenConfiguration passed in an intent through the scratch preference file temp_screen:
 * the configuration is written to the file, the layout is loaded on top of it, and finish()
 * rebuilds a configuration from the file and returns it as RESULT_OK. On recreation the saved
 * instance state, not the intent, supplies the values, so edits survive. The filtering option is
 * removed unless the caller asked for it.
 */
package at.co.sytatro.remoteclient.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;

import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import org.bravitra.android.commons.PreferenceSummaryBinder;

/**
 * Settings activity for screen options.
 */
public class ScreenSettingsActivity extends AbstractSettingsActivity {
  
  /**
   * resultCode is the request code given to startActivityForResult; the listeners use 0 for the
   * main screen and 3 for the 3G screen.
   */
  public static void start(Activity activity, int resultCode, String title, ScreenConfiguration configuration, boolean withFiltering, boolean upActivity) {
    Intent i = new Intent(activity, ScreenSettingsActivity.class);
    i.putExtra("title", title);
    i.putExtra("screen", configuration);
    i.putExtra("enableFilterFlag", withFiltering);
    i.putExtra("up_activity", upActivity);

    // start activity and forward result of settings activity to the activity which called this
    // method by using the given request code.
    activity.startActivityForResult(i,resultCode);
  }
  
  PreferenceSummaryBinder preferenceHelper;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    
    setTitle(getIntent().getStringExtra("title"));

    // don't use default preferences name!
    getPreferenceManager().setSharedPreferencesName("temp_screen");
    // set read defaults
    getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);

    ScreenConfiguration screenPrefs = null;
    if (state == null) {
      screenPrefs = getIntent().getParcelableExtra("screen");      
    } else {
      screenPrefs = state.getParcelable("screen");
    }
    // Must run before addPreferencesFromResource so the preferences read these values from the
    // file.
    screenPrefs.save(getPreferenceManager().getSharedPreferences(), "");

    // now load the preferences
    addPreferencesFromResource(PreferenceIds.screen_preferences);

    // add summary binders
    preferenceHelper = new PreferenceSummaryBinder(getPreferenceScreen());
    
    // Colors go through the binder, resolution through its own listener, and width and height
    // through range checks that accept 0 up to Integer.MAX_VALUE.
    preferenceHelper.setPreferenceValue("colors", ""+screenPrefs.colorDepth);
    bindResolution();
    bindRangePreference("resolution.width", 0, Integer.MAX_VALUE, screenPrefs.width);
    bindRangePreference("resolution.height", 0, Integer.MAX_VALUE, screenPrefs.height);

    if (!getIntent().getBooleanExtra("enableFilterFlag", false))
      getPreferenceScreen().removePreference(findPreference("filtering"));

    finishOnUp = true;
  }
  
  private void bindResolution() {
    ListPreference resolution = (ListPreference)findPreference("resolution");
    resolution.setOnPreferenceChangeListener(new ResolutionPreferenceListener(this)); 
    // Calls the listener once by hand with the current value, so its effect applies to the stored
    // choice before the user changes anything.
    resolution.getOnPreferenceChangeListener().onPreferenceChange(resolution, resolution.getValue());
    
  }
  
  @Override
  protected void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    state.putParcelable("screen", new ScreenConfiguration(getPreferenceManager().getSharedPreferences(), "", false));
  }

  @Override
  public void finish() {
    Intent result = createResultIntent();
    result.putExtra("screen", new ScreenConfiguration(getPreferenceManager().getSharedPreferences(), "", false));
    setResult(Activity.RESULT_OK, result);
    super.finish();
  }
  
}
