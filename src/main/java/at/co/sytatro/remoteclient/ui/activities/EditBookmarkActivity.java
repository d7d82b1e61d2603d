/*
 * Edits a bookmark in add (action 1) or edit (action 2) mode; both read it from BookmarkStore by
 * the intent id, and any other action throws. The editor is split into five sections, navigated
 * from a side navigation fragment in two-pane layouts or from an action bar dropdown otherwise.
 * Section fragments join navigationFragments through onEditDeleted, which adds them before its
 * type check and keeps a typed reference, and leave through onEditSubmitted. On finishing, the
 * base class maps the fragments into the bookmark, and a new bookmark whose entry was dropped is
 * removed from the store.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ArrayAdapter;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.AbstractEditFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmark3GModeFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkAdvancedFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkConnectionFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkRemoteProgramFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditBookmarkSessionUiFragment;
import at.co.sytatro.remoteclient.ui.fragments.SideNavigationFragment;
import at.co.sytatro.remoteclient.ui.fragments.TabSource;

import com.actionbarsherlock.app.ActionBar;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class EditBookmarkActivity extends AbstractEditActivity implements TabSource {

	// edited bookmark
	private at.co.sytatro.remoteclient.bookmark.Bookmark bookmark;

	// injected repository
	@Inject
	private BookmarkStore bookmarkRepository;

	// navigation
	int navigationPosition = -1;
	private String[] navigationTitles;
	private SideNavigationFragment sideNavigation;
	private ArrayAdapter navigationAdapter;

	// fragments
	private final Set navigationFragments = Sets.newHashSet();

	// fragments
	EditBookmarkConnectionFragment connectionFragment;
	EditBookmarkSessionUiFragment sessionUiFragment;
	EditBookmarkRemoteProgramFragment remoteProgramFragment;
	EditBookmarkAdvancedFragment advancedFragment;
	EditBookmark3GModeFragment threeGModeFragment;

	// listeners
	ActionBar.OnNavigationListener navigationListener = new NavigationTabListener( this );

	@Override
	public Object getEditData() {
		return getBookmark();
	}

	public static Intent createEditIntent( Context context, String bookmarkId ) {
		Intent i = new Intent();
		// Both factories carry the bookmark id; only the action extra differs, 2 for edit and 1
		// for add.
		i.putExtra( "action", 2 );
		i.putExtra( "model.id", bookmarkId );
		i.setClass( context, EditBookmarkActivity.class );
		return i;
	}

	public static Intent createAddIntent( Context context, String bookmarkId ) {
		Intent i = new Intent();
		i.putExtra( "action", 1 );
		i.putExtra( "model.id", bookmarkId );
		i.setClass( context, EditBookmarkActivity.class );
		return i;
	}

	public static void startEdit( Activity parent, String bookmarkId ) {
		Intent i = createEditIntent( parent, bookmarkId );
		i.putExtra( "up_activity", parent.getClass().getName() );
		parent.startActivity( i );
	}

	public static void startAdd( Activity parent, String bookmarkId ) {
		Intent i = createAddIntent( parent, bookmarkId );
		i.putExtra( "up_activity", parent.getClass().getName() );
		parent.startActivity( i );
	}

	// lifecycle
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// This call comes before the first use of the injected bookmarkRepository below.
		AppConfig.register( this );

		// toast messages
		emptyNotSavedToast = StringResources.edit_bm_toast_empty_not_saved;
		savedToast = StringResources.edit_bm_toast_saved;
		cancelledToast = StringResources.edit_bm_toast_cancelled;

		// load bookmark
		if( action == 1 )
			bookmark = bookmarkRepository.read( getIntent()
					.getStringExtra( "model.id" ) );
		else if( action == 2 )
			bookmark = bookmarkRepository.read( getIntent()
					.getStringExtra( "model.id" ) );
		else
			throw new IllegalArgumentException();

		// navigation
		navigationTitles = new String[] { getString( StringResources.edit_bm_nav_connection ),
				getString( StringResources.edit_bm_nav_sessionui ),
				getString( StringResources.edit_bm_nav_remoteprogram ),
				getString( StringResources.edit_bm_nav_advanced ), getString( StringResources.edit_bm_nav_3gmode ) };

		ActionBar ab = getSupportActionBar();

		// On first start the side navigation fragment is placed; after recreation the fragment
		// manager brings it back, so only the saved position is read here, and onResume applies
		// it.
		if( twoPanes ) {
			// add left side fragment
			if( savedInstanceState == null ) {
				FragmentTransaction ta = getSupportFragmentManager().beginTransaction();
				sideNavigation = new SideNavigationFragment();
				ta.replace( ViewIds.menu_frame, sideNavigation );
				ta.commit();
			}
			else
				// restore previous selected navigation position
				navigationPosition = savedInstanceState.getInt( "current_navigation_position" );
		}
		else {
			// one pane navigation, remove title
			ab.setDisplayShowTitleEnabled( false );

			// enable dropdown navigation
			ab.setNavigationMode( ActionBar.NAVIGATION_MODE_LIST );

			// navigationAdapter is always null in a fresh instance, so the dropdown callbacks are
			// set on each creation.
			if( navigationAdapter == null ) {
				navigationAdapter = new ArrayAdapter<String>( ab.getThemedContext(),
						android.R.layout.simple_list_item_1, android.R.id.text1, navigationTitles );
				ab.setListNavigationCallbacks( navigationAdapter, navigationListener );
			}

			if( savedInstanceState != null )
				ab.setSelectedNavigationItem( savedInstanceState.getInt( "current_navigation_position" ) );

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restores a saved section in two-pane mode. Example: a saved position 3 is cleared to -1,
		// then setSelectedPosition(3) notifies the listener, sets the fourth title and stores 3
		// again.
		if( active && twoPanes && navigationPosition != -1 ) {
			int oldNavigationPosition = navigationPosition;
			navigationPosition = -1;
			setSelectedPosition( oldNavigationPosition );
		}
	}

	@Override
	protected void onPause() {
		// Computed before super.onPause, which reads it. It starts true and becomes false if any
		// registered non-null section has no changes, so an empty set leaves it true.
		if( action == 1 ) {
			readyToSave = true;
			for( Object obj : navigationFragments ) {
				AbstractEditFragment fragment = (AbstractEditFragment) obj;
				if( fragment != null && !fragment.hasChanges() ) {
					readyToSave = false;
				}
			}
		}

		super.onPause();

		// For a new bookmark, created is false here either because the base onPause dropped the
		// entry or because it was already false; the bookmark stored under the intent id is then
		// deleted.
		if( isFinishing() ) {
			// check if adding a bookmark has been canceled
			if( action == 1 && !created )
				// delete new bookmark from repository if cancelled
				bookmarkRepository.remove( bookmark.getId() );
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// Read back in onCreate, both by the two-pane restore and by the one-pane dropdown
		// selection.
		outState.putInt( "current_navigation_position", navigationPosition );
	}

	@Override
	public List getItems() {
		// This is a fixed-size view over navigationTitles in the order built in onCreate, so list
		// index equals section position 0 to 4.
		return Arrays.asList( navigationTitles );
	}

	@Override
	public void setSelectedPosition( int position ) {

		// navigationPosition starts at -1 for no section chosen; -1 falls back to the first
		// section.
		if( position == -1 )
			position = 0;

		// The position is passed both as the item position and as the item id.
		navigationListener.onNavigationItemSelected( position, position );
		setTitle( navigationTitles[position] );
		navigationPosition = position;
	}

	@Override
	public int getSelectedPosition() {
		return navigationPosition;
	}

	void showFragment( AbstractEditFragment fragment, boolean isNew ) {

		// One transaction hides every visible registered section, adds the target to the content
		// frame only when isNew, and shows it, so after commit only the target is left visible.
		FragmentTransaction ta = getSupportFragmentManager().beginTransaction();

		// hide all
		for( Object obj : navigationFragments ) {
			AbstractEditFragment f = (AbstractEditFragment) obj;

			if( f != null && !f.isHidden() )
				ta.hide( f );
		}

		if( isNew )
			ta.add( ViewIds.content_frame, fragment );

		ta.show( fragment );
		ta.commit();
	}

	// fragments
	@Override
	public void onEditDeleted( AbstractEditFragment fragment ) {
		navigationFragments.add( fragment );

		if( fragment instanceof EditBookmarkConnectionFragment )
			this.connectionFragment = (EditBookmarkConnectionFragment) fragment;
		else if( fragment instanceof EditBookmarkSessionUiFragment )
			this.sessionUiFragment = (EditBookmarkSessionUiFragment) fragment;
		else if( fragment instanceof EditBookmarkRemoteProgramFragment )
			this.remoteProgramFragment = (EditBookmarkRemoteProgramFragment) fragment;
		else if( fragment instanceof EditBookmarkAdvancedFragment )
			this.advancedFragment = (EditBookmarkAdvancedFragment) fragment;
		else if( fragment instanceof EditBookmark3GModeFragment )
			this.threeGModeFragment = (EditBookmark3GModeFragment) fragment;
		else
			throw new UnsupportedOperationException();
	}

	@Override
	public void onEditSubmitted( AbstractEditFragment fragment ) {
		navigationFragments.remove( fragment );
	}

	public at.co.sytatro.remoteclient.bookmark.Bookmark getBookmark() {
		return this.bookmark;
	}

	@Override
	protected void applyToFragments( Set fragments ) {
		// Each fragment maps into the same bookmark object; the return value of mapValue is not
		// used here.
		for( Object obj : fragments ) {
			AbstractEditFragment fragment = (AbstractEditFragment) obj;
			fragment.mapValue( getBookmark() );
		}
	}
}
