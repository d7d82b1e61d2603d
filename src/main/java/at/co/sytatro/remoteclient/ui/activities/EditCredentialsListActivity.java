/*
 * Shows a list of credentials as preferences and lets the user add, replace or delete entries,
 * handing the updated CredentialsList back as the result when the activity finishes. The list
 * arrives as a parcelable intent extra and is kept in the saved bundle across recreation. Every
 * change builds a new instance. refreshList rebuilds the whole preference screen from it on resume
 * and after deletes. Results carrying username, password, domain and id extras arrive in
 * onActivityResult.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsList;
import at.co.sytatro.remoteclient.preferences.AbstractSettingsActivity;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;

import java.util.List;
import java.util.UUID;

public class EditCredentialsListActivity extends AbstractSettingsActivity {

	private CredentialsList credentials;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		addPreferencesFromResource( PreferenceIds.list_credentials_preferences );

		// After recreation the bundle copy is used, so changes made before recreation are kept.
		if( savedInstanceState == null )
			credentials = getIntent().getParcelableExtra( "credentials" );
		else
			credentials = savedInstanceState.getParcelable( "credentials" );

		registerForContextMenu( getListView() );
		finishOnUp = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		outState.putParcelable( "credentials", credentials );
	}

	/**
	 * The rebuilt screen fixes list positions: 0 is the new-credentials button, 1 is the category,
	 * and stored entries start at 2 in list order.
	 */
	private void refreshList() {
		// remove all preferences
		getPreferenceScreen().removeAll();

		// add new-button
		Preference btn = new Preference( this );
		btn.setTitle( getString( StringResources.bmpref_credentials_new_credentials ) );
		btn.setOnPreferenceClickListener( new NewCredentialsClickListener( this ) );
		getPreferenceScreen().addPreference( btn );

		// add list
		PreferenceCategory cat = new PreferenceCategory( this );
		cat.setTitle( getString( StringResources.bmpref_credentials_stored_credentials ) );
		getPreferenceScreen().addPreference( cat );

		for( Credentials cr : (List<Credentials>) credentials.getItems() ) {
			btn = new Preference( this );
			btn.setTitle( cr.username );
			btn.setOnPreferenceClickListener( new CredentialsClickListener( this, cr ) );
			cat.addPreference( btn );
		}
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {

		// delete
		super.onCreateContextMenu( menu, v, menuInfo );
		menu.add( 0, 1, 0, StringResources.delete );

	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch( item.getItemId() ) {
			case 1:
				// do not remove button
				if( info.position != 0 ) {
					// List position minus 2 gives the index in the credentials list. Example: the
					// first stored entry sits at position 2 and removes index 0.
					credentials = credentials.toBuilder().removeAt( info.position - 2 ).build();
					refreshList();
				}
				return true;
			default:
				return super.onContextItemSelected( item );
		}
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {

		super.onActivityResult( requestCode, resultCode, data );

		if( resultCode == RESULT_OK ) {
			String username = data.getStringExtra( "username" );

			// A blank or whitespace-only username skips the change, but handleUpPressed below
			// still runs.
			if( !username.trim().equals( "" ) ) {

				// create or edit item
				String id = data.getStringExtra( "id" );
				String password = data.getStringExtra( "password" );
				String domain = data.getStringExtra( "domain" );
				Credentials entry;

				// An empty id marks a new entry, which gets a random UUID.
				if( id.equals( "" ) ) {
					id = UUID.randomUUID().toString();
					entry = new Credentials( id, username, password, domain );
					// The first entry added to an empty list is also selected.
					if( credentials.getItems().size() == 0 )
						credentials = credentials.toBuilder().addAndSelect( entry ).build();
					else
						credentials = credentials.toBuilder().add( entry ).build();
				}
				else {
					entry = new Credentials( id, username, password, domain );
					credentials = credentials.toBuilder().replace( entry ).build();

				}
			}

			handleUpPressed( data );
		}

	}

	@Override
	public void finish() {

		// Every finish returns RESULT_OK with the current list, whichever way the screen is left.
		Intent intent = createResultIntent();
		intent.putExtra( "credentials", credentials );
		setResult( RESULT_OK, intent );

		super.finish();
	}

}
