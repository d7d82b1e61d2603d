/*
 * Base class for the bookmark editor pages. Each subclass creates the SettingsEditor in
 * onCreateView, and this class drives that editor through the fragment lifecycle: it populates it
 * with the host's edit data once the activity is created, resumes and pauses it with the fragment,
 * destroys it with the view, and saves its state. The host activity must implement
 * EditFragmentCallback, which supplies the edit data and receives the fragment's notifications.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.ui.bookmarkeditor.SettingsEditor;

public class AbstractEditFragment extends SherlockFragment {
	
	protected EditFragmentCallback callbacks;
	protected SettingsEditor editor;

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		callbacks=(EditFragmentCallback)activity;
		callbacks.onEditCreated( this );
		callbacks.onEditDeleted( this );
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.register(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// editor is assigned in the subclass's onCreateView, which runs before onActivityCreated,
		// so it is already set here.
		AppConfig.register( editor );
		// state is the editor's own bundle, saved under "settings_view" in onSaveInstanceState, or
		// null when the fragment is created for the first time.
		Bundle state=savedInstanceState != null
			? savedInstanceState.getBundle( "settings_view" )
			: null;
		editor.populate( callbacks.getEditData(), state );
	}
	
	@Override
	public void onResume() {
		super.onResume();
		editor.onResume();
	}
	
	@Override
	public void onPause() {
		editor.onPause();
		super.onPause();
	}
	
	@Override
	public void onDestroyView() {
		editor.onDestroy();
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		callbacks.onEditSubmitted(this);
		callbacks.onEditChanged(this);
		callbacks=null;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// The editor writes into its own nested bundle, so its keys cannot collide with the
		// fragment's saved state.
		Bundle state=new Bundle();
		editor.onSaveInstanceState( state );
		outState.putBundle( "settings_view", state );
	}

	public Object mapValue( Object value ) {
		return editor.collect( value );
	}

	public boolean hasChanges() {
		return editor.isEmpty();
	}
}
