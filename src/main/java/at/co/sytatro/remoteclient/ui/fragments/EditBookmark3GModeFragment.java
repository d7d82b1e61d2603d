/*
 * Editor page for the 3G mode display settings. It inflates its layout and hands the view to a
 * DisplaySettingsPanel, which AbstractEditFragment then populates, saves and pauses as the
 * fragment lifecycle runs.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.ui.bookmarkeditor.DisplaySettingsPanel;

public class EditBookmark3GModeFragment extends AbstractEditFragment {
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view=inflater.inflate( Layouts.frag_edit_bookmark_3gmode, container, false);
		// Must be assigned here, because AbstractEditFragment.onActivityCreated, which runs
		// afterwards, uses editor.
		editor=new DisplaySettingsPanel( getSherlockActivity(), view, savedInstanceState );
		return view;
	}
	
}
