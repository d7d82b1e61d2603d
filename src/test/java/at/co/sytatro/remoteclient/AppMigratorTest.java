/*
 * Runs AppMigrator from a chosen stored version inside a fresh Robolectric application, then
 * checks what it leaves in bookmarks, gateways, preferences and files. migrateFrom sets or removes
 * the version in migration_prefs before each run and requires that every run ends at version 5.
 * Each test first builds its old-style data through the BookmarkStore.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.Credentials;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(RemoteClientTestRunner.class)
public class AppMigratorTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Taken from the injector of this test's application; FreshInjectorPlugin keeps it from being
	 * one left over from an earlier test.
	 */
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);

	/** Runs the migration as the application does on its start, from the given stored version. */
	private void migrateFrom(Integer version) {
		// commit writes synchronously, so the migrator sees the version set or removed here.
		SharedPreferences.Editor migration = app.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE).edit();
		(version == null ? migration.remove("version") : migration.putInt("version", version)).commit();
		AppMigrator migrator = new AppMigrator();
		AppConfig.register(migrator);
		migrator.migrate();
		// Every starting version, none included, must end at 5.
		assertEquals(5, app.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE).getInt("version", 0));
	}

	@Test
	public void anInstallWithoutVersionGetsTheTestServerKeyboardDefaultsAndKeyboards() throws Exception {
		Bookmark old = store.createBookmark();
		old.setKeyboardType(0);
		// Old values the migration is expected to replace: type 0 becomes 1 and 0x407 becomes
		// 0x409.
		old.setKeyboardLocale(0x407);
		int before = store.getAll().size();

		migrateFrom(null);

		assertEquals(before + 1, store.getAll().size());
		// The added bookmark is expected at the end of the list, at the old size as its index.
		Bookmark testServer = (Bookmark) store.getAll().get(before);
		assertEquals("iTap RDP Testserver", testServer.getLabel());
		assertEquals("test", testServer.getCredentialStore().getCurrent().username);
		assertEquals(1, old.getKeyboardType());
		assertEquals(0x409, old.getKeyboardLocale());
		assertEquals(0x409, testServer.getKeyboardLocale());
		// 1033 is 0x409 written in decimal, the locale both bookmarks end with.
		File keyboard = new File(app.getFilesDir(), "keyboards/1033");
		// Polls up to 100 times at 100 ms, about 10 s, idling the main looper each round so work
		// posted there can finish writing the file.
		for (int i = 0; i < 100 && !keyboard.isFile(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(keyboard.length() > 0);
	}

	@Test
	public void version1MovesGatewaysOutOfBookmarksAndFoldsDomains() {
		Bookmark enabled = oldGatewayBookmark(true);
		Bookmark disabled = oldGatewayBookmark(false);
		enabled.getCredentialStore().setCurrent(enabled.getCredentialStore().addCredentials("alice", "pw", "CORP"));
		enabled.setAnonymousDomain("CORP");
		enabled.setAnonymousUsername("guest");

		migrateFrom(1);

		assertTrue(app.getSharedPreferences("global", Context.MODE_PRIVATE).getBoolean("has_defaults_set", false));
		List<Gateway> gateways = ((GatewayStore) AppConfig.getInstance().getInstance(GatewayStore.class)).getAll();
		// Only the enabled gateway becomes a Gateway; the disabled one leaves its bookmark with an
		// empty gateway id.
		assertEquals(1, gateways.size());
		assertEquals("gw.example", gateways.get(0).host);
		// The port, stored as the string 444, comes back as an int.
		assertEquals(444, gateways.get(0).port);
		// Gateway credentials fold the domain into the username, just as the bookmark credentials
		// do below.
		assertEquals("CORP\\bob", gateways.get(0).credentials.getCurrent().username);
		assertEquals(gateways.get(0).id, enabled.getGatewayId());
		assertEquals("", disabled.getGatewayId());
		Credentials alice = enabled.getCredentialStore().getCurrent();
		// The domain CORP moves into the username and the domain field is left empty.
		assertEquals("CORP\\alice", alice.username);
		assertEquals("", alice.domain);
		assertEquals("pw", alice.password);
		assertEquals("CORP\\guest", enabled.getAnonymousUsername());
		assertEquals("", enabled.getAnonymousDomain());
		// the old default of 3G mode is kept as an explicit value
		assertTrue(enabled.getPreferences().contains("advanced.3g.enabled"));
		assertTrue(enabled.isThreeGEnabled());
	}

	private Bookmark oldGatewayBookmark(boolean gatewayEnabled) {
		Bookmark bookmark = store.createBookmark();
		// Gateway settings are written under the old per-bookmark keys, with the port as a string.
		bookmark.getPreferences().edit().putString("gateway.tsg.hostname", "gw.example")
				.putString("gateway.tsg.port", "444").putBoolean("gateway.tsg.enabled", gatewayEnabled).commit();
		bookmark.getGatewayCredentialStore().setCurrent(
				bookmark.getGatewayCredentialStore().addCredentials("bob", "gwpw", "CORP"));
		return bookmark;
	}
}
