/*
 * Tests how BookmarkStore imports lines of the form key:type:value, using the store and gateway
 * store held by AppConfig. importLines joins the given lines with CRLF and hands them to
 * importFromStream, which returns the resulting bookmark. One test runs the whole path instead: a
 * VIEW intent for a file opens BookmarkActivity, the activity it starts is built in turn, and the
 * stored bookmark is read back before the login activity is checked. Counts are compared with
 * sizes taken at the start of each test rather than with fixed numbers.
 */
package at.co.sytatro.remoteclient.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.BookmarkActivity;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(RemoteClientTestRunner.class)
public class BookmarkImporterTest {

	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	private final GatewayStore gateways = (GatewayStore) AppConfig.getInstance().getInstance(GatewayStore.class);

	private Bookmark importLines(String... lines) throws IOException {
		return store.importFromStream(new ByteArrayInputStream(
				(String.join("\r\n", lines) + "\r\n").getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void anOpenedRdpFileBecomesAStoredBookmarkAndConnects() throws Exception {
		File rdp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "office.rdp");
		// The port follows the last colon of the full address, the colour depth is an integer
		// entry, store flag 1 keeps the bookmark, and cacheID names it.
		Files.write(rdp.toPath(), ("full address:s:rdp.example.org:3390\r\nusername:s:alice\r\ndomain:s:CORP\r\n"
				+ "itap password:s:secret\r\nitap label:s:Office\r\nsession bpp:i:24\r\nitap store bookmark:i:1\r\n"
				+ "itap cacheID:s:office-1\r\n").getBytes(StandardCharsets.UTF_8));
		// setClass makes the intent explicit, so Robolectric can build BookmarkActivity from it.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(rdp)).setClass(RuntimeEnvironment.getApplication(), BookmarkActivity.class);
		Robolectric.buildActivity(BookmarkActivity.class, view).setup();
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The activity that BookmarkActivity started is built too, and the looper idled, before
		// the bookmark is read back.
		Robolectric.buildActivity(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home).setup();
		shadowOf(Looper.getMainLooper()).idle();

		// Read back under the cacheID given in the file.
		Bookmark office = store.read("office-1");
		assertEquals("Office", office.getLabel());
		assertEquals("rdp.example.org", office.getHostname());
		assertEquals(3390, office.getPort());
		assertEquals(24, office.getScreenConfiguration().colorDepth);
		// Domain and user name are joined by a backslash into one username.
		assertEquals("CORP\\alice", office.getCredentialStore().getCurrent().username);
		assertEquals("secret", office.getCredentialStore().getCurrent().password);
		// The next started activity after that one is the login.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue(login.getComponent().getClassName().endsWith("LoginActivity"));
	}

	@Test
	public void onlyAFileWithTheStoreFlagIsKept() throws IOException {
		int before = store.getAll().size();
		Bookmark once = importLines("full address:s:once.example");
		// Without the store flag, the bookmark gets a temp_connection_ id and can still be read,
		// but getAll does not grow.
		assertTrue(once.getId().startsWith("temp_connection_"));
		assertEquals("once.example", store.read(once.getId()).getHostname());
		assertEquals(before, store.getAll().size());

		Bookmark kept = importLines("full address:s:kept.example", "itap store bookmark:i:1");
		assertTrue(store.getAll().contains(kept));
		assertEquals("kept.example", kept.getHostname());
	}

	@Test
	public void theCacheIdNamesTheBookmarkThatAnotherImportReplaces() throws IOException {
		int before = store.getAll().size();
		Bookmark first = importLines("full address:s:a.example", "itap store bookmark:i:1", "itap cacheID:s:farm_1",
				"itap console:i:1");
		Bookmark second = importLines("full address:s:b.example", "itap store bookmark:i:1", "itap cacheID:s:farm_1");
		assertEquals("farm_1", first.getId());
		// The same cacheID makes the second import replace the first under id farm_1. Equality
		// holds, the host is the new one, and the console flag, which the second import leaves
		// out, falls back to false. The count grows by one only.
		assertEquals(first, second);
		assertEquals("b.example", second.getHostname());
		assertFalse(second.isConsole());
		assertEquals(before + 1, store.getAll().size());

		// an id with other characters is no cache id: each import is a new bookmark
		Bookmark odd = importLines("full address:s:c.example", "itap store bookmark:i:1", "itap cacheID:s:a b");
		assertNotEquals("a b", odd.getId());
		// A cacheID containing a space is dropped: the id is generated and getCacheId is empty.
		assertEquals("", odd.getCacheId());
	}

	@Test
	public void theGatewayOfAStoredBookmarkGoesToTheGatewayStoreOnce() throws IOException {
		String gateway = "gatewayusagemethod:i:1\r\ngatewayhostname:s:gw.example.org:444\r\n"
				+ "itap gateway username:s:bob\r\nitap gateway domain:s:CORP\r\nitap store bookmark:i:1";
		// Both imports name the same gateway host, port and user.
		Bookmark first = importLines(gateway, "full address:s:a.example");
		Bookmark second = importLines(gateway, "full address:s:b.example");

		// Only one gateway is stored; both bookmarks refer to it by id, and getGateway stays null.
		assertEquals(1, gateways.getAll().size());
		Gateway stored = gateways.getAll().get(0);
		assertEquals("gw.example.org", stored.host);
		assertEquals(444, stored.port);
		assertEquals("CORP\\bob", stored.credentials.getCurrent().username);
		assertEquals(stored.id, first.getGatewayId());
		assertEquals(stored.id, second.getGatewayId());
		assertNull(first.getGateway());

		// a gateway that is not used gives none
		assertEquals("", importLines("gatewayusagemethod:i:0", "gatewayhostname:s:gw.example.org",
				"full address:s:c.example", "itap store bookmark:i:1").getGatewayId());
	}

	@Test
	public void theRemoteProgramComesFromTheRemoteAppOrTheAlternateShell() throws IOException {
		// remoteapplicationprogram wins over alternate shell when both are given, and mode 1 makes
		// isRail true.
		Bookmark remoteApp = importLines("full address:s:a.example", "remoteapplicationprogram:s:||calc",
				"alternate shell:s:cmd.exe", "remoteapplicationmode:i:1", "remoteapplicationcmdline:s:-x",
				"shell working directory:s:C:\\work");
		assertEquals("||calc", remoteApp.getRemoteProgram());
		assertTrue(remoteApp.isRail());
		assertEquals("-x", remoteApp.getRemoteArgs());
		assertEquals("C:\\work", remoteApp.getRemoteWorkingDir());

		// An alternate shell alone sets the program but leaves isRail false.
		Bookmark shell = importLines("full address:s:a.example", "alternate shell:s:cmd.exe");
		assertEquals("cmd.exe", shell.getRemoteProgram());
		assertFalse(shell.isRail());
	}
}
