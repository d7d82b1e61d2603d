/*
 * Robolectric tests of the home screen: launching it through the package's launcher intent,
 * switching sections from the action bar and the side navigation, refreshing bookmark reachability
 * icons, reacting to a lost network, and opening the settings, changelog, about, help and error
 * screens. The helpers launch the activity and advance the main looper. State is then read through
 * the fragment manager, the list rows and the shadow application's queue of started activities,
 * which next pops one entry at a time. Tests that use real sockets combine short real sleeps with
 * looper idling, because reachability checks run on the app's own threads while their results
 * arrive on the main looper.
 */
package at.co.sytatro.remoteclient.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.ErrorCaptor;
import at.co.sytatro.remoteclient.HelpActivity;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.NetworkStatus;
import at.co.sytatro.remoteclient.ui.fragments.ErrorMessageFragment;
import at.co.sytatro.remoteclient.ui.fragments.GatewayListFragment;
import at.co.sytatro.remoteclient.ui.fragments.SideNavigationFragment;
import at.co.sytatro.remoteclient.ui.fragments.TrustedCertsFragment;
import at.co.sytatro.remoteclient.ui.fragments.WebfeedListFragment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RemoteClientTestRunner.class)
public class HomeActivityTest {

	/**
	 * Shared by all helpers for preferences, the package manager, broadcasts and the queue of
	 * started activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Launching with the package's launch intent gives the activity what a launcher tap sends;
	 * idle(0) runs tasks already posted without moving the clock.
	 */
	private ActivityController<HomeActivity> launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launcher).setup();
		idle(0);
		return controller;
	}

	/**
	 * Advances the main looper's clock and runs every task due by then; 0.1 becomes 100 ms, and
	 * fractions below a millisecond are dropped by the cast.
	 */
	private static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the main looper while the app's own threads work, until the row shows the icon (at most 10 s). */
	private static boolean waitForIcon(ListView list, String label, NetworkStatus status) throws InterruptedException {
		// Up to 100 rounds of 100 ms real sleep plus 100 ms of looper time, and it stops early
		// once the icon matches.
		for (int i = 0; i < 100 && !status.equals(iconOf(list, label)); i++) {
			Thread.sleep(100);
			idle(0.1);
		}
		// Checked once more so that the result is false when the rounds ran out without a match.
		return status.equals(iconOf(list, label));
	}

	/** The reachability status that the row of the bookmark shows, read from its icon. */
	private static NetworkStatus iconOf(ListView list, String label) {
		// Only rows laid out as children are searched, so a row scrolled out of view yields null.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (label.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
				ImageView icon = (ImageView) row.findViewById(android.R.id.icon1);
				for (NetworkStatus status : NetworkStatus.values()) {
					// Drawables are matched by constant state, because a drawable freshly loaded
					// from the same resource is a different object; the first matching status
					// wins.
					if (icon.getDrawable().getConstantState()
							.equals(list.getContext().getDrawable(status.getIconRes()).getConstantState())) {
						return status;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the class of the visible fragment in content_frame, or null; null entries from
	 * getFragments are skipped.
	 */
	private static Class<?> shownSection(HomeActivity home) {
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (fragment != null && fragment.getId() == R.id.content_frame && fragment.isVisible()) {
				return fragment.getClass();
			}
		}
		return null;
	}

	/**
	 * Each call removes and returns the oldest started intent not yet read, or null when none is
	 * left.
	 */
	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theLauncherIntentOpensTheBookmarkList() {
		HomeActivity home = launch().get();

		ListView list = (ListView) home.findViewById(android.R.id.list);
		assertTrue(list.isShown());
		// a fresh install holds the test-server bookmark
		assertEquals(1, list.getAdapter().getCount());
		// the update check ran on create
		assertTrue(ShadowLog.getLogsForTag("OtaService").size() > 0);
	}

	@Test
	public void theActionBarListOpensEachSectionAndHomeReopensOnTheLastOneRemembered() {
		// "remember" makes home reopen on the last shown section; commit writes it before the
		// launch reads it.
		app.getSharedPreferences("global", 0).edit().putString("global.connectioncenterview", "remember").commit();
		ActivityController<HomeActivity> controller = launch();
		HomeActivity home = controller.get();

		// Position 1 is expected to show the web feeds, 3 the trusted certificates and 2 the
		// gateways; the last one chosen is the one checked after the relaunch.
		home.getSupportActionBar().setSelectedNavigationItem(1);
		idle(0);
		assertEquals(WebfeedListFragment.class, shownSection(home));
		home.getSupportActionBar().setSelectedNavigationItem(3);
		idle(0);
		assertEquals(TrustedCertsFragment.class, shownSection(home));
		home.getSupportActionBar().setSelectedNavigationItem(2);
		idle(0);
		assertEquals(GatewayListFragment.class, shownSection(home));
		// Destroying this activity and launching a new one checks that the remembered section
		// outlives the instance.
		controller.pause().stop().destroy();

		assertEquals(GatewayListFragment.class, shownSection(launch().get()));
	}

	/**
	 * These qualifiers give a large landscape screen, where the layout has a side navigation
	 * fragment in menu_frame.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
	public void twoPanesOpenTheSectionsFromTheSideNavigation() {
		HomeActivity home = launch().get();
		ListView side = ((SideNavigationFragment) home.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
				.getListView();
		assertEquals(4, side.getCount());

		// Position 3 is expected to show the trusted certificates section and set the title to its
		// name.
		side.performItemClick(side.getChildAt(3), 3, 3);
		idle(0);
		assertEquals(TrustedCertsFragment.class, shownSection(home));
		assertEquals(home.getString(R.string.nav_trusted_certs), home.getTitle().toString());
	}

	@Test
	public void visibleBookmarksAreTestedAgainAndAgainAndShowTheirReachability() throws Exception {
		BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
		Bookmark local;
		ListView list;
		// A listening socket on an ephemeral local port makes the bookmark reachable; connections
		// queue in its backlog of 5 without being accepted.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			local = store.createBookmark();
			local.setLabel("Local");
			local.setHostname("127.0.0.1");
			// The port goes into the bookmark's own preference file, named by its identifier.
			app.getSharedPreferences(local.getIdentifier(), 0).edit()
					.putString("port", String.valueOf(server.getLocalPort())).commit();
			HomeActivity home = launch().get();
			list = (ListView) home.findViewById(android.R.id.list);
			idle(1);

			// SUCCESS_3G is the status the icon is expected to show for this reachable server.
			assertTrue(waitForIcon(list, "Local", NetworkStatus.SUCCESS_3G));
		}
		// the refresh every 20 s tests it again once its last result is a minute old
		idle(21);
		// The socket is closed by now, yet after 21 s of refreshes the icon is unchanged, because
		// the last result is less than a minute old.
		assertEquals(NetworkStatus.SUCCESS_3G, iconOf(list, "Local"));
		((Bookmark) store.read(local.getId())).setTestTime(System.currentTimeMillis() - 60000);
		idle(20);
		assertTrue(waitForIcon(list, "Local", NetworkStatus.ERROR));
	}

	@Test
	public void withoutNetworkHomeToastsAndTurnsTheReachabilityOff() {
		HomeActivity home = launch().get();
		ListView list = (ListView) home.findViewById(android.R.id.list);

		// A null active network followed by the connectivity broadcast simulates losing the
		// network.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);

		assertEquals(home.getString(R.string.error_no_active_network), ShadowToast.getTextOfLatestToast());
		// The row of the fresh-install bookmark must switch to the DISABLED icon.
		assertEquals(NetworkStatus.DISABLED, iconOf(list, "iTap RDP Testserver"));
	}

	@Test
	public void theOptionsMenuOpensTheSettingsAndTheChangelog() {
		HomeActivity home = launch().get();
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_global_settings));
		// next is read right after each click, so each intent is matched to the menu item that
		// started it.
		assertEquals(GlobalSettingsFragmentActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_changelog));
		assertEquals("file:///android_asset/changelog/changelog.html", next().getStringExtra("url"));
	}

	@Test
	public void afterAnUpgradeHomeShowsTheChangelogOnce() throws Exception {
		// version 4 was used before, version 5 is installed now
		app.getSharedPreferences("global", 0).edit().putInt("global.internal.changeLogVersion", 4).commit();
		// Changes the package info the activity reads, so the launch sees a newer installed
		// version than the one stored.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 5;
		ActivityController<HomeActivity> controller = launch();
		assertEquals("file:///android_asset/changelog/changelog.html", next().getStringExtra("url"));

		// Stopping and resuming the same instance must not open the changelog again, so the queue
		// stays empty.
		controller.pause().stop().start().resume();
		assertEquals(null, next());
	}

	@Test
	public void aboutFromTheMenuShowsTheVersionTheRateLinkAndTheLicences() throws Exception {
		HomeActivity home = launch().get();
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_about));
		// The about screen is built from the intent the menu started, so it sees the same extras.
		AboutFragmentActivity about = Robolectric.buildActivity(AboutFragmentActivity.class, next()).setup().get();
		idle(0);

		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				((TextView) about.findViewById(R.id.version_label)).getText().toString());
		assertTrue(((TextView) about.findViewById(R.id.oss_copyright_label)).getText().length() > 0);
		about.findViewById(R.id.rate_app_label).performClick();
		// The rate link is the formatted string resource filled with the package name.
		assertEquals(about.getString(R.string.google_market_rate_link, app.getPackageName()), next().getDataString());
		about.findViewById(R.id.oss_licenses_label).performClick();
		assertEquals("file:///android_asset/oss_licenses.txt", next().getStringExtra("url"));
	}

	@Test
	public void helpFromTheMenuShowsTheManualAndBackStepsThroughItsPages() {
		HomeActivity home = launch().get();
		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_help));
		WebViewFragmentActivity help = Robolectric.buildActivity(WebViewFragmentActivity.class, next()).setup().get();
		idle(0);
		// The web view is taken as the first child of the web fragment's root view.
		WebView web = (WebView) ((ViewGroup) help.getWebFragment().getView()).getChildAt(0);
		assertEquals("file:///android_asset/manual/index.html", web.getUrl());

		// the history of the web view after a link of the manual was followed
		shadowOf(web).pushEntryToHistory("file:///android_asset/manual/index.html");
		shadowOf(web).pushEntryToHistory("file:///android_asset/manual/manual_desktop_scope.html");
		// With two history entries, the first back press is expected to go back inside the web
		// view and keep the activity open; the second is expected to finish it.
		help.onBackPressed();
		assertFalse(help.isFinishing());
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	@Test
	public void afterAFailedSessionHomeShowsTheErrorAndItsSupportButtonOpensHelp() {
		// what a failed session leaves behind
		ErrorCaptor.currentCaptor = new ErrorCaptor("host.example", 3389, "The connection failed.", 2, 3, 4, 5, "sys",
				null, 0, null, 0);
		HomeActivity home = launch().get();

		// The error appears as a dialog fragment under the tag "dialog".
		DialogFragment error = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(error instanceof ErrorMessageFragment);
		AlertDialog dialog = (AlertDialog) error.getDialog();
		assertEquals("The connection failed.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The neutral button acts as the support button and must start HelpActivity with a url
		// that begins with the homepage string.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);

		Intent support = next();
		assertEquals(HelpActivity.class.getName(), support.getComponent().getClassName());
		assertTrue(support.getStringExtra("url").startsWith(home.getString(R.string.homepage)));
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, support).setup().get();
		// HelpActivity is expected to load exactly the url passed as its extra.
		assertEquals(support.getStringExtra("url"), ((WebView) help.findViewById(R.id.help_webview)).getUrl());
	}
}
