/*
 * Edits a bookmark's gateway settings: hostname, a port limited to 0 to 65535, and which stored
 * gateway credentials are current. onCreate loads the layout and attaches listeners; onResume
 * rebuilds the credentials choice list each time the activity returns, so entries added or removed
 * in the credentials list screen show up. updateSummary is shared with GatewayChangeListener to
 * show the chosen entry's username.
 */
package at.co.sytatro.remoteclient.preferences;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.util.List;

public class GatewaySettingsActivity extends AbstractBookmarkSettingsActivity {
  
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    
    addPreferencesFromResource(PreferenceIds.gateway_preferences);

    // add summary binders
    bindBooleanPreference("gateway.tsg.hostname", false, false, bookmark.getGatewayHostname());
    bindRangePreference("gateway.tsg.port", 0, 65535, bookmark.getGatewayPort());

    findPreference("gateway.credentials.manage").setOnPreferenceClickListener(new GatewayCredentialsListener(this));
    findPreference("gateway.credentials.current").setOnPreferenceChangeListener(new GatewayChangeListener(this));
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    List<Credentials> allCredentials = bookmark.getGatewayCredentialStore().getAllCredentials();
    // The arrays have one slot more than the store because index 0 holds the fixed connect-without
    // entry; two stored credentials, for example, give arrays of length 3 with the stored ones at
    // 1 and 2.
    String[] labels = new String[allCredentials.size() + 1];
    String[] ids = new String[allCredentials.size() + 1];
    
    labels[0] = getString(StringResources.bmpref_credentials_connect_without);
    ids[0] = "";
    int i = 0;
    for (Credentials c : allCredentials)
    {
      i++;
      labels[i] = c.username;
      ids[i] = c.id;
    }
    ListPreference p = (ListPreference)findPreference("gateway.credentials.current");
    p.setEntries(labels);
    p.setEntryValues(ids);
    updateSummary(p, bookmark.getGatewayCredentialStore().getCurrentId());

  }
  
  void updateSummary(Preference p, String id) {
    // An empty id stands for the connect-without entry; any other id is looked up in the gateway
    // store to show its username.
    if (id.equals("")) {
      p.setSummary(getString(StringResources.bmpref_credentials_connect_without));
    } else {
      Credentials c = bookmark.getGatewayCredentialStore().getCredentials(id);
      p.setSummary(c.username);
    }
  }
}
