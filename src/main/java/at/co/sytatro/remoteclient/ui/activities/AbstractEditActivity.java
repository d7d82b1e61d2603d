/*
 * Base for the edit screens: it builds an action bar with cancel and done buttons, tracks
 * lifecycle flags and the fragments that report in, and decides on finishing whether to apply
 * their values and which toast to show. It reads the "action" intent extra (0 when missing; the
 * subclasses here treat 1 as add and 2 as edit). Subclasses set the toast ids and their model
 * after calling super.onCreate, and set readyToSave before calling super.onPause, because the
 * decision there reads it. Message and request-code calls are forwarded to one
 * RequestCodeDispatcher whose state is saved to and restored from the bundle.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import at.co.sytatro.remoteclient.resources.BoolIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.AbstractEditFragment;
import at.co.sytatro.remoteclient.ui.fragments.EditFragmentCallback;
import at.co.sytatro.remoteclient.util.MessageDispatcher;
import at.co.sytatro.remoteclient.util.RequestCodeDispatcher;
import at.co.sytatro.remoteclient.util.ToastHelper;
import at.co.sytatro.remoteclient.util.TooltipHelper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.Sets;

import java.util.Set;

public abstract class AbstractEditActivity extends SherlockFragmentActivity implements EditFragmentCallback,
		MessageDispatcher {

	// action
	protected int action;

	// track activity state
	protected boolean active = true;
	protected boolean started;
	protected boolean resumed;

	// creation state
	protected boolean created;
	/**
	 * Set by subclasses in their onPause before this class's onPause runs; when it is true on
	 * finishing, the edit is dropped with the empty toast instead of being applied.
	 */
	protected boolean readyToSave;

	// toast messages
	protected int emptyNotSavedToast;
	protected int savedToast;
	protected int cancelledToast;

	// two panes?
	protected boolean twoPanes;

	// listeners
	private final View.OnClickListener cancelListener = new CancelClickListener( this );
	private final View.OnClickListener doneListener = new FinishClickListener( this );

	/**
	 * Holds fragments that called onEditCreated and not yet onEditChanged; these are handed to
	 * applyToFragments on save.
	 */
	private final Set fragments = Sets.newHashSet();

	private RequestCodeDispatcher messageDispatcher;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		this.messageDispatcher = new RequestCodeDispatcher( 1 );
		if( savedInstanceState != null )
			messageDispatcher.restoreState( savedInstanceState );

		// two panes?
		twoPanes = getResources().getBoolean( BoolIds.two_panes );

		// action
		this.action = getIntent().getIntExtra( "action", 0 );

		// creation state
		this.created = true;

		setContentView( Layouts.act_content_frame );

		ActionBar ab = getSupportActionBar();
		// Both branches use the same mask of four flags: two panes turn all four on, while one
		// pane keeps title and custom view but clears home and home-as-up.
		if( twoPanes )
			getSupportActionBar().setDisplayOptions( ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
					| ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_HOME
					| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM );
		else
			ab.setDisplayOptions( ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM,
					ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
							| ActionBar.DISPLAY_SHOW_CUSTOM );

		// inflate shared actionbar
		LayoutInflater li = LayoutInflater.from( ab.getThemedContext() );
		// The throwaway LinearLayout only supplies layout parameters for inflation; attachToRoot
		// is false, so setCustomView below places the view.
		View customView = li.inflate( Layouts.edit_cancel_done_actionbar, new LinearLayout( this ), false );

		// cancel
		View view = customView.findViewById( ViewIds.action_cancel );
		TooltipHelper.setTooltip( view );
		view.setOnClickListener( cancelListener );

		// done
		view = customView.findViewById( ViewIds.action_done );
		TooltipHelper.setTooltip( view );
		view.setOnClickListener( doneListener );

		// set customview with cancel/done
		ab.setCustomView( customView, new ActionBar.LayoutParams( ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL ) );
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onPause() {
		// No code in these classes sets active back to true, so checks on it pass only before the
		// first pause.
		active = false;
		resumed = false;

		// Only a finishing activity decides here: created with readyToSave shows the empty toast,
		// created without it applies the tracked fragments and shows the saved toast, and not
		// created shows the cancelled toast.
		if( isFinishing() )
			if( created )
				if( readyToSave ) {
					// Clearing created lets subclass code after super.onPause see the entry as not
					// kept; EditBookmarkActivity uses this to delete a new bookmark.
					created = false;
					// canceled because the entry is empty
					ToastHelper.show( this, emptyNotSavedToast );
				}
				else {
					applyToFragments( fragments );
					ToastHelper.show( this, savedToast );
				}
			else {
				// activity canceled
				ToastHelper.show( this, cancelledToast );
			}

		super.onPause();
	}

	@Override
	protected void onStop() {
		this.started = false;
		super.onStop();
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		messageDispatcher.saveState( outState );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		if( item.getItemId() == android.R.id.home ) {
			// Up only finishes; the pause that follows, with isFinishing true, runs the
			// save-or-cancel logic in onPause.
			finish();
			return true;
		}
		else
			return super.onOptionsItemSelected( item );
	}

	// fragments
	@Override
	public void onEditCreated( AbstractEditFragment fragment ) {
		fragments.add( fragment );
	}

	@Override
	public void onEditChanged( AbstractEditFragment fragment ) {
		fragments.remove( fragment );
	}

	/**
	 * Receives the fragments collected through onEditCreated; it is called only from onPause when
	 * the edit is saved.
	 */
	protected abstract void applyToFragments( Set fragments );

	// messages and requestcodes
	@Override
	public void addCallback( Handler.Callback callback ) {
		messageDispatcher.addCallback( callback );
	}

	@Override
	public void removeCallback( Handler.Callback callback ) {
		messageDispatcher.removeCallback( callback );
	}

	@Override
	public void dispatch( int requestCode, int resultCode, int value, Object data ) {
		messageDispatcher.dispatch( requestCode, resultCode, value, data );
	}

	@Override
	public int nextRequestCode() {
		return messageDispatcher.nextRequestCode();
	}
}
