/*
 * Home screen that lets the user pick one of four sections (bookmarks, webfeed, gateways, trusted
 * certificates), start connections and see whether each bookmark's host can be reached. Section
 * choice comes from a side navigation fragment on two-pane layouts and from an action-bar
 * drop-down list otherwise; the chosen position is saved, restored and persisted as the last view.
 * Between onResume and onPause it listens on the event bus and for connectivity broadcasts, holds
 * the connection test queue and schedules a periodic refresh. Selected bookmarks become
 * ConnectionData profiles queued for testing, and result events update each bookmark's status.
 * Bookmark ids or URIs from launch intents lead to connect, which either opens LoginActivity or
 * asks about the running session, whose answer returns through onResult.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import at.co.sytatro.protocols.LogCommandHandler;
import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.ErrorCaptor;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.ScreenDimensions;
import at.co.sytatro.remoteclient.SessionActivity;
import at.co.sytatro.remoteclient.SessionFactory;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.BookmarksListChangedEvent;
import at.co.sytatro.remoteclient.bookmark.FavouriteListChangedEvent;
import at.co.sytatro.remoteclient.bookmark.NetworkStatus;
import at.co.sytatro.remoteclient.cert.CertListAdapter;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.cert.CertsChangedEvent;
import at.co.sytatro.remoteclient.connection.ConnectionTestQueue;
import at.co.sytatro.remoteclient.connection.ConnectionTestResultEvent;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.ConnectionData;
import at.co.sytatro.remoteclient.ota.OtaService;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.ui.adapters.AnimatedBookmarkListAdapter;
import at.co.sytatro.remoteclient.ui.adapters.BookmarkActionListener;
import at.co.sytatro.remoteclient.ui.adapters.BookmarkListAdapter;
import at.co.sytatro.remoteclient.ui.events.ConnectInformation;
import at.co.sytatro.remoteclient.ui.fragments.AlertDialogBuilder;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkConnectListener;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkItemsAdapter;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkListView;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkSelectionListener;
import at.co.sytatro.remoteclient.ui.fragments.BookmarkTabsFragment;
import at.co.sytatro.remoteclient.ui.fragments.CredentialsCallback;
import at.co.sytatro.remoteclient.ui.fragments.ErrorMessageFragment;
import at.co.sytatro.remoteclient.ui.fragments.FreeVersionFragment;
import at.co.sytatro.remoteclient.ui.fragments.GatewayListFragment;
import at.co.sytatro.remoteclient.ui.fragments.NewConnectDialogFragment;
import at.co.sytatro.remoteclient.ui.fragments.PageSelectionListener;
import at.co.sytatro.remoteclient.ui.fragments.PositionSelectableAdapter;
import at.co.sytatro.remoteclient.ui.fragments.RdpFileDownloadFragment;
import at.co.sytatro.remoteclient.ui.fragments.SelectionController;
import at.co.sytatro.remoteclient.ui.fragments.SideNavigationFragment;
import at.co.sytatro.remoteclient.ui.fragments.TabSource;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsFragment;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsView;
import at.co.sytatro.remoteclient.ui.fragments.WebfeedListFragment;
import at.co.sytatro.remoteclient.ui.view.ActionModeCallback;
import at.co.sytatro.remoteclient.ui.view.ResultCallback;
import at.co.sytatro.remoteclient.util.MessageDispatcher;
import at.co.sytatro.remoteclient.util.NavigationHelper;
import at.co.sytatro.remoteclient.util.RequestCodeDispatcher;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockDialogFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Closeables;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.bravitra.android.commons.CompatUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Acts as the host and data source for its fragments through the implemented interfaces, so the
 * fragments reach the stores, adapters and navigation only through this activity.
 */
public class HomeActivity extends SherlockFragmentActivity
		implements FragmentHost, BookmarkSelectionListener,
		TabSource, TrustedCertsView, BookmarkConnectListener,
		BookmarkListView, PageSelectionListener, SelectionController,
		CredentialsCallback, ResultCallback {
	/**
	 * True between onStart and onStop; handleNetworkInfo reruns the bookmark tests after a
	 * reconnect only while it is set.
	 */
	private boolean started;
	/**
	 * Index order matches the navigation positions 0 to 3 used by getDefaultNavigationPosition,
	 * setSelectedPosition and refreshBookmarkState.
	 */
	private String[] navigationTitles;

	private ArrayAdapter navigationAdapter;
	/**
	 * Its state goes into the Bundle in onSaveInstanceState and is read back in onCreate.
	 */
	private RequestCodeDispatcher dispatcher;
	/**
	 * These four references are filled by showFragment as each section fragment registers.
	 */
	BookmarkTabsFragment bookmarkTabsFragment;
	WebfeedListFragment webfeedListFragment;
	GatewayListFragment gatewayListFragment;
	TrustedCertsFragment trustedCertsFragment;
	private ScreenDimensions screenHelper;

	@Inject
	private Bus eventBus;

	@Inject
	private SessionFactory sessionManager;

	@Inject
	private BookmarkStore bookmarks;

	private BookmarkListAdapter bookmarkAdapter;
	private BookmarkListAdapter webfeedAdapter;

	@Inject
	private GatewayStore gateways;

	@Inject
	private CertManager certManager;
	private CertListAdapter certListAdapter;

	@Inject
	private LogCommandHandler rdpLogger;

	@Inject
	private ConnectionTestQueue connectionTests;

	@Inject
	@Named("doConnectionTests")
	private Boolean doConnectionTests;

	/**
	 * Maps each enqueued test profile to the ids of the bookmarks waiting on it, so bookmarks with
	 * equal profiles share one queued test; onPause clears it.
	 */
	private HashMap<ConnectionData, Set<String>> pendingTests;
	/**
	 * Last selection from the bookmarks page (0) and the favourites page (1); refreshBookmarkState
	 * replays the one for the current page.
	 */
	private Set<String> selectedBookmarks;
	private Set<String> favouriteSelection;

	private GlobalPreferences preferences;
	private boolean twoPane;

	private SideNavigationFragment sideNavigation;
	private ActionMode actionMode;

	private Set<ActionModeCallback> actionModeListeners;
	/**
	 * Current bookmark tab: 0 for all bookmarks, 1 for favourites, set by setPage.
	 */
	private int pageIndex;
	/**
	 * True on Wi-Fi or Ethernet; selects SUCCESS_WIFI over SUCCESS_3G when a test succeeds.
	 */
	private boolean onWifi;
	/**
	 * Starts true so the first loss of network is reported; handleNetworkInfo acts only when the
	 * state flips.
	 */
	private boolean networkUp = true;

	/**
	 * Registered in onResume and unregistered in onPause, so connectivity changes are handled only
	 * while resumed.
	 */
	private final BroadcastReceiver connectivityReceiver = new NetworkStateReceiver(
			this);

	private final Runnable refreshTask = new PeriodicRefreshTask(this);

	/**
	 * Bound to the looper of the thread that constructs the activity; runs refreshTask after a
	 * delay.
	 */
	final Handler handler = new Handler();

	private boolean firstResume = true;

	/**
	 * -1 means no section chosen yet; saved across recreation and stored as the last view in
	 * onDestroy.
	 */
	int navigationPosition = -1;

	/**
	 * Fragments registered through showFragment; displayFragment hides every visible one before
	 * showing its target.
	 */
	private final Set<Fragment> activeFragments = Sets.newHashSet();

	ActionBar.OnNavigationListener navigationCallback = new HomeNavigationListener(
			this);

	private final BookmarkActionListener bookmarkActionListener = new HomeBookmarkActionListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Created and restored before super.onCreate, so getDispatcher already returns the
		// restored dispatcher while super.onCreate recreates saved fragments.
		dispatcher = new RequestCodeDispatcher(1);
		if (savedInstanceState != null) {
			dispatcher.restoreState(savedInstanceState);
		}
		super.onCreate(savedInstanceState);
		AppConfig.register(this);
		twoPane = getResources().getBoolean(R.bool.two_panes);
		navigationTitles = new String[] {
				getString(R.string.nav_bookmarks),
				getString(R.string.nav_webfeed),
				getString(R.string.nav_gateways),
				getString(R.string.nav_trusted_certs) };
		// Honeycomb and later get the animated adapters; both lists share one action listener.
		if (CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			bookmarkAdapter = new AnimatedBookmarkListAdapter(this,
					bookmarkActionListener, true);
			webfeedAdapter = new AnimatedBookmarkListAdapter(this,
					bookmarkActionListener, false);
		} else {

			bookmarkAdapter = new BookmarkListAdapter(this,
					bookmarkActionListener, true);
			webfeedAdapter = new BookmarkListAdapter(this,
					bookmarkActionListener, false);
		}
		// Lists start empty and are filled when a BookmarksListChangedEvent arrives on the bus.
		bookmarkAdapter.setBookmarks(Collections.<Bookmark> emptyList());
		webfeedAdapter.setBookmarks(Collections.<Bookmark> emptyList());
		certListAdapter = new CertListAdapter(this, certManager);
		pendingTests = Maps.newHashMap();
		preferences = new GlobalPreferences(this);

		actionModeListeners = Sets.newHashSet();
		setContentView(R.layout.act_content_frame);
		ActionBar actionBar = getSupportActionBar();

		screenHelper = new ScreenDimensions(this);
		// Two-pane: the side navigation fragment is added only on a fresh start; after recreation
		// it is restored by the fragment manager, and onResume replays the saved position once.
		if (twoPane) {
			if (savedInstanceState == null) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();

				sideNavigation = new SideNavigationFragment();
				ft.replace(R.id.menu_frame, sideNavigation);
				ft.commit();
			} else {
				navigationPosition = savedInstanceState
						.getInt("current_navigation_position");
			}
		} else {
			// Single pane: the drop-down list replaces the title, and each selection goes to
			// navigationCallback.
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			if (navigationAdapter == null) {
				navigationAdapter = new ArrayAdapter<String>(actionBar
						.getThemedContext(),
						android.R.layout.simple_list_item_1, android.R.id.text1,
						navigationTitles);
				actionBar.setListNavigationCallbacks(navigationAdapter,
						navigationCallback);
			}
			// On a fresh start position 0 is left to the action bar's initial selection; only
			// another default is selected explicitly.
			if (savedInstanceState == null) {
				int defaultPosition = getDefaultNavigationPosition();
				if (defaultPosition != 0) {
					actionBar.setSelectedNavigationItem(defaultPosition);
				}
			} else {
				actionBar.setSelectedNavigationItem(savedInstanceState
						.getInt("current_navigation_position"));
			}

		}

		OtaService.checkForUpdates(this, false);
		// The launch intent is handled only on a fresh creation, so a recreated activity does not
		// connect or import again.
		if (savedInstanceState == null) {
			onNewIntent(getIntent());
		}
	}

	/**
	 * Picks the first section: with remember view on, the stored last position unless it is -1;
	 * with it off, 1 when the bookmarks view preference is off. Example: remember on and stored 2
	 * gives 2; remember off and bookmarks view off gives 1; otherwise 0.
	 */
	private int getDefaultNavigationPosition() {
		int defaultPosition = 0;
		if (preferences.isRememberView()) {
			int lastPosition = preferences.getLastConnectionCenterView();
			if (lastPosition != -1) {
				defaultPosition = lastPosition;
			}
		} else if (!preferences.isBookmarksView()) {
			defaultPosition = 1;
		}
		return defaultPosition;
	}

	/**
	 * Shows the changelog only after an upgrade: a stored version of 0 (first run) just records
	 * the current code. Example: stored 0, package 42 stores 42 and shows nothing; a later package
	 * 43 stores 43 and shows the changelog.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			int version = preferences.getChangeLogVersion();
			if (packageInfo.versionCode != 0
					&& packageInfo.versionCode > version) {
				preferences.setChangeLogVersion(packageInfo.versionCode);
				if (version != 0) {
					showChangelog();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
	}

	/**
	 * Null info or DISCONNECTED counts as down and CONNECTED as up; other states change nothing.
	 * The toast and bookmark reset happen only on the transition, not on every broadcast.
	 */
	void handleNetworkInfo(NetworkInfo networkInfo) {
		if (networkInfo == null
				|| networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
			if (networkUp) {
				networkUp = false;
				Toast.makeText(this, R.string.error_no_active_network,
						Toast.LENGTH_SHORT).show();
				if (doConnectionTests) {
					disableBookmarks();
				}
			}
			// A down network is never treated as Wi-Fi, even when no transition happened.
			onWifi = false;
		} else if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
			onWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI
					|| networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET;

			// After a reconnect every bookmark is reset first, so old results are not shown, then
			// retested if the activity is started.
			if (!networkUp) {
				networkUp = true;
				if (doConnectionTests) {
					disableBookmarks();
					if (started) {
						refreshBookmarkState();
					}
				}
			}
		}
	}

	/**
	 * Resets status and test time to 0, so the once-per-minute check in setSelectedItems lets
	 * every bookmark be tested again at once. Only the bookmark list is redrawn here.
	 */
	private void disableBookmarks() {
		for (Bookmark bookmark : (List<Bookmark>) bookmarks.getAll()) {
			bookmark.setNetworkStatus(NetworkStatus.DISABLED);
			bookmark.setTestTime(0L);
		}
		bookmarkAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A pending current error takes precedence over the last one and marks the dialog as first
		// start; both statics are cleared so each error is shown once.
		ErrorCaptor error = null;
		boolean firstStart = false;
		if (ErrorCaptor.currentCaptor != null) {
			error = ErrorCaptor.currentCaptor;
			ErrorCaptor.currentCaptor = null;
			ErrorCaptor.lastCaptor = null;
			firstStart = true;
		} else if (ErrorCaptor.lastCaptor != null) {
			error = ErrorCaptor.lastCaptor;
			ErrorCaptor.currentCaptor = null;
			ErrorCaptor.lastCaptor = null;
		}

		if (error != null) {
			// This exact message text gets the free-version dialog instead of the generic error
			// dialog.
			if ("FREE_VERSION_EXPIRED".equals(error.getMessage())) {
				showDialog(FreeVersionFragment.newInstance(null, null,
						R.string.nag_dialog_closing, 4, false));
			} else {
				showDialog(ErrorMessageFragment.newInstance(error, firstStart,
						false));
			}
		}

		// On two-pane layouts the position restored in onCreate is replayed through the navigation
		// listener, only on the first resume.
		if (firstResume && twoPane && navigationPosition != -1) {
			int temp = navigationPosition;
			navigationPosition = -1;
			navigationCallback.onNavigationItemSelected(temp, temp);
		}
		// Forced true so that, if there is no network now, handleNetworkInfo sees a transition and
		// again shows the toast and disables the bookmarks.
		networkUp = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		handleNetworkInfo(cm.getActiveNetworkInfo());

		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);
		// Paired with release in onPause.
		connectionTests.acquire();
		// The first run of refreshTask comes 20 s after resume. onPause removes it.
		handler.postDelayed(refreshTask, 20000L);
		// Registered last, once state and receivers are ready; onPause unregisters it first.
		eventBus.register(this);
		firstResume = false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the title saved under "title" in onSaveInstanceState.
		setTitle(savedInstanceState.getString("title"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title", getTitle().toString());
		// Read back under the same key in onCreate.
		outState.putInt("current_navigation_position", navigationPosition);
		dispatcher.saveState(outState);
	}

	/**
	 * Undoes onResume in reverse. pendingTests is cleared because result events are no longer
	 * received here, and stale ids must not wait for them.
	 */
	@Override
	protected void onPause() {
		eventBus.unregister(this);
		handler.removeCallbacks(refreshTask);
		connectionTests.release();
		pendingTests.clear();
		unregisterReceiver(connectivityReceiver);
		super.onPause();
	}

	/**
	 * Hides the soft keyboard through the content view's window token before the activity leaves
	 * the screen.
	 */
	@Override
	protected void onStop() {
		started = false;
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View activeView = findViewById(android.R.id.content);
		if (activeView != null) {
			inputMethodManager.hideSoftInputFromWindow(
					activeView.getWindowToken(), 0);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// May store -1, which getDefaultNavigationPosition treats as no remembered view.
		preferences.setLastConnectionCenterView(navigationPosition);
		actionModeListeners = null;
	}

	/**
	 * A bookmark id extra wins over intent data. Both are removed after reading, so the same
	 * intent is not handled twice. These launches connect with showErrors true, which can finish
	 * this activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.hasExtra("bookmark.id")) {
			String bookmarkId = intent
					.getStringExtra("bookmark.id");
			intent.removeExtra("bookmark.id");
			if (bookmarks.contains(bookmarkId)) {
				Bookmark bookmark = bookmarks.read(bookmarkId);
				connect(bookmarkId, bookmark.getCredentialStore().getCurrentId(), true);
			} else {
				Toast.makeText(this, R.string.error_shortcut_bookmark_not_exist,
						Toast.LENGTH_LONG).show();
			}
		} else {
			Uri data = intent.getData();
			if (data != null) {
				intent.setData(null);
				handleUri(data);
			}
		}
	}

	/**
	 * Every URI is logged first. Two log-command prefixes go to the logger, file and content URIs
	 * are imported as a bookmark and connected, and any other URI goes to the download dialog.
	 */
	private void handleUri(Uri uri) {
		rdpLogger.logUrischemeEvent(uri.toString());

		if (uri.toString().startsWith("itaprdp:send-logs:")) {
			rdpLogger.handleUri(this, uri.toString());
		} else if (uri.toString().startsWith("itaprdp:start-dev-logs")) {
			rdpLogger.startDevLogs();
		} else if ("file".equals(uri.getScheme())
				|| "content".equals(uri.getScheme())) {
			InputStream stream = null;
			try {
				// Only IOException is caught; closeQuietly in finally closes the stream on every
				// path and accepts the null left by a failed open.
				stream = getContentResolver().openInputStream(uri);
				Bookmark bookmark = bookmarks.importFromStream(stream);
				connect(bookmark.getId(), bookmark.getCredentialStore().getCurrentId(), true);
			} catch (IOException e) {
				Log.e("iTapHome", "Error importing rdp file", e);
				Toast.makeText(this, R.string.error_importing_rdpfile_failed,
						Toast.LENGTH_LONG).show();
			} finally {
				Closeables.closeQuietly(stream);
			}
		} else {
			showDialog(RdpFileDownloadFragment.newInstance(uri.toString()));
		}
	}

	/**
	 * The current mode is kept so setSelectedPosition can finish it; every registered callback is
	 * told of start and finish.
	 */
	@Override
	public void onActionModeStarted(ActionMode mode) {
		super.onActionModeStarted(mode);
		actionMode = mode;
		for (ActionModeCallback callback : actionModeListeners) {
			callback.onActionModeStarted(mode);
		}
	}

	@Override
	public void onActionModeFinished(ActionMode mode) {
		super.onActionModeFinished(mode);
		actionMode = null;
		for (ActionModeCallback callback : actionModeListeners) {
			callback.onActionModeFinished(mode);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.home_options, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Handled items return true; any other id goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_global_settings) {
			Intent intent = new Intent(this,
					GlobalSettingsFragmentActivity.class);
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_changelog) {
			showChangelog();
		} else if (item.getItemId() == R.id.menu_about) {
			Intent intent = NavigationHelper.withUpActivity(this, new Intent(
					this, AboutFragmentActivity.class));
			startActivity(intent);
		} else if (item.getItemId() == R.id.menu_help) {
			Intent intent = NavigationHelper.withUpActivity(this,
					WebViewFragmentActivity.createIntent(this,
							R.string.help_fragment_title,
							"file:///android_asset/manual/index.html"));
			startActivity(intent);
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Saves the screen size each time the window gains focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			screenHelper.saveScreenDimensions(this);
		}
	}

	@Override
	public BookmarkItemsAdapter getAdapter() {
		return bookmarkAdapter;
	}

	/**
	 * Creates a bookmark and writes the preference defaults into the shared preferences named by
	 * its identifier without overwriting. A known width under 1024 gets a custom 1024x768
	 * resolution for both flag values, and anything else fits to screen. Example: width 800 gives
	 * 1024x768; width 1280 or an unknown width of 0 gives fittoscreen.
	 */
	@Override
	public void addBookmark() {
		Bookmark bookmark = bookmarks.createBookmark();
		PreferenceManager.setDefaultValues(this,
				bookmark.getIdentifier(), MODE_PRIVATE,
				R.xml.bookmark_preferences, false);
		Point size = new ScreenDimensions(this).getScreenSize(this,
				false, true);
		if (size.x < 1024 && size.x > 0) {
			bookmark.setResolution(true, "custom");
			bookmark.setResolution(false, "custom");
			bookmark.setResolutionWidth(true, 1024);
			bookmark.setResolutionWidth(false, 1024);
			bookmark.setResolutionHeight(true, 768);
			bookmark.setResolutionHeight(false, 768);
		} else {
			bookmark.setResolution(true, "fittoscreen");
			bookmark.setResolution(false, "fittoscreen");
		}
		// Zero times let the new bookmark be tested at once and reset the other stored time.
		bookmark.setTestTime(0L);
		bookmark.setArcTime(0L);
		EditBookmarkActivity.startAdd(this, bookmark.getId());
	}

	/**
	 * Clearing both times makes the edited bookmark eligible for an immediate retest.
	 */
	@Override
	public void editBookmark(String bookmarkId) {
		Bookmark bookmark = bookmarks.read(bookmarkId);
		bookmark.setTestTime(0L);
		bookmark.setArcTime(0L);
		EditBookmarkActivity.startEdit(this, bookmark.getId());
	}

	@Override
	public void deleteBookmarks(List items) {
		bookmarks.removeAll(items);
	}

	@Override
	public void duplicateBookmarks(List items) {
		bookmarks.duplicateBookmarks(items);
	}

	@Override
	public void markFavourites(List items) {
		bookmarks.markFavourites(items);
	}

	/**
	 * Opens the free-version dialog with the bookmark id and its current credentials id instead of
	 * connecting directly.
	 */
	@Override
	public void showMessage(String bookmarkId) {
		Bookmark bookmark = bookmarks.read(bookmarkId);
		showDialog(FreeVersionFragment.newInstance(bookmark.getId(),
				bookmark.getCredentialStore().getCurrentId(),
				R.string.nag_dialog_opening, 5, false));
	}

	/**
	 * The favourites selection is always kept, but tested right away only when the favourites page
	 * is showing.
	 */
	@Override
	public void setSelectedIds(Set<String> selectedBookmarks) {
		this.favouriteSelection = selectedBookmarks;
		if (pageIndex == 1) {
			setSelectedItems(selectedBookmarks);
		}

	}

	/**
	 * Keeps the selection for page 0, then queues tests only while the network is up, tests are
	 * enabled by injection and the user preference is on. Profiles returned by drainPending are
	 * dropped from pendingTests, so their results are ignored and only the current selection is
	 * tested. Example: two selected bookmarks with equal profiles cause one enqueue and one id set
	 * holding both.
	 */
	@Override
	public void setSelectedItems(Set<String> selectedItems) {
		if (pageIndex == 0) {
			this.selectedBookmarks = selectedItems;
		}
		if (networkUp && doConnectionTests
				&& this.preferences.isConnectionTests()) {
			for (ConnectionData profile : (List<ConnectionData>) connectionTests.drainPending()) {
				pendingTests.remove(profile);
			}
			for (String bookmarkId : selectedItems) {
				if (bookmarks.contains(bookmarkId)) {
					Bookmark bookmark = bookmarks.read(bookmarkId);
					// retest a bookmark at most once per minute
					if (bookmark.getTestTime() + 60000L <= System
							.currentTimeMillis()) {
						// RUNNING stays until onConnectionTestResultEvent or a reset replaces it.
						bookmark.setNetworkStatus(NetworkStatus.RUNNING);

						// A missing gateway gives an empty host and port 0 in the profile.
						Gateway gateway = null;
						if (gateways.contains(bookmark.getGatewayId())) {
							gateway = gateways
									.read(bookmark
											.getGatewayId());
						}
						ConnectionData profile = new ConnectionData(
								bookmark.getHostname(), bookmark.getPort(),
								gateway != null ? gateway.host : "",
								gateway != null ? gateway.port : 0,
								bookmark.getSecurityLevel(),
								bookmark.createProxy(this, gateway));
						Set<String> ids = pendingTests.get(profile);
						if (ids == null) {
							ids = Sets
									.newHashSet();
							pendingTests.put(profile, ids);
							connectionTests.enqueue(profile);
						}
						ids.add(bookmarkId);
					}
				}
			}
		}
	}

	@Override
	public void onCredentialsSelected(String bookmarkId, String credentialsId) {
		LoginActivity.start(this, bookmarkId, credentialsId, false);
	}

	/**
	 * Routes to showMessage, not to connect.
	 */
	@Override
	public void onBookmarkConnect(Bookmark bookmark, Gateway gateway) {
		showMessage(bookmark.getId());
	}

	/**
	 * The favourites list is read back from the store instead of taken from the event.
	 */
	@Subscribe
	public void onBookmarksListChanged(BookmarksListChangedEvent event) {
		bookmarkAdapter.setBookmarks(event.bookmarks);
		webfeedAdapter.setBookmarks(bookmarks.getFavourites());
	}

	@Subscribe
	public void onTrustedCertsListChanged(CertsChangedEvent event) {
		certListAdapter.setCertificates(event.certs);
	}

	/**
	 * The bookmark list is redrawn as well after the favourites change.
	 */
	@Subscribe
	public void onFavouriteListChanged(FavouriteListChangedEvent event) {
		webfeedAdapter.setBookmarks(event.favourites);
		bookmarkAdapter.notifyDataSetChanged();
	}

	/**
	 * Applies a test result to every bookmark waiting on the profile. A null set means the profile
	 * was drained or cleared, so the result is ignored. All bookmarks get the same timestamp,
	 * which starts their one-minute wait; deleted ones are skipped.
	 */
	@Subscribe
	public void onConnectionTestResultEvent(ConnectionTestResultEvent event) {
		Set<String> ids = pendingTests.remove(event.profile);
		if (ids != null) {
			RdpConnectionTestResult result = event.result;
			long now = System.currentTimeMillis();
			for (String id : ids) {
				if (bookmarks.contains(id)) {
					Bookmark bookmark = bookmarks.read(id);
					bookmark.setTestTime(now);
					// Only this pair of codes counts as success and takes the security level from
					// the result. Reason 9 disables the bookmark and every other result marks an
					// error; both restore the bookmark's own security level.
					if (result.errorReason == 0
							&& result.errorType == 11) {
						bookmark.setNetworkStatus(onWifi ? NetworkStatus.SUCCESS_WIFI
								: NetworkStatus.SUCCESS_3G);
						bookmark.setSecurity(result.level);
					} else if (result.errorReason == 9) {
						bookmark.setNetworkStatus(NetworkStatus.DISABLED);
						bookmark.setSecurity(bookmark.getSecurityLevel());
					} else {
						bookmark.setNetworkStatus(NetworkStatus.ERROR);
						bookmark.setSecurity(bookmark.getSecurityLevel());
					}
				}
			}
			bookmarkAdapter.notifyDataSetChanged();
			webfeedAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public BookmarkItemsAdapter getFavouritesAdapter() {
		return webfeedAdapter;
	}

	@Override
	public void unfavourite(List items) {
		bookmarks.unfavourite(items);
	}

	/**
	 * The section titles in navigation order.
	 */
	@Override
	public List getItems() {
		return Arrays.asList(navigationTitles);
	}

	/**
	 * Maps -1 to the default section, finishes any open action mode, switches through the listener
	 * and then records the title and position. Example: -1 with remember view off and bookmarks
	 * view off selects 1.
	 */
	@Override
	public void setSelectedPosition(int position) {
		if (position == -1) {
			position = getDefaultNavigationPosition();
		}
		if (actionMode != null) {
			actionMode.finish();
		}
		navigationCallback.onNavigationItemSelected(position, position);
		setTitle(navigationTitles[position]);
		navigationPosition = position;
	}

	@Override
	public int getSelectedPosition() {
		return navigationPosition;
	}

	@Override
	public PositionSelectableAdapter getCertListAdapter() {
		return certListAdapter;
	}

	@Override
	public void removeCertificates(List thumbprint) {
		certManager.removeCertificates(thumbprint);
	}

	/**
	 * Switching tabs reruns the tests for the new page's selection.
	 */
	@Override
	public void setPage(int page) {
		this.pageIndex = page;
		refreshBookmarkState();
	}

	@Override
	public void addActionModeCallback(ActionModeCallback callback) {
		actionModeListeners.add(callback);

	}

	@Override
	public void removeActionModeCallback(ActionModeCallback callback) {
		actionModeListeners.remove(callback);
	}

	@Override
	public void onBookmarkSelected(Bookmark bookmark) {
		connect(bookmark.getId(), bookmark.getCredentialStore().getCurrentId(), false);
	}

	/**
	 * Acts only on the bookmarks section (position 0): with tests enabled it replays the current
	 * page's selection, otherwise it resets every bookmark to DISABLED.
	 */
	final void refreshBookmarkState() {
		if (navigationPosition == 0) {
			if (preferences.isConnectionTests()) {
				if (selectedBookmarks != null && pageIndex == 0) {
					setSelectedItems(selectedBookmarks);
				} else if (favouriteSelection != null && pageIndex == 1) {
					setSelectedItems(favouriteSelection);
				}
			} else {
				disableBookmarks();
			}
		}
	}

	/**
	 * Keeps one dialog at a time under the "dialog" tag, removing any previous one; the back stack
	 * entry lets Back close it.
	 */
	void showDialog(SherlockDialogFragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment previous = getSupportFragmentManager().findFragmentByTag(
				"dialog");
		if (previous != null) {
			ft.remove(previous);
		}
		ft.addToBackStack(null);
		fragment.show(ft, "dialog");
	}

	private void showChangelog() {
		WebViewFragmentActivity.start(this, R.string.changelog_fragment_title,
				"file:///android_asset/changelog/changelog.html");
	}

	@Override
	public MessageDispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * Hides every visible registered fragment, adds the target to the content frame only the first
	 * time, then shows it in one commit.
	 */
	void displayFragment(Fragment fragment, boolean firstTime) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		for (Fragment f : activeFragments) {
			if (!f.isHidden()) {
				transaction.hide(f);
			}
		}
		if (firstTime) {
			transaction.add(R.id.content_frame, fragment);
		}
		transaction.show(fragment);
		transaction.commit();
	}

	/**
	 * Registers the fragment and keeps a typed reference; it does not display anything. Types
	 * outside the four sections throw.
	 */
	@Override
	public void showFragment(Fragment fragment) {
		activeFragments.add(fragment);

		if (fragment instanceof BookmarkTabsFragment) {
			bookmarkTabsFragment = (BookmarkTabsFragment) fragment;
		} else if (fragment instanceof WebfeedListFragment) {
			webfeedListFragment = (WebfeedListFragment) fragment;
		} else if (fragment instanceof GatewayListFragment) {
			gatewayListFragment = (GatewayListFragment) fragment;
		} else if (fragment instanceof TrustedCertsFragment) {
			trustedCertsFragment = (TrustedCertsFragment) fragment;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public void hideFragment(Fragment fragment) {
		activeFragments.remove(fragment);
	}

	/**
	 * Handles only request code 1, the active-session dialog built in connect. Codes 3 and 4 do
	 * nothing; 1 rebuilds the connect request from the bundle and opens NewConnectDialogFragment;
	 * 2 reopens the active session if one still exists; any other code throws.
	 */
	@Override
	public void onResult(int localRequestCode, String requestKey,
			int resultCode, Bundle data) {
		if (localRequestCode == 1) {
			switch (resultCode) {
			case 4:
			case 3: {
				break;
			}
			case 1: {
				ConnectInformation connect = ConnectInformation
						.fromBundle(data);
				NewConnectDialogFragment.newInstance(connect)
						.show(getSupportFragmentManager(), null);
				break;
			}
			case 2: {
				if (sessionManager.hasActiveConnection()) {
					SessionActivity.start(this, sessionManager
							.getActiveSession().getBookmark().getId(), false);
				}
				break;
			}
			default:
				throw new IllegalArgumentException(String.format(
						"Unexpected active session dialog result: %d, %s, %d",
						localRequestCode, requestKey, resultCode));
			}
		}
	}

	/**
	 * If a session for another bookmark is active, asks the user with a request code 1 dialog
	 * whose extras carry the requested connection back to onResult. Otherwise it starts the login;
	 * when showErrors is true, as for intents and imports, this activity finishes too.
	 */
	private void connect(String bookmarkId, String credentialsId, boolean showErrors) {
		if (sessionManager.hasActiveConnection()
				&& !sessionManager.getActiveSession().getBookmark().getId().equals(bookmarkId)) {
			AlertDialogBuilder builder = new AlertDialogBuilder(1);
			builder.setTitleId(R.string.dialog_activy_session_title);
			builder.setMessageId(R.string.dialog_active_session_message);
			builder.setCancelable(true);
			builder.setPositiveTextId(R.string.dialog_active_session_yes);
			builder.setNeutralTextId(R.string.dialog_active_session_neutral);
			builder.setNegativeTextId(R.string.dialog_active_session_no);
			Bundle extras = new ConnectInformation(bookmarkId, credentialsId,
					showErrors).toBundle();
			builder.setExtras(extras);
			builder.show(getSupportFragmentManager());
		} else {
			LoginActivity.start(this, bookmarkId, credentialsId, showErrors);
			if (showErrors) {
				finish();
			}
		}
	}

}
