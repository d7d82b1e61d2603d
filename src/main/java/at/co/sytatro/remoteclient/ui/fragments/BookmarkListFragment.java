/*
 * Shows the bookmarks in a selectable list with a contextual action mode and passes actions to a
 * BookmarkListView controller taken from the host activity. The controller supplies the adapter
 * and the message dispatcher. This fragment registers a handler callback with the dispatcher for
 * its lifetime and keeps a request code so that delete-confirmation answers can be matched to this
 * list. Delete asks for confirmation first; edit, favourite and duplicate act on the current
 * selection at once and then close the action mode.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;

import java.util.Set;

import at.co.sytatro.remoteclient.resources.DeleteDialogStrings;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.Menus;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import org.bravitra.android.commons.ActivityProvider;

public class BookmarkListFragment extends ExtendedSherlockListFragment {

	BookmarkListView controller;
	BookmarkItemsAdapter itemsAdapter;
	/**
	 * Marks this fragment's delete-confirmation results in the dispatcher; it is saved and
	 * restored so that an answer arriving after recreation still matches.
	 */
	int deleteRequestCode;
	private final ActivityProvider activityProvider = new ActivityProvider(this);
	private final Handler.Callback handlerCallback=new BookmarkListMessageHandler(this);

	@Override
	public void onAttach( Activity activity ) {
		super.onAttach( activity );
		// controller must be set before onCreate, which uses its dispatcher.
		controller=activityProvider.unwrapActivity( activity, BookmarkListView.class );
	}

	@Override
	public void onCreate( Bundle savedState ) {
		super.onCreate( savedState );
		setListLayoutId( Layouts.frag_bookmark_list );
		setContextMenuId( Menus.bookmark_list_context );
		setScrollListening( true ); 
		// The callback is registered here and removed in onDestroy, so it receives dispatcher
		// messages for as long as the fragment instance exists, even while its view is gone.
		controller.getDispatcher().addCallback( handlerCallback );
		if( savedState != null ) {
			deleteRequestCode = savedState.getInt( "delete_request_code" );
		} else {
			// A new code is drawn only on first creation; on restore the saved code is reused, so
			// a confirmation dialog that outlived the old instance still reaches this one.
			deleteRequestCode = controller.getDispatcher().nextRequestCode();
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		return super.onCreateView( inflater, container, savedInstanceState ) ;
	}

	@Override
	public void onActivityCreated( Bundle savedState ) {
		itemsAdapter=controller.getAdapter();
		// The filter is cleared each time the activity is created, so a restored list starts out
		// unfiltered.
		itemsAdapter.setFilter( "" );
		setAdapterAndObserve( itemsAdapter );
		super.onActivityCreated( savedState );
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the list on every start so that changes made while the fragment was stopped
		// appear.
		itemsAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		controller.getDispatcher().removeCallback( handlerCallback );
		super.onDestroy();
	}

	@Override
	public void onDetach( ) {
		controller=null;
		super.onDetach();
	}

	@Override
	public void onSaveInstanceState( Bundle state ) {
		super.onSaveInstanceState( state );
		state.putInt( "delete_request_code", deleteRequestCode );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int itemId = item.getItemId();
		if( itemId == ViewIds.menu_add_bookmark ) {
			controller.addBookmark();
		} else if( itemId == ViewIds.menu_search_bookmark ) {
			// The search item is consumed here without any further action.
			return true;
		} else {
			return super.onOptionsItemSelected( item );
		}
		return true;
	}

	@Override
	protected boolean onActionItemClicked( ActionMode mode, MenuItem item ) {
		boolean result = false;
		if( item.getItemId() == ViewIds.menu_delete ) {
			int resId = DeleteDialogStrings.dialog_delete_bookmarks_title;
			// This builds dialog id 1. Its answer returns through the dispatcher tagged with
			// deleteRequestCode; it is not handled in this method.
			AlertDialogBuilder builder = new AlertDialogBuilder( 1 );
			builder.setResponseCode( deleteRequestCode );
			int count = itemsAdapter.getSelectedItems().size();
			// The plural resources choose their wording from the selection count, for example one
			// bookmark versus 3 bookmarks, and the message also receives the count as its format
			// argument.
			builder.setTitle( getResources().getQuantityString( resId, count ) );
			resId = DeleteDialogStrings.dialog_delete_bookmarks_message;
			builder.setMessage( getResources().getQuantityString( resId, count, Integer.valueOf( count ) ) );
			builder.setCanceledOnTouchOutside( false );
			builder.setPositiveTextId( StringResources.ok );
			builder.setNegativeTextId( StringResources.cancel );
			builder.build().show( getFragmentManager(), null );
			result = true;
		} else if( item.getItemId() == ViewIds.menu_edit ) {
			// Edit uses only the first selected item; onSelectionCountChanged shows the edit item
			// only when exactly one item is selected.
			controller.editBookmark( (String) itemsAdapter.getSelectedItems().get( 0 ) );
			mode.finish();
			result = true;
		} else if( item.getItemId() == ViewIds.menu_favourite ) {
			controller.markFavourites( itemsAdapter.getSelectedItems() );
			mode.finish();
			result = true;
		} else if( item.getItemId() == ViewIds.menu_duplicate ) {
			controller.duplicateBookmarks( itemsAdapter.getSelectedItems() );
			mode.finish();
			result = true;
		}
		return result;
	}

	@Override
	protected void onItemClicked( int position, long id ) {
		controller.showMessage( itemsAdapter.getItemAt( position ) );
	}

	@Override
	protected void onSelectionCountChanged( int selectionCount ) {
		// actionMode is null when no action mode is active, and in that case nothing changes.
		if( actionMode != null ) {
			actionMode.getMenu()
			.findItem( ViewIds.menu_edit )
			.setVisible( selectionCount == 1 );
		}
	}

	@Override
	protected void onVisibleItemsChanged( Set visibleItems ) {
		// Because scroll listening is turned on in onCreate, the controller receives the set of
		// visible items as it changes while scrolling.
		controller.setSelectedItems( visibleItems );
	}

	public void setFilter( String filter ) {
		// Calls that arrive before onActivityCreated, while the adapter is still null, are
		// ignored.
		if( itemsAdapter!= null ) {
			itemsAdapter.setFilter( filter );
		}
	}
}
