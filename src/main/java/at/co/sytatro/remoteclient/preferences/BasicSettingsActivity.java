/*
 * Shows and edits one bookmark's basic settings through preferences loaded from a resource; the
 * bookmark field comes from the base class. onCreate binds the summaries and attaches listeners
 * once, and onResume refills the credentials choices and the screen summary each time the screen
 * returns to the front. The hostname and credentials change listeners call back into
 * setHostnameSummary and setCredentialsSummary. The screen sub-screen hands its
 * ScreenConfiguration back through onActivityResult, which saves it before onResume shows its
 * display name.
 */
package at.co.sytatro.remoteclient.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.util.List;

/**
 * The first settings screen of a bookmark: label, host, port, proxy, gateway and the current
 * credentials, with the items that open the screen, advanced, gateway and credentials screens.
 */
public class BasicSettingsActivity extends AbstractBookmarkSettingsActivity {

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    setTitle(StringResources.edit_bookmark_title);

    addPreferencesFromResource(PreferenceIds.bookmark_preferences);

    // add summary binders
    bindBooleanPreference("label", true, false, bookmark.getLabel());
    // The summary is set from the stored host once here; after that the listener keeps it in step
    // with each accepted edit.
    Preference hostname = findPreference("hostname");
    hostname.setOnPreferenceChangeListener(new HostnameChangeListener(this));
    setHostnameSummary(hostname, bookmark.getHostname());
    // The range listener rejects port entries outside 0..65535, so they are never stored.
    bindRangePreference("port", 0, 65535, bookmark.getPort());
    // Only the change listener is attached here; the entries of this list are filled in onResume,
    // which runs after onCreate.
    findPreference("credentials.current").setOnPreferenceChangeListener(new CredentialsChangeListener(this));

    findPreference("credentials.manage").setOnPreferenceClickListener(new OpenCredentialsListener(this));
    findPreference("screen").setOnPreferenceClickListener(new ScreenSettingsOpenListener(this));
    findPreference("gateway").setOnPreferenceClickListener(new GatewaySettingsOpenListener(this));
    findPreference("advanced").setOnPreferenceClickListener(new AdvancedOpenListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Rebuilt on every resume, so credentials added or removed in ListCredentialsActivity show up
    // on return. Index 0 is "connect without credentials", stored as the empty id.
    List<Credentials> allCredentials = bookmark.getCredentialStore().getAllCredentials();
    // With two stored credentials both arrays hold three slots: 0 for the no-credentials choice,
    // and 1 and 2 for the two entries in store order.
    String[] labels = new String[allCredentials.size() + 1];
    String[] ids = new String[allCredentials.size() + 1];
    labels[0] = getString(StringResources.bmpref_credentials_connect_without);
    ids[0] = "";
    int i = 0;
    for (Credentials c : allCredentials) {
      // i is raised before use, so stored credentials fill indexes 1 onward and never overwrite
      // slot 0.
      i++;
      labels[i] = c.username;
      ids[i] = c.id;
    }
    ListPreference p = (ListPreference) findPreference("credentials.current");
    p.setEntries(labels);
    p.setEntryValues(ids);
    // A removed current entry was reset to "" by the store; the list shows that choice.
    p.setValue(bookmark.getCredentialStore().getCurrentId());
    setCredentialsSummary(p, bookmark.getCredentialStore().getCurrentId());

    // Refreshed here as well because onActivityResult, which saves a new screen configuration,
    // runs before onResume.
    findPreference("screen").setSummary(bookmark.getScreenConfiguration().getDisplayName());
  }

  /**
   * The host summary shows the host name, or the missing hint while it is blank.
   */
  void setHostnameSummary(Preference p, String hostname) {
    // trim() makes a host of only spaces show the missing hint as well.
    p.setSummary("".equals(hostname.trim()) ? getString(StringResources.summary_missing) : hostname);
  }

  /**
   * An empty id means no credentials are used; any other id shows that entry's username.
   */
  void setCredentialsSummary(Preference p, String id) {
    if (id.equals("")) {
      p.setSummary(getString(StringResources.bmpref_credentials_connect_without));
    } else {
      Credentials c = bookmark.getCredentialStore().getCredentials(id);
      p.setSummary(c.username);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results other than RESULT_OK, such as a cancelled sub-screen, change nothing here.
    if (resultCode == Activity.RESULT_OK) {
      // Request code 0 is the screen settings started by ScreenSettingsOpenListener.
      if (requestCode == 0) {
        ((ScreenConfiguration) data.getParcelableExtra("screen")).save(bookmark.getPreferences(), "screen.");
      }
      // Runs for every OK result, whatever the request code, after any screen configuration has
      // been saved.
      handleUpPressed(data);
    }
  }
}
