/*
 * Drives OldBookmarkActivity through its list in Robolectric: start builds the activity and idles
 * the looper once, then the tests filter, tap or long-press rows and check the dialogs and the
 * intents the app starts. Rows are found by display label through row, and connectThroughNag walks
 * the nag dialog's timed OK button through to the started intent. The active-session test first
 * starts a live session with LoopbackServer; the connection-test checks use plain ServerSocket
 * listeners on 127.0.0.1. The error tests set ErrorCaptor.currentCaptor before start, so the
 * activity opens with the error dialog showing.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.NetworkStatus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The bookmark list of the old version: filter, connect through the nag countdown and the
 * active-session question, the context menu, the connection tests, and the error of a failed
 * session.
 */
@RunWith(RemoteClientTestRunner.class)
public class OldBookmarkActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The store from AppConfig; tests compare its size with the list and create bookmarks in it
	 * before start.
	 */
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);

	private OldBookmarkActivity start() {
		OldBookmarkActivity activity = Robolectric.buildActivity(OldBookmarkActivity.class,
				new Intent(app, OldBookmarkActivity.class)).setup().get();
		// Runs the messages posted during setup so the list and any startup dialog are in place.
		idle(0);
		return activity;
	}

	private static void idle(double seconds) {
		// Seconds become whole milliseconds, e.g. 4.5 gives 4500 and 0.1 gives 100; 0 runs only
		// what is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** Runs the main looper while the app's own threads work, until the condition holds (at most 10 s). */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 passes, each with 100 ms of real sleep and 100 ms of looper time, so about 10
		// s in all; the final assertTrue checks once more and fails when the limit was hit.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
			idle(0.1);
		}
		assertTrue(condition.call());
	}

	private static ListView list(OldBookmarkActivity activity) {
		return (ListView) activity.findViewById(android.R.id.list);
	}

	/**
	 * Returns the first row whose display label matches, or -1 when none does; the delete test
	 * asserts that -1.
	 */
	private static int row(ListView list, String label) {
		for (int i = 0; i < list.getCount(); i++) {
			if (label.equals(((Bookmark) list.getItemAtPosition(i)).getDisplayLabel())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row; the nag dialog's OK is held for five seconds, then connects. */
	private Intent connectThroughNag(ListView list, int position) {
		// The child index equals the adapter position only while the list is scrolled to its top.
		list.performItemClick(list.getChildAt(position), position, position);
		AlertDialog nag = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.nag_dialog_title), String.valueOf(shadowOf(nag).getTitle()));
		assertFalse(shadowOf(nag).isCancelable());
		// At 4.5 s the button is still disabled and at 5.5 s it is enabled, which pins the
		// countdown between those two bounds.
		idle(4.5);
		assertFalse(nag.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		idle(1);
		assertTrue(nag.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		nag.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		// Null when the click started no activity, which the active-session test asserts.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theSearchBoxFiltersAndATapConnectsAfterTheNagCountdown() throws Exception {
		OldBookmarkActivity activity = start();
		ListView list = list(activity);
		// Before filtering, every stored bookmark is listed.
		assertEquals(store.getAll().size(), list.getCount());

		((TextView) activity.findViewById(R.id.searchbox)).setText("iTap");
		// Waits, idling the looper, until exactly one bookmark matches the search text.
		waitFor(() -> list.getCount() == 1);
		Bookmark itap = (Bookmark) list.getItemAtPosition(0);
		assertEquals("iTap RDP Testserver", itap.getDisplayLabel());

		Intent login = connectThroughNag(list, 0);
		assertEquals(LoginCredentialsActivity.class.getName(), login.getComponent().getClassName());
		// The login screen gets the bookmark id and the id of the credentials currently selected
		// in its store.
		assertEquals(itap.getId(), login.getStringExtra("bookmark.id"));
		assertEquals(itap.getCredentialStore().getCurrentId(), login.getStringExtra("credentials.id"));
	}

	@Test
	public void withAnotherSessionActiveTheUserIsAskedAndYesEndsIt() throws Exception {
		SessionFactory sessions = (SessionFactory) AppConfig.getInstance().getInstance(SessionFactory.class);
		try (LoopbackServer server = new LoopbackServer()) {
			server.startActive(LoopbackServer.bookmark(server.port()));
			OldBookmarkActivity activity = start();
			ListView list = list(activity);

			// With a session active, the nag's OK starts no activity; a dialog fragment asking
			// about the active session appears instead.
			assertEquals(null, connectThroughNag(list, row(list, "Demo RDP Testserver")));
			DialogFragment question = null;
			// The last DialogFragment among the activity's fragments is taken as the question.
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				question = fragment instanceof DialogFragment ? (DialogFragment) fragment : question;
			}
			AlertDialog dialog = (AlertDialog) question.getDialog();
			assertEquals(activity.getString(R.string.dialog_active_session_message),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(0);

			// YES ends the running session and then opens the login screen.
			assertFalse(sessions.hasActiveConnection());
			Intent login = shadowOf(app).getNextStartedActivity();
			assertEquals(LoginCredentialsActivity.class.getName(), login.getComponent().getClassName());
		}
	}

	@Test
	public void theContextMenuClonesAndDeletes() {
		OldBookmarkActivity activity = start();
		ListView list = list(activity);
		int count = list.getCount();

		// performLongClick returns true when the long press was handled, here by opening the
		// context menu.
		assertTrue(list.getChildAt(row(list, "Demo RDP Testserver")).performLongClick());
		choose(activity.getString(R.string.clone));
		// Clone adds both a row and a stored bookmark.
		assertEquals(count + 1, list.getCount());
		assertEquals(count + 1, store.getAll().size());

		assertTrue(list.getChildAt(row(list, "iTap RDP Testserver")).performLongClick());
		choose(activity.getString(R.string.delete));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(count, list.getCount());
		assertEquals(-1, row(list, "iTap RDP Testserver"));
	}

	/** Picks the item of the context menu that the long press opened. */
	private static void choose(String item) {
		// Reads the menu from the newest dialog, so choose must be called right after the long
		// press.
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getCount(); i++) {
			if (item.equals(String.valueOf(menu.getItemAtPosition(i)))) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				idle(0);
				return;
			}
		}
		// An item that isn't in the menu fails the test rather than being ignored.
		throw new AssertionError("no menu item " + item);
	}

	@Test
	public void theConnectionTestsShowWhichHostAnswers() throws Exception {
		// A plain TCP listener on a free loopback port gives the new bookmark a host that accepts
		// connections.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			Bookmark local = store.createBookmark();
			local.setLabel("Local");
			local.setHostname("127.0.0.1");
			local.getPreferences().edit().putString("port", String.valueOf(server.getLocalPort())).commit();
			OldBookmarkActivity activity = start();
			ListView list = list(activity);
			ImageView icon = (ImageView) list.getChildAt(row(list, "Local")).findViewById(android.R.id.icon1);

			idle(4);
			// Drawables are compared by constant state because two loads of the same resource are
			// different objects that share it.
			waitFor(() -> icon.getDrawable().getConstantState()
					.equals(activity.getDrawable(NetworkStatus.SUCCESS_3G.getIconRes()).getConstantState()));
		}
	}

	@Test
	public void aTestIsReportedStartedAndThenItsResultOnceWhenTheUpdatesComeLate() throws Exception {
		Bookmark local = store.createBookmark();
		local.setHostname("127.0.0.1");
		// Opening and then closing the listener leaves a port on which nothing listens once the
		// try ends, so the test of this bookmark cannot connect.
		try (ServerSocket gone = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			local.getPreferences().edit().putString("port", String.valueOf(gone.getLocalPort())).commit();
		}
		final List<String> calls = new ArrayList<String>();
		// the workers run at once; their progress updates wait for the main looper
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			new TestScheduler(app, new TestListener() {
				public void onTestStarted(Bookmark bookmark) {
					calls.add("started");
				}

				public void onTestResult(Bookmark bookmark, RdpConnectionTestResult result) {
					calls.add("result");
				}
			}).schedule(Arrays.asList(local));
		} finally {
			// Reset in finally so the direct executor doesn't carry over into later tests.
			ShadowPausedAsyncTask.reset();
		}
		idle(0);
		// One idle delivers the queued updates; the listener must see started exactly once,
		// followed by exactly one result.
		assertEquals(Arrays.asList("started", "result"), calls);
	}

	@Test
	public void theErrorOfAFailedSessionIsShownAndItsSupportButtonOpensHelp() {
		// Setting the captor before start makes the activity open with this error; the value 4
		// reappears as reason=4 in the support URL checked in the next test.
		ErrorCaptor.currentCaptor = new ErrorCaptor("host.example", 3389, "The connection failed.", 2, 3, 4, 5, "sys",
				null, 0, null, 0);
		OldBookmarkActivity activity = start();

		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("The connection failed.", String.valueOf(shadowOf(error).getMessage()));
		// The neutral button is the support button: it consumes the captor and opens help without
		// finishing the activity.
		error.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertEquals(null, ErrorCaptor.currentCaptor);
		assertFalse(activity.isFinishing());

		Intent support = shadowOf(app).getNextStartedActivity();
		assertTrue(support.getStringExtra("url").startsWith(activity.getString(R.string.homepage) + "/supportwizard?"));
		// The URL begins with the homepage followed by the support wizard path, and carries host
		// and port as query parameters.
		assertTrue(support.getStringExtra("url").contains("&host=host.example&port=3389"));
		// donebar is put on the intent before building HelpActivity, so it shows the button bar
		// whose first child finishes it.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, support.putExtra("donebar", true)).setup().get();
		assertEquals(support.getStringExtra("url"), ((android.webkit.WebView) help.findViewById(R.id.help_webview)).getUrl());
		((android.view.ViewGroup) help.findViewById(R.id.button_bar)).getChildAt(0).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theSupportButtonOpensHelpForAnErrorWithoutASystemMessage() {
		ErrorCaptor.currentCaptor = new ErrorCaptor("host.example", 3389, "The connection failed.", 2, 3, 4, 5, null,
				null, 0, null, 0);
		start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		// A null system message is sent as an empty sysmessage value, followed directly by reason.
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("url").contains("&sysmessage=&reason=4&"));
	}
}
