/*
 * Checks what the application's onCreate leaves behind before any test code runs: the stored
 * migration version, a bookmark store in AppConfig, and one object answering for both
 * SessionManager and SessionFactory.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.BookmarkStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(RemoteClientTestRunner.class)
public class RCApplicationTest {

	@Test
	public void onCreateBuildsTheInjectorAndMigratesToTheLastVersion() {
		Context app = RuntimeEnvironment.getApplication();

		// 0 is the default read when no migration has stored a version.
		assertEquals(5, app.getSharedPreferences("migration_prefs", Context.MODE_PRIVATE).getInt("version", 0));
		assertNotNull(AppConfig.getInstance().getInstance(BookmarkStore.class));
		// one session manager serves both of its types
		assertSame(AppConfig.getInstance().getInstance(SessionManager.class),
				AppConfig.getInstance().getInstance(SessionFactory.class));
	}
}
