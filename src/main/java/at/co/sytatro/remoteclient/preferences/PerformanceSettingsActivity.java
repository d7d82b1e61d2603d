/*
 * Edits a PerformanceFlags value passed in an intent by copying it into the scratch preference
 * file temp_performance, letting the preference screen change that file, and reading the flags
 * back out of it. finish() always sets RESULT_OK with the current flags, so the caller receives
 * them under the given request code on every path through finish().
 */
package at.co.sytatro.remoteclient.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import at.co.sytatro.remoteclient.bookmark.PerformanceFlags;
import at.co.sytatro.remoteclient.resources.PreferenceIds;

public class PerformanceSettingsActivity extends AbstractSettingsActivity {

  public static void start(Activity activity, int resultCode, String title, PerformanceFlags performanceFlags, boolean upActivity) {
    Intent i = new Intent(activity, PerformanceSettingsActivity.class);
    i.putExtra("title", title);
    i.putExtra("flags", performanceFlags);
    i.putExtra("up_activity", upActivity);
    activity.startActivityForResult(i, resultCode);
  }

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    
    // don't use default preferences name!
    getPreferenceManager().setSharedPreferencesName("temp_performance");
    // set read defaults
    getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);

    PerformanceFlags flags = getIntent().getParcelableExtra("flags");
    // The intent's flags are written first; after a recreation the saved state's flags overwrite
    // them, so edits made before the restart are kept.
    flags.save(getPreferenceManager().getSharedPreferences(), "");
    if (savedState != null) {
      flags = (PerformanceFlags)savedState.getParcelable("flags");
      flags.save(getPreferenceManager().getSharedPreferences(), "");
    }
        
    // now load the preferences
    addPreferencesFromResource(PreferenceIds.performance_preferences);

    setTitle(getIntent().getStringExtra("title"));
    
    finishOnUp = true;
  }
  
  private void saveResult() {
    Intent result = createResultIntent();
    result.putExtra("flags", new PerformanceFlags(getPreferenceManager().getSharedPreferences(), "", false));
    setResult(Activity.RESULT_OK, result);
  }
  
  @Override
  protected void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    state.putParcelable("flags", new PerformanceFlags(getPreferenceManager().getSharedPreferences(), "", false));
  }
  
  @Override
  public void finish() {
    saveResult();
    super.finish();
  }

}
