/*
 * Lists the stored credentials of a bookmark, or of its gateway when started with the
 * gateway.credentials extra, and lets the user add, edit or delete entries. The screen is rebuilt
 * from the store on each resume: a new-credentials button first, then a category with one
 * preference per entry, keyed by its id. Tapping opens EditCredentialsActivity, whose result
 * returns to onActivityResult and is saved to the store; a long press offers delete.
 */
package at.co.sytatro.remoteclient.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import at.co.sytatro.remoteclient.bookmark.CredentialsStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.util.List;

public class ListCredentialsActivity extends AbstractBookmarkSettingsActivity {

  private PreferenceCategory storedCategory;
  
  private CredentialsStore credentialStore;
  
  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);
    
    // The store is chosen once here; every later read, add, save and delete goes to this same
    // store.
    if (getIntent().getBooleanExtra("gateway.credentials", false))
    {
      credentialStore = bookmark.getGatewayCredentialStore();
    }
    else
    {
      credentialStore = bookmark.getCredentialStore();
    }

    addPreferencesFromResource(PreferenceIds.list_credentials_preferences);

    registerForContextMenu(getListView());
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    reloadCredentials();
  }

  private void reloadCredentials() {
    // Clearing the screen first keeps rows from being added twice when the activity resumes again.
    getPreferenceScreen().removeAll();
    
    Preference newCredentialsBtn = new Preference(this);
    newCredentialsBtn.setTitle(getString(StringResources.bmpref_credentials_new_credentials));
    newCredentialsBtn.setOnPreferenceClickListener(new NewCredentialsClickListener(this));
    
    getPreferenceScreen().addPreference(newCredentialsBtn);

    storedCategory = new PreferenceCategory(this);
    storedCategory.setTitle(getString(StringResources.bmpref_credentials_stored_credentials));
    getPreferenceScreen().addPreference(storedCategory);

    List<Credentials> allCredentials = credentialStore.getAllCredentials();
    
    for (Credentials credentials : allCredentials) {
      Preference p = new Preference(this);
      p.setKey(credentials.id);
      p.setTitle(credentials.username);
      p.setOnPreferenceClickListener(new EditCredentialsClickListener(this, credentials));
      storedCategory.addPreference(p);
    }
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      menu.add(0, 1, 0, StringResources.delete);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
      switch (item.getItemId()) {
      case 1:
        // Positions count list rows: 0 is the new-credentials button and 1 the category header, so
        // stored entries start at 2; position 3, for example, is index 1 in the category.
        if (info.position >= 2) { // didn't click the first ones:
            String credentialsId = storedCategory.getPreference(info.position - 2).getKey();
            credentialStore.removeCredentialsById(credentialsId);
            reloadCredentials();
        }
          return true;
      }

      return super.onContextItemSelected(item);
  }    
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode,
      Intent input) {
    super.onActivityResult(requestCode, resultCode, input);
    
    if (resultCode == RESULT_OK) {
      String username = input.getStringExtra("username");
      // A blank or whitespace-only username discards the result, so no entry is created and no
      // existing one is changed.
      if (!username.trim().equals(""))
      {
        String id = input.getStringExtra("id");
        // New entry
        if (id.equals(""))
        {
          // An empty id comes from NewCredentialsClickListener; an empty entry is added to obtain
          // an id, and if it is the only entry it becomes the current credentials.
          id = credentialStore.addCredentials("", "", "");
          if (credentialStore.getAllCredentials().size() == 1)
          {
        	  credentialStore.setCurrent(id);
          }
        }
        credentialStore.saveCredentials(id, 
            username, 
            input.getStringExtra("password"), 
            input.getStringExtra("domain"));
      }
      // Called for every OK result, whether or not anything was saved.
      handleUpPressed(input);
    }
  }
  
  
}
