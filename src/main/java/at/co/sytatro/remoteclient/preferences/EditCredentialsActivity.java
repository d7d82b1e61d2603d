/*
 * Lets the user edit a username, password and domain in a private scratch preference file instead
 * of the app's default preferences. start packs the values into the intent, and onCreate seeds the
 * scratch file from it and binds the fields. finish reads the file back into the result along with
 * the unchanged id. The caller gets the edited values only through onActivityResult, with the
 * request code it passed to start.
 */
package at.co.sytatro.remoteclient.preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

/**
 * Edits one set of credentials through a scratch "temp_credentials" preference file and returns
 * id, username, password and domain as the activity result.
 */
public class EditCredentialsActivity extends AbstractSettingsActivity {

  /**
   * requestCode is used for startActivityForResult. An empty id stands for new credentials; the
   * id comes back unchanged in the result.
   */
  public static void start(Activity activity, int requestCode, String id, String username, String password, String domain, boolean upActivity) {
    // The extra keys here must match the ones onCreate and finish read.
    Intent i = new Intent(activity, EditCredentialsActivity.class);
    i.putExtra("id", id);
    i.putExtra("username", username);
    i.putExtra("password", password);
    i.putExtra("domain", domain);
    i.putExtra("up_activity", upActivity);
    activity.startActivityForResult(i, requestCode);
  }

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    setTitle(StringResources.edit_credentials_title);

    // don't use default preferences name!
    getPreferenceManager().setSharedPreferencesName("temp_credentials");
    // Name and mode are set before getSharedPreferences and addPreferencesFromResource, so both
    // use the scratch file.
    getPreferenceManager().setSharedPreferencesMode(MODE_PRIVATE);

    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
    // The scratch file is seeded from the intent only on a fresh start. After recreation it still
    // holds what the user typed.
    if (state == null) {
      // commit writes synchronously, so the seeded values are in the file before the preferences
      // are loaded below.
      prefs.edit()
          .putString("username", getIntent().getStringExtra("username"))
          .putString("password", getIntent().getStringExtra("password"))
          .putString("domain", getIntent().getStringExtra("domain"))
          .commit();
    }

    // now load the preferences
    addPreferencesFromResource(PreferenceIds.edit_credentials_preferences);

    // add summary binders: the password is never shown, the domain may stay empty
    bindBooleanPreference("username", false, false, prefs.getString("username", ""));
    bindBooleanPreference("password", false, true, prefs.getString("password", ""));
    bindBooleanPreference("domain", true, false, prefs.getString("domain", ""));

    finishOnUp = true;
  }

  /**
   * The result is set here, so back and up both return what the scratch file holds.
   */
  @Override
  public void finish() {
    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
    Intent result = createResultIntent();
    result.putExtra("id", getIntent().getStringExtra("id"));
    // Keys absent from the scratch file come back as empty strings.
    result.putExtra("username", prefs.getString("username", ""));
    result.putExtra("password", prefs.getString("password", ""));
    result.putExtra("domain", prefs.getString("domain", ""));
    // The result is always RESULT_OK, even when the user leaves without editing anything.
    setResult(Activity.RESULT_OK, result);
    super.finish();
  }

}
