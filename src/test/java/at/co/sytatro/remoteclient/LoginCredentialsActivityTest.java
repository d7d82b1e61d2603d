/*
 * Starts LoginCredentialsActivity for a bookmark and a credentials id, then checks that it ends by
 * starting SessionActivity with the session factory's active session bound to that bookmark. start
 * passes the ids and showErrors. connected checks the started intent and returns the session's
 * credentials. Each test compares these with what was typed or stored.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.ListView;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.model.Credentials;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The old login screen: asks for credentials when none are stored, and hands them to the session
 * factory before the session screen starts.
 */
@RunWith(RemoteClientTestRunner.class)
public class LoginCredentialsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	/**
	 * Comes from the same injector the activity uses, so its active session is the one the login
	 * set up.
	 */
	private final SessionFactory sessions = (SessionFactory) AppConfig.getInstance().getInstance(SessionFactory.class);

	private LoginCredentialsActivity start(Bookmark bookmark, String credentialsId) {
		// An empty credentials id means none is chosen, which is how the typed-credentials test
		// starts.
		Intent intent = new Intent(app, LoginCredentialsActivity.class).putExtra("bookmark.id", bookmark.getId())
				.putExtra("credentials.id", credentialsId).putExtra("showErrors", true);
		return Robolectric.buildActivity(LoginCredentialsActivity.class, intent).setup().get();
	}

	/** The session screen started by the login, for the bookmark, with the session holding the credentials. */
	private Credentials connected(Bookmark bookmark) {
		Intent session = shadowOf(app).getNextStartedActivity();
		assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
		assertEquals(bookmark.getId(), session.getStringExtra("bookmark.id"));
		assertTrue(session.getBooleanExtra("doConnect", false));
		// The showErrors given to the login must reach the session screen, and doConnect must be
		// set.
		assertTrue(session.getBooleanExtra("showErrors", false));
		assertEquals(bookmark.getId(), sessions.getActiveSession().getBookmark().getId());
		return sessions.getActiveSession().credentials;
	}

	@Test
	public void typedCredentialsAreStoredAndConnect() {
		Bookmark bookmark = store.createBookmark();
		bookmark.setHostname("server.example");
		// With credentials.store true, the typed credentials are expected to be saved, which is
		// checked below.
		bookmark.getPreferences().edit().putBoolean("credentials.store", true).commit();
		LoginCredentialsActivity login = start(bookmark, "");

		((EditTextPreference) login.findPreference("username")).setText("frank");
		((EditTextPreference) login.findPreference("password")).setText("secret");
		ListView rows = login.getListView();
		// Finds the logon row by its key rather than its position, so reordering the screen's
		// preferences does not break the test.
		for (int i = 0; i < rows.getCount(); i++) {
			if ("logon".equals(((Preference) rows.getItemAtPosition(i)).getKey())) {
				// A null view is enough here, because the click is resolved by position.
				rows.performItemClick(null, i, i);
			}
		}

		Credentials used = connected(bookmark);
		assertEquals("frank", used.username);
		assertEquals("secret", used.password);
		// Read back from the store by id to show the credentials were persisted.
		Credentials stored = ((Bookmark) store.read(bookmark.getId())).getCredentialStore().getCurrent();
		assertEquals("frank", stored.username);
		assertEquals("secret", stored.password);
		assertTrue(login.isFinishing());
	}

	@Test
	public void storedCredentialsConnectAtOnce() {
		Bookmark bookmark = store.createBookmark();
		bookmark.setHostname("server.example");
		String id = bookmark.getCredentialStore().addCredentials("gina", "pw", "corp");
		// With a stored id the activity connects during setup, before any input.
		LoginCredentialsActivity login = start(bookmark, id);

		Credentials used = connected(bookmark);
		assertEquals("gina", used.username);
		assertEquals("corp", used.domain);
		assertTrue(login.isFinishing());
	}
}
