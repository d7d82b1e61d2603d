/*
 * Hosts the bookmark pages in a swipeable pager and owns the options menu shared by them, with add
 * and search items. Search is wired to listeners that receive this fragment, and menu selections
 * are forwarded to the page currently shown. The host activity must supply a
 * PageSelectionListener. While the fragment is started, it is registered there as the action-mode
 * callback, and paging is switched off during an action mode so the pager stays on the page being
 * selected from. That paging flag is saved and restored with the instance state.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.Menus;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.view.ActionModeCallback;
import at.co.sytatro.remoteclient.ui.view.ExtendedViewPager;
import org.bravitra.android.commons.ActivityProvider;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

public class BookmarkTabsFragment extends SherlockFragment implements ActionModeCallback {

	BookmarkTabsPagerAdapter pagerAdapter;
	PageSelectionListener controller;
	private ExtendedViewPager pager;
	private Menu optionsMenu;
	private final ActivityProvider activityProvider = new ActivityProvider(this);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Tells the host that this fragment is shown; onDetach reports the opposite through
		// hideFragment.
		controller=activityProvider.unwrapActivity( activity, PageSelectionListener.class );
		controller.showFragment( this );
	}

	@Override
	public void onCreate( Bundle savedState ) {
		super.onCreate( savedState );
		setHasOptionsMenu( true );
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( Layouts.frag_bookmark_tabs, container, false );
		// The child fragment manager makes the page fragments belong to this fragment instead of
		// the activity.
		pagerAdapter=new BookmarkTabsPagerAdapter( this, getActivity(), getChildFragmentManager() );
		pager=(ExtendedViewPager)view.findViewById( ViewIds.pager );
		pager.setAdapter( pagerAdapter );
		if( savedInstanceState != null ) {
			// Restores whether paging was allowed, for example false if the state was saved during
			// an action mode; the default is true when the key is missing.
			pager.setAllowPaging( savedInstanceState.getBoolean( "viewpager_allow_paging", true ) );
		}
		return view;
	}


	@Override
	public void onActivityCreated( Bundle savedState ) {
		super.onActivityCreated( savedState );
	}

	@Override
	public void onStart() {
		super.onStart();
		// The fragment is registered only between onStart and onStop, so action modes outside that
		// window do not toggle the pager.
		controller.addActionModeCallback( this );
	}

	@Override
	public void onStop() {
		super.onStop();
		controller.removeActionModeCallback( this );
	}

	@Override
	public void onSaveInstanceState( Bundle state ) {
		super.onSaveInstanceState( state );
		// Saved so that a recreated pager keeps paging disabled if an action mode was running.
		state.putBoolean( "viewpager_allow_paging", pager.isPagingAllowed() );
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		pagerAdapter=null;
		pager=null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		optionsMenu=null;
	}

	@Override
	public void onDetach() {
		controller.hideFragment( this );
		controller=null;
		super.onDetach();
	}

	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu, inflater );
		// Kept so that refreshOptionsMenu can prepare this menu directly.
		optionsMenu=menu;
		inflater.inflate( Menus.bookmark_tabs_options, menu );
		MenuItem searchItem = menu.findItem( ViewIds.menu_search_bookmark );
		// The action view is cast to the ActionBarSherlock SearchView. Both the query listener and
		// the expand/collapse listener receive this fragment.
		View item = searchItem.getActionView();
		((SearchView)item).setOnQueryTextListener( new BookmarkSearchListener(this) );
		searchItem.setOnActionExpandListener( new BookmarkSearchCollapseListener( this ) );
	}

	@Override
	public void onPrepareOptionsMenu( Menu menu ) {
		super.onPrepareOptionsMenu( menu );
		// Only the favourites page hides the add item. The bookmark page, any other page and the
		// case with no adapter all show both items.
		if( pagerAdapter != null ) {
			SherlockListFragment currentFragment = pagerAdapter.getCurrentFragment();
			if( currentFragment instanceof BookmarkListFragment ) {
				menu.findItem( ViewIds.menu_add_bookmark ).setVisible( true );
				menu.findItem( ViewIds.menu_search_bookmark ).setVisible( true );
			} else if( currentFragment instanceof FavouriteListFragment ) {
				menu.findItem( ViewIds.menu_add_bookmark ).setVisible( false );
				menu.findItem( ViewIds.menu_search_bookmark ).setVisible( true );
			} else {
				menu.findItem( ViewIds.menu_add_bookmark ).setVisible( true );
				menu.findItem( ViewIds.menu_search_bookmark ).setVisible( true );
			}
		} else {
			menu.findItem( ViewIds.menu_add_bookmark ).setVisible( true );
			menu.findItem( ViewIds.menu_search_bookmark ).setVisible( true );
		}
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		SherlockListFragment currentFragment;
		// Options go to the current page first, so add-bookmark, for example, reaches
		// BookmarkListFragment.onOptionsItemSelected. The page's answer is returned even when it
		// is false, so super is consulted only when there is no current page.
		if( pagerAdapter != null && ((currentFragment = pagerAdapter.getCurrentFragment()) != null) ) {
			return currentFragment.onOptionsItemSelected( item );
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onActionModeStarted( ActionMode mode ) {
		// Keeps the pager on the current page while items are being selected.
		pager.setAllowPaging( false );
	}

	@Override
	public void onActionModeFinished( ActionMode mode ) {
		// Allows swiping between pages again once the action mode ends.
		pager.setAllowPaging( true );
	}

	final void refreshOptionsMenu() {
		// ActivityCompat returns false on platforms where the menu cannot be invalidated this way.
		boolean invalidated = ActivityCompat.invalidateOptionsMenu( getActivity() );
		// Prepare the menu directly when it could not be invalidated
		if( !invalidated && optionsMenu != null ) {
			this.onPrepareOptionsMenu( optionsMenu );
		}
	}
}
