/*
 * Web feeds as the home screen shows them, against a LoopbackServer over HTTP or HTTPS. The server
 * asks for authentication and serves a sign-in page at its root, the feed XML on one fallback
 * path, one .rdp file and a PNG icon. feedRow builds HomeActivity once, selects the Web feeds page
 * and returns its first row; editor, type and done drive EditWebfeedActivity from the intent the
 * home screen started. await spins the main looper with real sleeps because feed loads finish
 * asynchronously. stop closes the home activity and the server, so every test calls serveFeed and
 * feedRow. The feed settings are read straight from the SharedPreferences file to check what was
 * stored.
 */
package at.co.sytatro.remoteclient.webfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.LoopbackServer;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.activities.EditWebfeedActivity;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;
import at.co.sytatro.remoteclient.ui.fragments.WebfeedListFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Web feeds as the home screen shows them, against feed servers on 127.0.0.1.
 */
@RunWith(RemoteClientTestRunner.class)
public class WebfeedTest {

	/**
	 * Four resources: one with an icon and a file URL, one with its file inline, one with no
	 * hosting server, and one whose file URL the server does not serve.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
			+ "<ResourceCollection xmlns=\"http://schemas.microsoft.com/ts/2007/05/tswf\"><Publisher Name=\"Farm\"><Resources>"
			+ "<Resource Title=\"Calculator\" Type=\"RemoteApp\"><Icons><Icon32 FileType=\"Png\" FileURL=\"/icons/calc.png\"/></Icons>"
			+ "<HostingTerminalServers><HostingTerminalServer><ResourceFile FileExtension=\".rdp\" URL=\"/rdp/calc.rdp\"/>"
			+ "</HostingTerminalServer></HostingTerminalServers></Resource>"
			+ "<Resource Title=\"Desktop\" Type=\"Desktop\"><HostingTerminalServers><HostingTerminalServer>"
			+ "<ResourceFile FileExtension=\".rdp\">full address:s:deskhost\n</ResourceFile></HostingTerminalServer></HostingTerminalServers></Resource>"
			+ "<Resource Title=\"No file\" Type=\"RemoteApp\"><HostingTerminalServers/></Resource>"
			+ "<Resource Title=\"Gone\" Type=\"RemoteApp\"><HostingTerminalServers><HostingTerminalServer>"
			+ "<ResourceFile FileExtension=\".rdp\" URL=\"/rdp/gone.rdp\"/></HostingTerminalServer></HostingTerminalServers></Resource>"
			+ "</Resources></Publisher></ResourceCollection>";

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The settings file that the feed list writes; mode 0 is private.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("webfeed_manager_prefs", 0);
	private final WebfeedList feeds = (WebfeedList) AppConfig.getInstance().getInstance(WebfeedList.class);
	private LoopbackServer server;
	private ActivityController<HomeActivity> home;
	private ActivityController<EditWebfeedActivity> editor;

	@After
	public void stop() {
		home.pause().stop().destroy();
		server.close();
	}

	private void serveFeed(LoopbackServer loopback) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2 by 2 PNG, so the icon download decodes into a bitmap.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The root page is a sign-in page; the feed is only at /rdweb/feed/webfeed.aspx.
		server = loopback.requireAuth().page("/", "<html><body>Sign in</body></html>")
				.page("/rdweb/feed/webfeed.aspx", FEED)
				.page("/rdp/calc.rdp", "full address:s:calchost:3390\nremoteapplicationprogram:s:||calc\n")
				.page("/icons/calc.png", png.toByteArray());
	}

	/** The first row of the home screen's Web feeds page. */
	private View feedRow() {
		if (home == null) {
			home = Robolectric.buildActivity(HomeActivity.class).setup();
		}
		// Position 1 is the Web feeds page; the looper is idled so its fragment is attached before
		// the search.
		home.get().setSelectedPosition(1);
		idle();
		for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
			if (fragment instanceof WebfeedListFragment) {
				return ((WebfeedListFragment) fragment).getListView().getChildAt(0);
			}
		}
		throw new AssertionError("no web feed list");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Runs the main looper until the condition holds, for at most 15 seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// The condition is checked again after each 20 ms sleep and 100 ms idle, and the test
		// fails once 15 s of real time have passed.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	private static void answer(int button) {
		// Idling first lets the dialog show before its button is taken.
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** The editor that the home screen started. */
	private EditWebfeedActivity editor() {
		// Takes the intent off the shadow's queue, so each call gets the next started activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(EditWebfeedActivity.class.getName(), intent.getComponent().getClassName());
		editor = Robolectric.buildActivity(EditWebfeedActivity.class, intent).setup();
		return editor.get();
	}

	private void type(int id, String text) {
		((EditText) editor.get().findViewById(id)).setText(text);
	}

	private void done() {
		editor.get().findViewById(ViewIds.action_done).performClick();
		// Done saves the settings; the editor is then torn down so that the next editor() call
		// starts fresh.
		editor.pause().stop().destroy();
	}

	@Test
	public void addEditAndDeleteAFeedFromTheHomeScreen() throws Exception {
		serveFeed(LoopbackServer.http());
		feedRow();
		shadowOf(home.get()).clickMenuItem(ViewIds.menu_add_webfeed);
		((CheckBox) editor().findViewById(ViewIds.reuse_credentials)).setChecked(false);
		type(ViewIds.url, server.url("/"));
		type(ViewIds.username, "user");
		type(ViewIds.password, "secret");
		done();
		// With one feed, the id list is that feed's id, and its settings sit under keys such as
		// webfeeds.<id>.url.
		String id = prefs.getString("webfeeds.ids", "");
		assertEquals(server.url("/"), prefs.getString("webfeeds." + id + ".url", null));
		assertEquals("user", prefs.getString("webfeeds." + id + ".username", null));
		Webfeed feed = feeds.getWebfeed(id);
		// The password is read through the feed, not from the settings file.
		assertEquals("secret", feed.getPassword());
		assertFalse(feed.isReuseCredentials());
		// A new feed's sessions fit to screen.
		assertTrue(feed.getSettings().screenConfiguration.isFitToScreen());

		feedRow().findViewById(android.R.id.edit).performClick();
		// The editor opens filled with the stored URL.
		assertEquals(server.url("/"), ((EditText) editor().findViewById(ViewIds.url)).getText().toString());
		type(ViewIds.url, server.url("/rdweb/"));
		done();
		assertEquals(server.url("/rdweb/"), prefs.getString("webfeeds." + id + ".url", null));
		// Changing the URL keeps the user name.
		assertEquals("user", feeds.getWebfeed(id).getUsername());

		feedRow().findViewById(ViewIds.delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, feeds.getCount());
		// The id list is left as an empty string after the delete.
		assertEquals("", prefs.getString("webfeeds.ids", null));
		// the feed's own settings go with it
		for (String key : prefs.getAll().keySet()) {
			assertFalse(key, key.startsWith("webfeeds." + id));
		}
	}

	@Test
	public void aFeedFoundOnAFallbackPathShowsItsAppsAndConnectsThroughTheNag() throws Exception {
		serveFeed(LoopbackServer.http());
		final Webfeed feed = feeds.addWebfeed(new WebfeedSettingsBuilder().setUrl(server.url("/"))
				.setUsername("corp\\user").setPassword("secret").setReuseCredentials(true).build());
		feedRow();
		await(() -> feed.isLoaded());

		// the root answered a page that is no feed: asked again with its text as the cookie, then
		// the fallback paths in turn, each with the queued credentials
		String auth = "|Basic " + Base64.encodeToString("CORP\\user:secret".getBytes(), Base64.NO_WRAP) + "|null";
		StringBuilder asked = new StringBuilder();
		for (String request : new ArrayList<String>(server.requests)) {
			// Requests with neither header are skipped; the credential part is cut from the rest,
			// so those leave only their path.
			if (!request.endsWith("|null|null")) {
				asked.append(request.replace(auth, "")).append(' ');
			}
		}
		// startsWith allows the later requests for the .rdp file and the icon to follow the feed
		// request.
		assertTrue(asked.toString(), asked.toString().startsWith("/ /|null|.ASPXAUTH=<html><body>Sign in</body></html> "
				+ "/TS/en-US/Default.aspx /TS/Default.aspx /TS/Default.aspx /Default.aspx /feed/webfeed.aspx "
				+ "/rdweb/feed/webfeed.aspx "));

		// the entry without a file and the one whose file is gone do not hold the feed up
		assertEquals(2, feed.getItems().size());
		FeedEntry calc = entry(feed, "Calculator");
		assertEquals("calchost", calc.bookmark.getHostname());
		assertEquals(3390, calc.bookmark.getPort());
		// The bookmark keeps the user name as typed in the settings, lower-case domain included.
		assertEquals("corp\\user", calc.bookmark.getCredentialStore().getCurrent().username);
		assertEquals("deskhost", entry(feed, "Desktop").bookmark.getHostname());
		// Icons load after the items, so this waits for the Calculator icon.
		await(() -> entry(feed, "Calculator").icon != null);

		// the list shows the loaded apps 0.7 s after the last change
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View row = feedRow();
		GridView grid = (GridView) row.findViewById(ViewIds.apps_container);
		assertEquals(2, grid.getAdapter().getCount());
		// The grid's order is not asserted, so the Calculator entry's position is looked up.
		int position = grid.getAdapter().getItem(0) == calc ? 0 : 1;
		grid.performItemClick(null, position, 0);
		// the nag's OK comes after its countdown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(calc.bookmark.getId(), login.getStringExtra("bookmark.id"));

		// tapping the feed's icon loads it again at once; showing it does so only after 10 minutes
		row.findViewById(android.R.id.icon1).performClick();
		// A tap on the feed's icon starts a load at once, so isLoading is true before any idle.
		assertTrue(feed.isLoading());
		await(() -> feed.isLoaded());
		// Within 10 minutes of the last update, a refresh that is not forced is refused.
		assertFalse(feed.startRefresh(false));
		// Setting lastUpdate 10 minutes and 1 ms back passes that limit, so the next call starts a
		// load.
		ReflectionHelpers.setField(feed, "lastUpdate", System.currentTimeMillis() - 10 * 60 * 1000 - 1);
		assertTrue(feed.startRefresh(false));
		await(() -> feed.isLoaded() && entry(feed, "Calculator").icon != null);
	}

	private static FeedEntry entry(Webfeed feed, String name) {
		for (Object item : feed.getItems()) {
			// Entries are matched by author, which holds the resource's Title.
			if (name.equals(((FeedEntry) item).author)) {
				return (FeedEntry) item;
			}
		}
		throw new AssertionError("no entry " + name);
	}

	@Test
	public void anUntrustedCertificateIsAskedForAndTrustingItLoadsTheFeed() throws Exception {
		serveFeed(LoopbackServer.https());
		// Credential reuse is not turned on for this feed.
		final Webfeed feed = feeds.addWebfeed(new WebfeedSettingsBuilder().setUrl(server.url("/rdweb/feed/"))
				.setUsername("user").setPassword("secret").build());
		feedRow();
		// Waits until the load has ended, which here means it failed.
		await(() -> !feed.isLoading());
		// The error code is the string resource id of the message the row shows.
		assertEquals(StringResources.webfeed_untrusted_certificate, feed.getErrorCode());
		View row = feedRow();
		assertEquals(View.VISIBLE, row.findViewById(ViewIds.error_container).getVisibility());

		// The row's button1 opens the certificate prompt; BUTTON_POSITIVE trusts the certificate.
		row.findViewById(android.R.id.button1).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		CertManager certs = (CertManager) AppConfig.getInstance().getInstance(CertManager.class);
		assertEquals(1, certs.getCertificates().size());
		// The trusted certificate is written to certs.store in the app's files directory.
		assertTrue(new File(app.getFilesDir(), "certs.store").length() > 0);
		await(() -> feed.isLoaded() && entry(feed, "Calculator").icon != null);
		// After trusting, the load succeeds with the same two items as over HTTP.
		assertEquals(2, feed.getItems().size());
	}
}
