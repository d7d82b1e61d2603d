/*
 * Robolectric tests of the path from a bookmark to a running session: a tap on the home list, a
 * free-version nag dialog with a countdown, LoginActivity, and then the start of SessionActivity.
 * They also cover the prompt shown when a session of another bookmark is still connecting. The
 * bookmark store and session factory come from the AppConfig singletons, so the bookmarks,
 * credentials and active session that the activities change are the same objects the assertions
 * read. next pops the shadow application's queue of started intents in order, and usedCredentials
 * reads the active session's private credentials field by reflection to see what it logs in with.
 */
package at.co.sytatro.remoteclient.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.SessionActivity;
import at.co.sytatro.remoteclient.SessionFactory;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.ui.fragments.FreeVersionFragment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RemoteClientTestRunner.class)
public class LoginActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Looked up when each test instance is created, so testserver below is read before the test
	 * changes the store.
	 */
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	private final SessionFactory sessions = (SessionFactory) AppConfig.getInstance().getInstance(SessionFactory.class);
	/** The one bookmark of a fresh install. */
	private final Bookmark testserver = (Bookmark) store.getAll().get(0);

	/**
	 * Half a second of looper time lets work posted after setup run before a test clicks rows.
	 */
	private HomeActivity launch() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		idle(0.5);
		return home;
	}

	private static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private Intent next() {
		// Removes and returns the oldest started intent not yet read, or null.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Presses the button of the latest dialog that shows label. */
	private static void press(String label) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Tries positive, neutral and negative in turn and clicks the first button whose text
		// equals the label; if none matches, the test fails.
		for (int which : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL,
				DialogInterface.BUTTON_NEGATIVE }) {
			if (label.equals(dialog.getButton(which).getText().toString())) {
				dialog.getButton(which).performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	/** Waits out the countdown of the nag dialog, then presses its OK. */
	private static void confirmNag(HomeActivity home) {
		// The nag dialog is a dialog fragment under the tag "dialog".
		DialogFragment nag = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog");
		assertTrue(nag instanceof FreeVersionFragment);
		Button ok = ((AlertDialog) nag.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ok.isEnabled());
		// After 5 s the OK button must still be disabled, and by 7 s it must be enabled.
		idle(5);
		assertFalse(ok.isEnabled());
		// counts down from 5, about one second a step
		idle(2);
		assertTrue(ok.isEnabled());
		ok.performClick();
		// Runs what the OK click posted, which starts the login screen.
		idle(0);
	}

	private Intent shortcut() {
		return new Intent(app, HomeActivity.class).putExtra("bookmark.id", testserver.getId());
	}

	/**
	 * Sends the bookmark and credential ids as extras, the same extras the home screen sends.
	 */
	private LoginActivity login(Bookmark bookmark, String credentialsId) {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("bookmark.id", bookmark.getId())
				.putExtra("credentials.id", credentialsId);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/** The credentials that the session was given to log in with. */
	private Credentials usedCredentials() {
		// Reads the active session's private field "credentials" by reflection.
		return ReflectionHelpers.getField(sessions.getActiveSession(), "credentials");
	}

	@Test
	public void aTapShowsTheCountdownThenLoginConnectsAtOnceWithTheStoredPassword() {
		HomeActivity home = launch();
		ListView list = (ListView) home.findViewById(android.R.id.list);
		// Tapping the first row shows the nag first, and the login screen starts only after the
		// nag is confirmed.
		list.performItemClick(list.getChildAt(0), 0, 0);
		idle(0);
		confirmNag(home);

		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(testserver.getId(), login.getStringExtra("bookmark.id"));
		// the id of the bookmark's current credential, not its user name
		assertEquals(testserver.getCredentialStore().getCurrentId(), login.getStringExtra("credentials.id"));
		// With a stored password, setup alone starts SessionActivity and finishes the login
		// screen, without any form input.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();

		Intent session = next();
		assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
		assertEquals(testserver.getId(), session.getStringExtra("bookmark.id"));
		assertTrue(activity.isFinishing());
		assertEquals(testserver, sessions.getActiveSession().getBookmark());
	}

	@Test
	public void startedForAResultWithAStoredPasswordItReturnsTheSessionAndCloses() {
		Intent intent = new Intent(app, LoginActivity.class).putExtra("bookmark.id", testserver.getId())
				.putExtra("credentials.id", testserver.getCredentialStore().getCurrentId()).putExtra("asResult", true);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

		// With asResult, the activity sets RESULT_OK with the bookmark id as its result and
		// finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(testserver.getId(), shadowOf(activity).getResultIntent().getStringExtra("bookmark.id"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStoredCredentialButtonConnectsWithThatCredential() {
		// addCredentials returns the new credential's id, which is checked against both the intent
		// extra and the store's current credential.
		String ann = testserver.getCredentialStore().addCredentials("ann", "secret");
		HomeActivity home = launch();
		View row = ((ListView) home.findViewById(android.R.id.list)).getChildAt(0);
		// Expanding the row reveals one button per stored credential, and the "ann" button is
		// found by its text.
		row.findViewById(R.id.expand).performClick();
		ViewGroup buttons = (ViewGroup) row.findViewById(R.id.credentials_list);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		View annButton = null;
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if ("ann".equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
				annButton = buttons.getChildAt(i);
			}
		}
		annButton.performClick();
		idle(0);
		confirmNag(home);

		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(ann, login.getStringExtra("credentials.id"));
		// Connecting through a credential button also makes that credential the current one.
		assertEquals(ann, testserver.getCredentialStore().getCurrentId());
	}

	@Test
	public void withoutAStoredPasswordTheFormConnectsByButtonKeyboardAndRows() {
		// An empty password makes the login screen show its form instead of connecting at once.
		String bob = testserver.getCredentialStore().addCredentials("bob", "");
		testserver.getCredentialStore().setCurrent(bob);

		// the Login button connects with the password typed
		LoginActivity activity = login(testserver, bob);
		assertEquals("bob", ((EditText) activity.findViewById(R.id.username)).getText().toString());
		((EditText) activity.findViewById(R.id.password)).setText("typed");
		activity.findViewById(R.id.login_btn).performClick();
		assertEquals(SessionActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// The typed password, not the stored empty one, is what the session logs in with.
		assertEquals("typed", usedCredentials().password);

		// the keyboard's Go action does the same, also with empty fields
		Bookmark empty = store.createBookmark();
		empty.setHostname("empty.example");
		// A new bookmark with no credentials, opened with an empty credential id, leaves the
		// fields empty.
		activity = login(empty, "");
		assertEquals("", ((EditText) activity.findViewById(R.id.password)).getText().toString());
		// as a keyboard does: the custom action id when the field gives a label, else the imeOptions action
		EditorInfo info = new EditorInfo();
		// onCreateInputConnection fills info with the password field's editor settings, which
		// choose the action sent below.
		InputConnection input = activity.findViewById(R.id.password).onCreateInputConnection(info);
		input.performEditorAction(info.actionLabel != null ? info.actionId : info.imeOptions & EditorInfo.IME_MASK_ACTION);
		assertEquals(SessionActivity.class.getName(), next().getComponent().getClassName());
		assertTrue(activity.isFinishing());

		// the rows: without credentials, then each stored credential
		String[] expected = { "", "bob", "test" };
		// A fresh LoginActivity is built for each row because each click finishes the previous
		// one; the three rows are expected to give the usernames "", "bob" and "test" in that
		// order.
		for (int row = 0; row < expected.length; row++) {
			activity = login(testserver, bob);
			ViewGroup rows = (ViewGroup) activity.findViewById(R.id.credentials);
			assertEquals(3, rows.getChildCount());
			rows.getChildAt(row).performClick();
			assertEquals(SessionActivity.class.getName(), next().getComponent().getClassName());
			assertTrue(activity.isFinishing());
			assertEquals(expected[row], usedCredentials().username);
		}
	}

	@Test
	public void whileASessionRunsTheConnectPromptOffersDisconnectOrBackToTheSession() throws Exception {
		// The socket never accepts, so the other session stays connecting and counts as an active
		// connection.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			// a session of another bookmark, connecting (as SessionActivity does) to a server that does not answer yet
			Bookmark other = store.createBookmark();
			other.setHostname("127.0.0.1");
			app.getSharedPreferences(other.getIdentifier(), 0).edit()
					.putString("port", String.valueOf(server.getLocalPort())).commit();
			sessions.connect(app, other).connect(app, null);
			idle(0);
			assertTrue(sessions.hasActiveConnection());

			// The shortcut carries this bookmark's id while another session is active, so home
			// shows the connect prompt.
			ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, shortcut())
					.setup();
			idle(0);
			HomeActivity home = controller.get();

			// Cancel: nothing happens
			press("Cancel");
			idle(0);
			assertNull(next());

			// back to the session
			controller.newIntent(shortcut());
			// newIntent has delivered the shortcut again to the same activity, and idling lets the
			// prompt show again.
			idle(0);
			press("Back to session");
			idle(0);
			Intent session = next();
			assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
			// The session opened is the other bookmark's running one, not this bookmark's.
			assertEquals(other.getId(), session.getStringExtra("bookmark.id"));

			// disconnects that session, then logs in to this bookmark
			controller.newIntent(shortcut());
			idle(0);
			press("Disconnect and connect");
			// Half a second of looper time lets the disconnect finish before the checks.
			idle(0.5);
			assertFalse(sessions.hasActiveConnection());
			Intent login = next();
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals(testserver.getId(), login.getStringExtra("bookmark.id"));
			assertEquals(testserver.getCredentialStore().getCurrentId(), login.getStringExtra("credentials.id"));
			// Home finishes once it has handed over to the login screen.
			assertTrue(home.isFinishing());
		}
	}
}
