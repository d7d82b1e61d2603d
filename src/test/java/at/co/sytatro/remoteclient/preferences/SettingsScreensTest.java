/*
 * Drives the preference-based settings activities for one bookmark without showing real dialogs.
 * click() taps a row by key or title. enter() applies a value the way a preference dialog's OK
 * would. opened() checks which activity was started for a result, and with which request code.
 * close() finishes a child and hands its result to the parent. Each test then reads the bookmark
 * back from the store with stored() to check what was saved. A new bookmark is made for each test
 * instance and passed to the screens in the "bookmark.id" extra.
 */
package at.co.sytatro.remoteclient.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsList;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;
import at.co.sytatro.remoteclient.ui.activities.EditCredentialsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The settings screens of the old version: each edits its settings, stores them and returns its
 * result to the screen that started it.
 */
@RunWith(RemoteClientTestRunner.class)
public class SettingsScreensTest {

	/**
	 * Field initializers run once per test, because JUnit makes a new instance for every test
	 * method; each test therefore gets its own bookmark.
	 */
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	private final Bookmark bookmark = store.createBookmark();

	private <T extends Activity> T start(Class<T> type) {
		// Screens find the bookmark they edit through the "bookmark.id" extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("bookmark.id", bookmark.getId());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the row of the preference with this key or title. */
	private static void click(PreferenceActivity screen, String keyOrTitle) {
		// Each list item is the Preference object itself, so rows can be matched by key or by
		// title.
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			Preference p = (Preference) list.getItemAtPosition(i);
			// A row without a key, such as the new-credentials row, is matched by its title.
			// String.valueOf turns a missing title into "null" instead of throwing.
			if (keyOrTitle.equals(p.getKey()) || keyOrTitle.equals(String.valueOf(p.getTitle()))) {
				// A null view is passed; only the position and the id from the adapter are used to
				// pick the row.
				list.performItemClick(null, i, list.getItemIdAtPosition(i));
				return;
			}
		}
		// Fails the test with the name that matched no row.
		fail("no row " + keyOrTitle);
	}

	/** What the preference's dialog does on OK: the listener may refuse the value, else it is stored. */
	private static boolean enter(PreferenceActivity screen, String key, Object value) {
		Preference p = screen.findPreference(key);
		// Follows the dialog's order: the change listener sees the value first, and only if it
		// accepts it is the value set on the preference. A false return lets tests assert that a
		// value was refused.
		if (p.getOnPreferenceChangeListener() != null && !p.getOnPreferenceChangeListener().onPreferenceChange(p, value)) {
			return false;
		}
		// The value must fit the preference type: String for text and list preferences, Boolean
		// for check boxes. Any other Preference type is cast to CheckBoxPreference and throws
		// ClassCastException.
		if (p instanceof EditTextPreference) {
			((EditTextPreference) p).setText((String) value);
		} else if (p instanceof ListPreference) {
			((ListPreference) p).setValue((String) value);
		} else {
			((CheckBoxPreference) p).setChecked((Boolean) value);
		}
		return true;
	}

	/** The screen that parent started for a result, started in turn. */
	private static IntentForResult opened(Activity parent, Class<?> type, int requestCode) {
		// Takes the next started-for-result intent off the parent's queue, so calls have to follow
		// the order in which screens were opened.
		IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return started;
	}

	/** Closes child (by up or by back) and hands its result to parent. */
	private static void close(Activity parent, IntentForResult started, Activity child, boolean up) {
		// Up clicks the home menu item; otherwise finish() stands in for Back.
		if (up) {
			assertTrue(shadowOf(child).clickMenuItem(android.R.id.home));
		} else {
			child.finish();
		}
		// Either way the child must be finishing before its result is handed over.
		assertTrue(child.isFinishing());
		// Passes the child's result code and result intent to the parent's onActivityResult for
		// the intent the parent started.
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private Bookmark stored() {
		// Read from the store rather than taken from the field, so the assertions see what was
		// saved.
		return (Bookmark) store.read(bookmark.getId());
	}

	@Test
	public void basicSettingsStoreHostAndPortAndTakeBackTheScreenSettings() {
		BasicSettingsActivity basic = start(BasicSettingsActivity.class);

		// An accepted host is stored at once and also becomes the row's summary.
		assertTrue(enter(basic, "hostname", "server.example"));
		assertEquals("server.example", stored().getHostname());
		assertEquals("server.example", basic.findPreference("hostname").getSummary());
		// a port outside 0..65535 is refused and never stored
		assertFalse(enter(basic, "port", "70000"));
		// Only the accepted port reaches the store, as 3390.
		assertTrue(enter(basic, "port", "3390"));
		assertEquals(3390, stored().getPort());

		// The screen row opens ScreenSettingsActivity with request code 0.
		click(basic, "screen");
		IntentForResult started = opened(basic, ScreenSettingsActivity.class, 0);
		// The child is built from the very intent the parent sent, so it gets the same bookmark
		// extra.
		ScreenSettingsActivity screen = Robolectric.buildActivity(ScreenSettingsActivity.class, started.intent).setup().get();
		// The list value "24" is stored as the number 24 in the screen configuration's colorDepth.
		assertTrue(enter(screen, "colors", "24"));
		assertTrue(enter(screen, "resolution", "800x600"));
		// Closed by Back, and the basic screen stays open, as asserted below.
		close(basic, started, screen, false);

		assertEquals(24, stored().getScreenConfiguration().colorDepth);
		assertEquals("800x600", stored().getScreenConfiguration().resolution);
		assertFalse(basic.isFinishing());
	}

	@Test
	public void advancedSettingsStoreThePerformanceFlagsAndThe3gScreen() {
		BasicSettingsActivity basic = start(BasicSettingsActivity.class);
		// The advanced row is started with REQUEST_BOOKMARK_SETTINGS.
		click(basic, "advanced");
		AdvancedSettingsActivity advanced = Robolectric.buildActivity(AdvancedSettingsActivity.class,
				opened(basic, AdvancedSettingsActivity.class, AbstractBookmarkSettingsActivity.REQUEST_BOOKMARK_SETTINGS).intent)
				.setup().get();

		click(advanced, "advanced.performance");
		// From the advanced screen, performance settings use request code 1.
		IntentForResult started = opened(advanced, PerformanceSettingsActivity.class, 1);
		PerformanceSettingsActivity performance = Robolectric.buildActivity(PerformanceSettingsActivity.class, started.intent).setup().get();
		// The current state is read and flipped, so the check holds whatever the default is.
		boolean drag = ((CheckBoxPreference) performance.findPreference("windowdrag")).isChecked();
		assertTrue(enter(performance, "windowdrag", !drag));
		close(advanced, started, performance, false);
		assertEquals(!drag, stored().getPerformanceFlags(true).windowDrag);

		// the 3G screen settings open once 3G settings are turned on
		assertTrue(enter(advanced, "advanced.3g.enabled", true));
		// The 3G screen row, used once 3G settings are on, opens ScreenSettingsActivity with
		// request code 3.
		click(advanced, "advanced.3g.screen");
		started = opened(advanced, ScreenSettingsActivity.class, 3);
		ScreenSettingsActivity screen = Robolectric.buildActivity(ScreenSettingsActivity.class, started.intent).setup().get();
		// the 3G screen comes without the filtering switch
		assertEquals(null, screen.findPreference("filtering"));
		// The resolution goes into the separate 3G screen configuration, not into the normal one.
		assertTrue(enter(screen, "resolution", "640x480"));
		close(advanced, started, screen, false);
		assertEquals("640x480", stored().get3gScreenConfiguration().resolution);
		assertFalse(advanced.isFinishing());
	}

	@Test
	public void newCredentialsBecomeCurrentAndUpClosesEveryScreenThatOpenedThem() {
		BasicSettingsActivity basic = start(BasicSettingsActivity.class);
		// Managing credentials opens the list with REQUEST_BOOKMARK_SETTINGS.
		click(basic, "credentials.manage");
		IntentForResult listStarted = opened(basic, ListCredentialsActivity.class, AbstractBookmarkSettingsActivity.REQUEST_BOOKMARK_SETTINGS);
		ListCredentialsActivity list = Robolectric.buildActivity(ListCredentialsActivity.class, listStarted.intent).setup().get();

		// The new-credentials row has no key and is found by its title string.
		click(list, basic.getString(at.co.sytatro.remoteclient.R.string.bmpref_credentials_new_credentials));
		IntentForResult editStarted = opened(list, EditCredentialsActivity.class, 0);
		EditCredentialsActivity edit = Robolectric.buildActivity(EditCredentialsActivity.class, editStarted.intent).setup().get();
		assertTrue(enter(edit, "username", "carol"));
		assertTrue(enter(edit, "password", "secret"));
		// Closed by Up. The credentials entered become current, and the list finishes as well.
		close(list, editStarted, edit, true);

		Credentials current = stored().getCredentialStore().getCurrent();
		assertEquals("carol", current.username);
		assertEquals("secret", current.password);
		assertTrue(list.isFinishing());
		// The list is closed by finish(), yet the basic screen finishes too, so Up is passed on
		// through every screen back to the first one.
		close(basic, listStarted, list, false);
		assertTrue(basic.isFinishing());
	}

	@Test
	public void editCredentialsReturnsWhatWasTyped() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		// Started directly from a plain activity, with request code 7 and the id, username,
		// password and domain to prefill.
		EditCredentialsActivity.start(caller, 7, "id7", "dave", "pw", "corp", false);
		IntentForResult started = opened(caller, EditCredentialsActivity.class, 7);
		EditCredentialsActivity edit = Robolectric.buildActivity(EditCredentialsActivity.class, started.intent).setup().get();
		// The fields come from the extras; the username shows as its row's summary.
		assertEquals("dave", edit.findPreference("username").getSummary());
		assertTrue(enter(edit, "domain", "other"));
		// Closed with finish(), not Up. The result is still RESULT_OK, and it holds every field
		// plus up_pressed set to false.
		edit.finish();

		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		Intent result = shadowOf(edit).getResultIntent();
		assertEquals("id7", result.getStringExtra("id"));
		assertEquals("dave", result.getStringExtra("username"));
		assertEquals("pw", result.getStringExtra("password"));
		assertEquals("other", result.getStringExtra("domain"));
		assertFalse(result.getBooleanExtra("up_pressed", false));
	}

	@Test
	public void gatewaySettingsStoreHostAndOfferTheGatewayCredentials() {
		// addCredentials with an empty domain returns the id that the current-credentials list
		// uses as its value.
		String id = bookmark.getGatewayCredentialStore().addCredentials("erin", "pw", "");
		GatewaySettingsActivity gateway = start(GatewaySettingsActivity.class);

		assertTrue(enter(gateway, "gateway.tsg.hostname", "gw.example"));
		assertEquals("gw.example", stored().getGatewayHostname());
		assertTrue(enter(gateway, "gateway.tsg.port", "8443"));
		assertEquals(8443, stored().getGatewayPort());
		// The list value is a credentials id; it is stored as current, and the row's summary shows
		// that entry's username.
		assertTrue(enter(gateway, "gateway.credentials.current", id));
		assertEquals(id, stored().getGatewayCredentialStore().getCurrentId());
		assertEquals("erin", gateway.findPreference("gateway.credentials.current").getSummary());

		click(gateway, "gateway.credentials.manage");
		// The manage screen is started without a result. The gateway.credentials flag makes it
		// list the gateway credentials.
		Intent manage = shadowOf(gateway).getNextStartedActivity();
		assertTrue(manage.getBooleanExtra("gateway.credentials", false));
		ListCredentialsActivity list = Robolectric.buildActivity(ListCredentialsActivity.class, manage).setup().get();
		// The list's rows are keyed by credentials id and titled by username.
		assertEquals("erin", String.valueOf(list.findPreference(id).getTitle()));
	}

	@Test
	public void globalSettingsAreReadBackThroughGlobalPreferences() {
		// Global settings take no bookmark extra.
		GlobalSettingsActivity global = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
		// GlobalPreferences reads the same stored settings the screen writes; the current value is
		// flipped below.
		GlobalPreferences preferences = new GlobalPreferences(global);
		boolean tests = preferences.isConnectionTests();

		assertTrue(enter(global, "global.connectiontests", !tests));
		// A new GlobalPreferences reads the changed value back from storage.
		assertEquals(!tests, new GlobalPreferences(global).isConnectionTests());
		assertTrue(shadowOf(global).clickMenuItem(android.R.id.home));
		assertTrue(global.isFinishing());
	}

	@Test
	public void theCredentialsListAddsAndEditsEntriesAndReturnsTheList() {
		// This screen edits a CredentialsList passed as a Parcelable "credentials" extra, not a
		// stored bookmark.
		CredentialsList given = new CredentialsListBuilder().add(new Credentials("a", "alice", "x", "")).build();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCredentialsListActivity.class)
				.putExtra("credentials", given);
		EditCredentialsListActivity screen = Robolectric.buildActivity(EditCredentialsListActivity.class, intent).setup().get();

		// Rows are titled by username. Editing alice opens the editor with her id "a" and request
		// code 0.
		click(screen, "alice");
		IntentForResult started = opened(screen, EditCredentialsActivity.class, 0);
		assertEquals("a", started.intent.getStringExtra("id"));
		EditCredentialsActivity edit = Robolectric.buildActivity(EditCredentialsActivity.class, started.intent).setup().get();
		assertTrue(enter(edit, "password", "y"));
		// Closed by Back, and the new password y replaces x in the list.
		close(screen, started, edit, false);

		// The new-credentials row opens the same editor, also with request code 0.
		click(screen, screen.getString(at.co.sytatro.remoteclient.R.string.bmpref_credentials_new_credentials));
		started = opened(screen, EditCredentialsActivity.class, 0);
		edit = Robolectric.buildActivity(EditCredentialsActivity.class, started.intent).setup().get();
		assertTrue(enter(edit, "username", "bob"));
		close(screen, started, edit, false);
		// Finishing returns the list in the result. The edited entry keeps position 0, and the new
		// one is appended.
		screen.finish();

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		CredentialsList result = shadowOf(screen).getResultIntent().getParcelableExtra("credentials");
		assertEquals(2, result.getItems().size());
		assertEquals("y", ((Credentials) result.getItems().get(0)).password);
		assertEquals("bob", ((Credentials) result.getItems().get(1)).username);
	}
}
