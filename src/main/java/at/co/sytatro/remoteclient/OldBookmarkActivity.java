/*
 * Shows the stored bookmarks in a list the search box can filter, and lets the user connect to a
 * bookmark or edit, clone, rename or delete it, and open settings, help, changelog, about or
 * trusted certificates. onCreate wires up the list, adapter, search box and listeners, then builds
 * a BookmarkManager; each lifecycle callback forwards to that manager, and only the first creation
 * hands it the starting intent. Delete and rename pass the chosen bookmark to their dialogs
 * through bundles that survive state saves. Selecting a bookmark goes through connect: it asks
 * first when a session to another bookmark is active, and onResult acts on the answer; otherwise
 * launchConnection starts the login activity.
 */
package at.co.sytatro.remoteclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.cert.TrustedCertsActivity;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.preferences.BasicSettingsActivity;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.preferences.GlobalSettingsActivity;
import at.co.sytatro.remoteclient.resources.ArrayIds;
import at.co.sytatro.remoteclient.resources.BoolIds;
import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.PreferenceIds;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.activities.AboutFragmentActivity;
import at.co.sytatro.remoteclient.ui.events.ConnectInformation;
import at.co.sytatro.remoteclient.ui.fragments.AlertDialogBuilder;
import at.co.sytatro.remoteclient.ui.fragments.RdpFileDownloadFragment;
import at.co.sytatro.remoteclient.ui.view.ResultCallback;
import at.co.sytatro.remoteclient.util.BookmarkIntents;
import at.co.sytatro.remoteclient.util.NavigationHelper;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

import org.bravitra.android.commons.CompatUtils;

public class OldBookmarkActivity extends SherlockFragmentActivity 
	implements at.co.sytatro.remoteclient.ui.fragments.BookmarkSelectionListener, ResultCallback {

	/**
	 * Item ids for the bookmark context menu, matched only in onContextItemSelected, so sharing
	 * values with the options-menu ids below causes no clash.
	 */
	private static final int ID_DELETE = 1;
	private static final int ID_EDIT = 2;
	private static final int ID_CLONE = 3;
	private static final int ID_RENAME = 4;
	
	/**
	 * Options-menu item ids, matched in onOptionsItemSelected.
	 */
	private static final int ID_MENU_NEW_BOOKMARK = 1;
	private static final int ID_MENU_GLOBAL_SETTINGS = 2;
	private static final int ID_MENU_HELP = 3;
	private static final int ID_MENU_CHANGELOG = 4;
	private static final int ID_MENU_ABOUT= 5;
	private static final int ID_MENU_TRUSTED_CERTS = 6;
	
	
	/**
	 * Read by connect and onResult to find out whether a session is active and which bookmark it
	 * belongs to.
	 */
	@Inject
	private SessionManager sessionManager;

	/**
	 * Flags a subclass can change; they decide which menu items are built and whether
	 * showChangelog does anything, and rename stays hidden unless renameAllowed is set.
	 */
	protected boolean editAllowed = true;
	protected boolean changelogAllowed = true;
	protected boolean newBookmarkAllowed = true;
	protected boolean renameAllowed;
	
	/**
	 * Passed as rerunOnError by onBookmarkSelected; when true, launchConnection finishes this
	 * activity after starting the login screen.
	 */
	protected boolean reconnectOnSelect = true;
	
	private ListView listView;
	protected TextView searchBox;
	InputMethodManager inputMethodManager;
	

	protected BookmarkListAdapter bookmarkAdapter;
	protected BookmarkManager bookmarkManager;
	/**
	 * Holds the id and label of the bookmark awaiting delete confirmation; onCreateDialog builds
	 * the delete dialog only while it is non-null.
	 */
	Bundle deleteDialogBundle;
	
	/**
	 * Holds only the id of the bookmark being renamed; the rename dialog reads the bookmark again
	 * by that id.
	 */
	private Bundle renameDialogBundle;
	
	private final BookmarkSelectionListener bookmarkListener = new OpenSettingsListener(this);
	private String title;
	private String versionName;
	int versionCode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppConfig.register(this);
		
		// The version-suffixed title is only applied on large or bigger screens.
		boolean tablet = CompatUtils.isScreenSizeAtLeast(getResources().getConfiguration(), Configuration.SCREENLAYOUT_SIZE_LARGE);
		
		
		// If the package lookup fails, title and versionName stay null, versionCode stays 0 and
		// the title is left unchanged.
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pinfo.versionName;
			versionCode = pinfo.versionCode;
			title = getTitle() + " - " + versionName;
			
			if (tablet) {
				setTitle(title);
			}
		}
		catch (PackageManager.NameNotFoundException e) {}
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		// The layout must supply views with the ids android.R.id.list, android.R.id.empty and
		// searchbox, or the lookups below return null.
		setContentView(Layouts.bookmarks);
		listView = (ListView) findViewById(android.R.id.list);

		// Long presses on rows then reach onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(getListView());

		getListView().setTextFilterEnabled(true);
		
		bookmarkAdapter = new BookmarkListAdapter(this, bookmarkListener, false);
		// The adapter starts empty; onStart fills it through refreshBookmarks.
		bookmarkAdapter.setBookmarks(Collections.<Bookmark> emptyList());
		getListView().setAdapter(bookmarkAdapter);

		getListView().setEmptyView(findViewById(android.R.id.empty));

		getListView().setOnItemClickListener(new ItemClickListener(this));
		
		searchBox = (TextView) findViewById(ViewIds.searchbox);

		searchBox.addTextChangedListener(new SearchTextWatcher(this));

		getListView().setOnTouchListener(new HideKeyboardOnTouchListener(this));
		
		
		
		// The manager gets its context and activity before its onCreate receives the saved state.
		bookmarkManager = new BookmarkManager();
		bookmarkManager.setContext(this);
		bookmarkManager.setActivity(this);
		bookmarkManager.onCreate(savedInstanceState);
		
		// The starting intent is handled only on first creation, so a recreated activity does not
		// handle it a second time; later intents arrive through onNewIntent.
		if ( savedInstanceState == null ) {
			onNewIntent(getIntent());
		}
        
        
	}

	
	private ListView getListView() {
		return listView;
	}
	
	
	public ListAdapter getAdapter() {
		return listView.getAdapter();
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if ( hasFocus ) {
			// Screen dimensions are recorded again every time the window gains focus.
			ScreenDimensions.initScreenDimensions(this);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		bookmarkManager.handleIntent(intent);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs each time the activity becomes visible: the manager's network check starts, and the
		// list is rebuilt so changes made in other screens show up.
		searchBox.clearFocus();
		bookmarkManager.checkNetworkAndTest();
		refreshBookmarks();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		bookmarkManager.onResume();
		
	}
	
	@Override
	protected void onPause() {
		// The manager is paused before the activity itself, the reverse of onResume.
		bookmarkManager.onPause();
		
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		// Stops what checkNetworkAndTest started in onStart.
		bookmarkManager.stopTests();
		super.onStop();

	}
	
	@Override
	protected void onDestroy() {
		bookmarkManager.onDestroy();
		super.onDestroy();
	
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Both bundles are saved even when null, so the keys are always present on restore.
		outState.putBundle("deleteDialogBundle", deleteDialogBundle);
		outState.putBundle("renameDialogBundle", renameDialogBundle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		// A key saved with a null bundle restores the field as null.
		if (savedInstanceState.containsKey("deleteDialogBundle")) {
			deleteDialogBundle = savedInstanceState.getBundle("deleteDialogBundle");
		}
		
		if (savedInstanceState.containsKey("renameDialogBundle")) {
			renameDialogBundle = savedInstanceState.getBundle("renameDialogBundle");
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// New bookmark goes in the action bar, with its text when there is room; the other items
		// carry icons only.
		if (newBookmarkAllowed) {
			menu.add(0, ID_MENU_NEW_BOOKMARK, 0, StringResources.new_bookmark)
					.setIcon(DrawableIds.ic_action_add)
					.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		}

		menu.add(0, ID_MENU_GLOBAL_SETTINGS, 0, StringResources.settings).setIcon(DrawableIds.ic_action_settings);

		// Trusted certificates is offered only when the resource flag is true.
		if (getResources().getBoolean(BoolIds.has_trusted_certs_activity)) {
            menu.add(0, ID_MENU_TRUSTED_CERTS, 0, StringResources.trusted_certs).setIcon(DrawableIds.ic_action_certs);
        }
		
		if ( changelogAllowed ) {
			menu.add(0, ID_MENU_CHANGELOG, 0, StringResources.changelog).setIcon(DrawableIds.ic_action_changelog);
		}
		
		menu.add(0, ID_MENU_HELP, 0, StringResources.help).setIcon(DrawableIds.ic_action_help);
		menu.add(0, ID_MENU_ABOUT, 0, StringResources.about).setIcon(DrawableIds.ic_action_info);
		
	
		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case ID_MENU_NEW_BOOKMARK:
			newBookmark(null);
			return true;
		case ID_MENU_GLOBAL_SETTINGS:
			showGlobalSettings(null);
			return true;
		case ID_MENU_HELP:
			showHelp(null);
			return true;
		case ID_MENU_CHANGELOG:
			showChangelog();
			return true;
		case ID_MENU_ABOUT:
			// About and trusted certificates are started with the intent
			// NavigationHelper.withUpActivity returns.
			startActivity(NavigationHelper.withUpActivity(this, new Intent(this, AboutFragmentActivity.class)));
			return true;
		case ID_MENU_TRUSTED_CERTS:
			startActivity(NavigationHelper.withUpActivity(this, new Intent(this, TrustedCertsActivity.class)));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	void showNagDialog(final AdapterView parent, final View view, final int position, long id) {


		// AlertDialog.getButton returns null until the dialog is shown, so this relies on the
		// returned dialog being shown already; the positive button is then given a listener that
		// carries the row position.
		final AlertDialog alertDialog = NagDialog.showNagDialog(this, 5, StringResources.nag_dialog_opening);

		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ConnectBookmarkListener(this, alertDialog, position));
		
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		int position = info.position;
		// The position indexes the adapter's current, possibly filtered, list, so the header shows
		// the label of the row actually pressed.
		menu.setHeaderTitle(bookmarkAdapter.getBookmark(position).getDisplayLabel());
		
		if ( renameAllowed ) {
			menu.add(0, ID_RENAME, 0,getString(StringResources.rename));
		}
		
		if ( editAllowed ) {
			menu.add(0, ID_EDIT, 0, getString(StringResources.edit));
			menu.add(0, ID_CLONE, 0, getString(StringResources.clone));
		}
		
		// Delete is always offered, whatever the flags say.
		menu.add(0, ID_DELETE, 0, getString(StringResources.delete));
		
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		
		// The bookmark comes from the same filtered adapter position the context menu was built
		// for.
		Bookmark bookmark = bookmarkAdapter.getBookmark(info.position);
		switch ( item.getItemId() ) {

		case ID_DELETE: {
			// The confirmation dialog deletes through DeleteBookmarkListener, which reads the id
			// from this bundle.
			deleteDialogBundle = new Bundle();
			deleteDialogBundle.putString("bookmark.id", bookmark.getId());
			deleteDialogBundle.putString("bookmark.label", bookmark.getDisplayLabel());
			showDialog(DIALOG_DELETE_CONFIRM);
			return true;
		}
		case ID_EDIT: {

			// Test and arc times are reset to 0 before the settings screen opens, as newBookmark
			// also does.
			bookmark.setTestTime(0l);
			bookmark.setArcTime(0l);
			
			BookmarkIntents.startActivity(this, BasicSettingsActivity.class, bookmark);
			return true;
		}
		case ID_CLONE:
			bookmarkManager.cloneBookmark(bookmark);
			return true;
		case ID_RENAME: {
			// Only the id is stored; onCreateDialog reads the bookmark from the manager.
			renameDialogBundle = new Bundle();
			renameDialogBundle.putString("bookmark.id", bookmark.getId());
			showDialog(DIALOG_RENAME);
			return true;
		}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_DELETE_CONFIRM = 1;
	private static final int DIALOG_ABOUT = 2;
	private static final int DIALOG_RENAME= 3;
	@Override
	protected Dialog onCreateDialog(int id) {
		switch ( id ) {
		case DIALOG_DELETE_CONFIRM: {
			// Without a bundle no dialog is built, and the id falls through to
			// super.onCreateDialog.
			if ( deleteDialogBundle != null ) {
				
				
				AlertDialog.Builder builder= new AlertDialog.Builder(this);
				builder.setMessage("Delete " + deleteDialogBundle.getString("bookmark.label"));
				builder.setCancelable(true);
				builder.setPositiveButton("Yes", new DeleteBookmarkListener(this));
				builder.setNegativeButton("No", new CancelDeleteListener(this));
				
				return builder.create();
			}
			break;
		}
		case DIALOG_ABOUT: {
			return new AlertDialog.Builder(this).create();
		}
		case DIALOG_RENAME: {
			// Needs both the bundle and its id key; the label shown comes from the bookmark as it
			// is stored now.
			if ( renameDialogBundle != null && renameDialogBundle.containsKey("bookmark.id") ) {
				Bookmark bookmark = bookmarkManager.getBookmarks().read(renameDialogBundle.getString("bookmark.id"));
				
				AlertDialog.Builder renameDialog= new AlertDialog.Builder(this);
				renameDialog.setTitle(StringResources.rename_application);
				View dialogView = getLayoutInflater().inflate(Layouts.dialog_rename_label, null, false);
				EditText text = (EditText) dialogView.findViewById(android.R.id.text1);
				text.setText(bookmark.getDisplayLabel());
				// The cursor is placed at the end, then the whole label is selected so typing
				// replaces it.
				text.setSelection(text.getText().length());
				text.selectAll();
				renameDialog.setView(dialogView);
				
				
				// Renaming is done by RenameBookmarkListener with the bookmark and field; the
				// negative button and a back-press cancel go to separate listeners.
				renameDialog.setPositiveButton(StringResources.ok, new RenameBookmarkListener(this, bookmark, text));
				renameDialog.setNegativeButton(StringResources.cancel, new DismissRenameListener(this));
				renameDialog.setOnCancelListener(new CancelDialogListener(this));

				return renameDialog.create();
			}
			break;
		}
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retval = false;
		switch ( keyCode ) {
		// The search key focuses the search box and opens the keyboard only while the box is
		// visible; otherwise the case falls through to default.
		case KeyEvent.KEYCODE_SEARCH: {
			if ( searchBox.getVisibility() == View.VISIBLE ) {
				searchBox.requestFocus();
				inputMethodManager.showSoftInput(searchBox, 0);
				retval = true;
				break;
			}
			// search box hidden: handled like any other key
		}
		default: retval = super.onKeyUp(keyCode, event);
		}
		return retval;
	}
	
	public void showChangelog() {
		if ( changelogAllowed ) {
			// Shows the bundled changelog page inside a dialog, and only when changelogAllowed is
			// set.
			WebView webview = new WebView(this);
			webview.loadUrl("file:///android_asset/changelog/changelog.html");
	        AlertDialog.Builder builder= new AlertDialog.Builder(this);
	        builder.setTitle(StringResources.changelog);
			builder.setView(webview);
			
	
			
			builder.setNeutralButton(StringResources.ok, new DismissClickListener(this)).show();
		}
	}

	public void showHelp(View src) {
		Intent intent = new Intent(this, HelpActivity.class);
		// HelpActivity gets the manual's asset URL in the "url" extra.
		intent.putExtra("url", "file:///android_asset/manual/index.html");
		startActivity(intent);
	}

	public void showGlobalSettings(View src) {
		startActivity(new Intent(this, GlobalSettingsActivity.class));
	}

	public void newBookmark(View src) {
		// A new bookmark is created, then the bookmark preference defaults are written into the
		// preferences file named by its identifier; with readAgain false, values already set are
		// kept.
		Bookmark bookmark = bookmarkManager.getBookmarks().createBookmark();
		PreferenceManager.setDefaultValues(this, bookmark.getIdentifier(), Context.MODE_PRIVATE, PreferenceIds.bookmark_preferences, false);
	
		
		
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		String[] resolutions = getResources().getStringArray(ArrayIds.screen_resolution_values);
		
		// Larger side first, so orientation does not matter: 800x1280 in portrait and 1280x800 in
		// landscape both give "1280x800".
		String newDefaultResolution = Math.max(dm.widthPixels, dm.heightPixels) + "x" + Math.min(dm.widthPixels, dm.heightPixels);
		
		// use the display's resolution if it is one of the offered values
		boolean resolutionExists = false;
		for ( String s : resolutions ) {
			if ( s.equals(newDefaultResolution) ) {
				resolutionExists = true;
				break;
			}
		}
		
		// A match in the offered list sets both resolution variants to it; otherwise only large
		// screens get "custom" with the raw pixel width and height in the current orientation, and
		// smaller screens keep the defaults.
		if ( resolutionExists ) {
			bookmark.setResolution(true, newDefaultResolution);
			bookmark.setResolution(false, newDefaultResolution);
		} 
		else if ( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ) {
			bookmark.setResolution(true, "custom");
			bookmark.setResolution(false, "custom");
			
			bookmark.setResolutionWidth(true, dm.widthPixels);
			bookmark.setResolutionWidth(false, dm.widthPixels);
			
			bookmark.setResolutionHeight(true, dm.heightPixels);
			bookmark.setResolutionHeight(false, dm.heightPixels);
		}
		
		
		bookmark.setTestTime(0l);
		bookmark.setArcTime(0l);
		
		BookmarkIntents.startActivity(this, BasicSettingsActivity.class, bookmark);
	}

	public void refreshBookmarks() {
		// The adapter gets a new list holding the stored bookmarks; non-empty search text is
		// applied again, since a new list would otherwise show unfiltered.
		bookmarkAdapter.setBookmarks(new ArrayList<Bookmark>(bookmarkManager.getBookmarks().getAll()));
		if ( searchBox.getText().toString().length()!=0 ) {
			bookmarkAdapter.getFilter().filter(searchBox.getText().toString());
		}
	}

	public void refreshIcons() {
		// Child views are indexed from the first visible row: with first 5 and last 8, rows 5 to 8
		// are children 0 to 3.
		int first = getListView().getFirstVisiblePosition();
		int last = getListView().getLastVisiblePosition();
		
		for ( int i = first; i <= last; i++ ) {
		
			// child views are indexed relative to the first visible position
			View view = getListView().getChildAt(i - first);
			if ( view == null ) 
				continue;
			
			Bookmark bookmark = bookmarkAdapter.getBookmark(i);

			ImageView icon = (ImageView) view.findViewById(android.R.id.icon1);
			
			// Animated status icons must be started explicitly, or they show only their first
			// frame.
			icon.setImageResource(bookmark.getNetworkStatusIcon());

			if ( icon.getDrawable() instanceof AnimationDrawable ) {
				((AnimationDrawable)icon.getDrawable()).start();
			}
		}
	}
	
	public void updateBookmarkIcon(Bookmark bookmark) {
	
		int first = getListView().getFirstVisiblePosition();
		
		// Walks the visible children; position is first plus the child index, and the loop stops
		// once position reaches the adapter count, e.g. first 3 with an adapter of 5 stops at
		// child 2.
		for ( int i = 0; i < getListView().getChildCount(); i++ ) {
			View view = getListView().getChildAt(i);
			int position = first + i;
			
			if ( bookmarkAdapter.getCount() <= position )
				break;
			
			Bookmark rowBookmark = bookmarkAdapter.getBookmark(position);
			
			// Only rows whose bookmark equals the given one are updated: the status icon is set
			// and the security value becomes the image level of the second icon.
			if ( rowBookmark.equals(bookmark) ) {
				ImageView icon = (ImageView) view.findViewById(android.R.id.icon1);
				ImageView statusIcon = (ImageView) view.findViewById(android.R.id.icon2);

				icon.setImageResource(bookmark.getNetworkStatus().getIconRes());
				statusIcon.setImageLevel(bookmark.getSecurity());
				
				if ( icon.getDrawable() instanceof AnimationDrawable) {
					((AnimationDrawable) icon.getDrawable()).start();
				}
			}
		}
	}

	
	
	

	/**
	 * A subclass can return another activity; launchConnection starts whatever this returns.
	 */
	protected Class getLoginActivity() {
		return LoginCredentialsActivity.class;
	}
	
	
	public void connect(String id, boolean rerunOnError) {
		// Asks first only when a session is active for a different bookmark; with no session, or
		// the same bookmark, it launches straight away.
		if ( sessionManager.hasActiveConnection() && !sessionManager.getActiveSession().getBookmark().getId().equals(id) ) {

			// The request id 4 given here is what onResult matches to recognise this dialog.
			AlertDialogBuilder builder = new AlertDialogBuilder(4);
			builder.setTitleId(StringResources.dialog_activy_session_title);
			builder.setMessageId(StringResources.dialog_active_session_message);

			builder.setCancelable(true);
			
			builder.setPositiveTextId(StringResources.dialog_active_session_yes);
			builder.setNeutralTextId(StringResources.dialog_active_session_neutral);
			builder.setNegativeTextId(StringResources.dialog_active_session_no);
			
			// The bookmark id and the flag come back in onResult as bookmarkId and showErrors. The
			// constructor and fromBundle must keep that mapping.
			ConnectInformation ci = new ConnectInformation(id, "", rerunOnError);
			builder.setExtras(ci.toBundle());
			
			builder.show(getSupportFragmentManager());
		} 
		else {
			launchConnection(id, rerunOnError);
		}

	}

	public  void launchConnection(String id, boolean rerunOnError) {
		
		// The bookmark is read by id to get the current credentials id; the login activity gets
		// the bookmark id, that credentials id and the showErrors flag.
		Bookmark bookmark = bookmarkManager.getBookmarks().read(id);
		Intent intent = new Intent(this, getLoginActivity());
		
		intent.putExtra("bookmark.id", id);
		intent.putExtra("credentials.id", bookmark.getCredentialStore().getCurrentId());
		intent.putExtra("showErrors", rerunOnError);

		
		startActivity(intent);
		
		// With rerunOnError the list closes, so finishing the login screen does not return here.
		if ( rerunOnError ) {
			finish();
		}
	}
	
	@Override
	public void onResult(int requestTypeId, String requestType, int buttonResult, Bundle extras) {
		switch ( requestTypeId ) {
			case 4: {
				
				switch ( buttonResult ) {
				case 2: {
					if ( sessionManager.hasActiveConnection() ) {
						SessionActivity.start(this, sessionManager.getActiveSession().getBookmark().getId(), false);
					}
					break;
				}
				case 1: {
					if ( sessionManager.hasActiveConnection() ) {
						sessionManager.getActiveSession().disconnect();
					}
					
					ConnectInformation info = ConnectInformation.fromBundle(extras);
					launchConnection(info.bookmarkId, info.showErrors);
					break;
				}
				case 3:
				case 4: {
					break;
				}
				default: {
					throw new IllegalArgumentException(String.format("Unexpected active session dialog result: %d, %s, %d", requestTypeId, requestType, buttonResult));
				}
				}
				
			}
		}
		
	}

	/**
	 * Each call builds a new GlobalPreferences.
	 */
	public GlobalPreferences getBookmarkStore() {
		
		return new GlobalPreferences(this);
	}

	public void showDownloadDialog(String url) {
		showFragment(RdpFileDownloadFragment.newInstance(url));
	}
	
	
    /**
     * Any fragment tagged "dialog" is removed in the same transaction before the new one is shown,
     * so at most one such dialog exists; adding to the back stack lets Back undo the change.
     */
    private void showFragment(SherlockDialogFragment f) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");

        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        f.show(ft, "dialog");
    }
	
	
	@Override
	public void onBookmarkSelected(Bookmark bookmark) {
		// Selections are ignored once the activity is finishing, for instance after
		// launchConnection has finished it.
		if ( !isFinishing() ) {
			connect(bookmark.getId(), reconnectOnSelect);
		}
	}
	
}
