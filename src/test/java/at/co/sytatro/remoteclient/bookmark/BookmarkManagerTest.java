/*
 * Exercises the bookmark store that the application's injector (AppConfig) hands out. It checks
 * three things: that bookmarks, their credentials and favourites survive a rebuilt injector; that
 * a listed password is blanked after its timeout; and that Otto list-changed events are posted
 * when the list is sorted. The store is always fetched through store() and never kept in a field.
 * After the first test replaces the injector, only a fresh lookup reaches the store that was
 * loaded again from the preferences files. The store starts with one bookmark of its own, which
 * every count below includes.
 */
package at.co.sytatro.remoteclient.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RCApplication;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.model.Credentials;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RemoteClientTestRunner.class)
public class BookmarkManagerTest {

	/**
	 * Cast to RCApplication so that createModules() can supply the modules for a rebuilt injector.
	 */
	private final RCApplication app = (RCApplication) RuntimeEnvironment.getApplication();

	/**
	 * Looks the store up on every call, so after the injector reset it returns the newly loaded
	 * store rather than the one the test began with.
	 */
	private BookmarkStore store() {
		return (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	}

	@Test
	public void bookmarksWithTheirCredentialsAreReloadedOnANewStart() {
		Bookmark office = store().createBookmark();
		// The hostname is given with surrounding spaces; the reload below expects it back trimmed.
		new BookmarkEditor(office).setLabel("Office").setHostname(" office.example ").setPort(3390).save();
		// addCredentials returns the new entry's id, which setCurrent takes to make alice the
		// current credentials.
		office.getCredentialStore().setCurrent(office.getCredentialStore().addCredentials("alice", "secret"));
		office.getGatewayCredentialStore().addCredentials("gw", "gwsecret");
		// The copy is made after the credentials are set, so the assertions on the copy can expect
		// alice as its current user.
		store().duplicateBookmarks(Arrays.asList(office.getId()));
		store().markFavourites(Arrays.asList(office.getId()));
		// A bookmark that is created and then removed, to check that removal empties its
		// preferences file.
		Bookmark old = store().createBookmark();
		store().remove(old.getId());

		// a new start: the injector and its store are built again from the files
		ReflectionHelpers.setStaticField(AppConfig.class, "instance", null);
		// With the static instance cleared just above, setModules builds a new injector, so every
		// value asserted below has to come back from stored preferences rather than from objects
		// in memory.
		AppConfig.setModules(app.createModules());
		List<Bookmark> keys = store().getAll();

		// Three bookmarks: the one the store began with, office and its copy. The removed one is
		// not counted.
		assertEquals(3, keys.size());
		Bookmark reloaded = store().read(office.getId());
		assertEquals("Office", reloaded.getLabel());
		assertEquals("office.example", reloaded.getHostname());
		assertEquals(3390, reloaded.getPort());
		assertEquals("alice", reloaded.getCredentialStore().getCurrent().username);
		assertEquals("secret", reloaded.getCredentialStore().getCurrent().password);
		// Gateway credentials are stored as well, even though none of them was made current; the
		// first listed entry is checked.
		assertEquals("gw", ((Credentials) reloaded.getGatewayCredentialStore().getAllCredentials().get(0)).username);
		// Only the id passed to markFavourites is a favourite; the copy, made before the marking,
		// is not.
		assertEquals(Arrays.asList(reloaded), store().getFavourites());
		// the copy follows its source, under a new label, with the same settings
		Bookmark copy = keys.get(keys.indexOf(reloaded) + 1);
		assertEquals("Office (2)", copy.getLabel());
		assertEquals("office.example", copy.getHostname());
		assertEquals("alice", copy.getCredentialStore().getCurrent().username);
		// a removed bookmark is gone, its file emptied
		assertFalse(store().contains(old.getId()));
		// The preferences file named by the removed bookmark's id can still be opened, but it
		// holds no keys.
		assertTrue(app.getSharedPreferences(old.getId(), Context.MODE_PRIVATE).getAll().isEmpty());

		// removeAll takes a list of ids. Removing office and its copy leaves only the bookmark the
		// store began with.
		store().removeAll(Arrays.asList(office.getId(), copy.getId()));
		assertEquals(1, store().getAll().size());
	}

	@Test
	public void aListedPasswordIsBlankedOnceItsTimeoutHasPassed() throws Exception {
		Bookmark office = store().createBookmark();
		// The timeout is written straight into the bookmark's own preferences. A value of 1 is
		// short enough that the 1100 ms sleep below passes it.
		office.getPreferences().edit().putLong("credentials.timeout", 1).commit();
		CredentialsStore credentials = office.getCredentialStore();
		credentials.addCredentials("alice", "secret");
		// Read right after adding, before the timeout has passed, the password is still there.
		assertEquals("secret", ((Credentials) credentials.getAllCredentials().get(0)).password);
		Thread.sleep(1100);
		// After the timeout the entry is still listed, but its password reads as the empty string.
		assertEquals("", ((Credentials) credentials.getAllCredentials().get(0)).password);
	}

	@Test
	public void aLabelEditSortsTheListAndPostsIt() {
		// Events are collected in the order they are posted; the subscriber below appends them.
		final List<BookmarksListChangedEvent> events = new ArrayList<BookmarksListChangedEvent>();
		// An anonymous subscriber; Otto finds the @Subscribe method on it by reflection when it is
		// registered.
		Object subscriber = new Object() {
			@Subscribe
			public void onListChanged(BookmarksListChangedEvent event) {
				events.add(event);
			}
		};
		((Bus) AppConfig.getInstance().getInstance(Bus.class)).register(subscriber);
		// the store produces the current list for every new subscriber
		assertEquals(1, events.size());

		// Creating a bookmark posts the first of the two events counted below.
		Bookmark alpha = store().createBookmark();
		alpha.setLabel("alpha");
		// Runs the main looper for 300 ms, so that the sort triggered by the label change and its
		// event are delivered before counting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

		// one event for the new bookmark, one after the sort
		assertEquals(3, events.size());
		// The list carried by the newest event is the sorted one.
		List<?> last = events.get(events.size() - 1).bookmarks;
		// "alpha" sorts ahead of the label of the bookmark the store began with, which moves to
		// second place.
		assertEquals(alpha, last.get(0));
		assertEquals("iTap RDP Testserver", ((Bookmark) last.get(1)).getLabel());
	}
}
