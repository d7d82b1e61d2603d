/*
 * Brings the session screen up through LoopbackServer, either with login and manual steps through
 * the certificate prompt or with startActive. Each test then drives it as a user or the server
 * would: dropping the client, cancelling the progress dialog, pressing back, rotating or pausing.
 * State is checked on the RemoteSession held by the activity or by SessionManager, on the dialogs
 * Robolectric recorded, and on the activities and services started. The refused-port tests get a
 * free port by opening and closing a ServerSocket, so no LoopbackServer runs there. Elsewhere
 * try-with-resources closes the server, which waits for the session to disconnect before the next
 * test.
 */
package at.co.sytatro.remoteclient;

import static at.co.sytatro.remoteclient.LoopbackServer.certificatePrompt;
import static at.co.sytatro.remoteclient.LoopbackServer.idleFor;
import static at.co.sytatro.remoteclient.LoopbackServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.desktop.ScreenState;
import at.co.sytatro.remoteclient.ui.events.ConnectInformation;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.session.KeepAliveService;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;

import java.io.File;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The session screen's course: connect, certificate, rotation and disconnect (jobs 1, 2, 9, 10),
 * each started from LoginActivity against the stand-in engine and a TLS listener on 127.0.0.1.
 */
@RunWith(RemoteClientTestRunner.class)
public class SessionActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	private SessionManager sessions() {
		return (SessionManager) AppConfig.getInstance().getInstance(SessionManager.class);
	}

	@Test
	public void connectShowsProgressThenTheFitToScreenDesktopAndTheServerClosingEndsIt() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			Bookmark bookmark = LoopbackServer.bookmark(server.port());
			// With fittoscreen the session size follows the display, the longer side taken as
			// width; e.g. a 480×800 portrait display gives 800×480.
			bookmark.getPreferences().edit().putString("screen.resolution", "fittoscreen").commit();
			SessionActivity activity = LoopbackServer.login(bookmark, true).get();
			waitFor(() -> certificatePrompt() != null);
			// The progress dialog stays up while the certificate question waits.
			assertTrue(activity.progressDialog.isShowing());

			certificatePrompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			// Trust once; the desktop is ready once a bitmap exists and the activity has cleared
			// its progress dialog field.
			waitFor(() -> activity.session.getBitmap() != null && activity.progressDialog == null);
			DisplayMetrics display = app.getResources().getDisplayMetrics();
			assertEquals(Math.max(display.widthPixels, display.heightPixels), activity.session.getWidth());
			assertEquals(Math.min(display.widthPixels, display.heightPixels), activity.session.getHeight());
			assertEquals(ProtocolState.Active, activity.session.getState());

			// When the server ends the connection, the activity finishes and no active connection
			// is left.
			server.dropClient();
			waitFor(activity::isFinishing);
			assertFalse(sessions().hasActiveConnection());
		}
	}

	@Test
	public void cancellingTheProgressDisconnects() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			SessionActivity activity = LoopbackServer.login(LoopbackServer.bookmark(server.port()), true).get();
			waitFor(() -> certificatePrompt() != null);
			RemoteSession session = activity.session;

			// cancel rather than dismiss, so the dialog's cancel path runs and disconnects.
			activity.progressDialog.cancel();
			waitFor(activity::isFinishing);
			assertEquals(ProtocolState.Disconnected, session.getState());
		}
	}

	@Test
	public void aRefusedPortEndsInTheError() throws Exception {
		int port;
		// The port was free a moment ago and nothing listens on it now, so the connection is
		// refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		SessionActivity activity = LoopbackServer.login(LoopbackServer.bookmark(port), true).get();
		// Waits for an AlertDialog that is not a ProgressDialog, meaning the error, since
		// ProgressDialog is itself an AlertDialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));

		AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals("Connection to 127.0.0.1:" + port + " refused", shadowOf(error).getMessage().toString());
		// With showErrors true, the activity stays open behind the error.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aFailedConnectTakesTheProgressAway() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) {
			port = closed.getLocalPort();
		}
		// With showErrors false the activity finishes instead, and the progress dialog, the first
		// dialog shown, must no longer be showing.
		SessionActivity activity = LoopbackServer.login(LoopbackServer.bookmark(port), false).get();
		waitFor(activity::isFinishing);
		android.app.Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertTrue(progress instanceof android.app.ProgressDialog);
		assertFalse(progress.isShowing());
	}

	@Test
	public void trustAlwaysStoresTheCertificateAndIsNotAskedAgain() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			Bookmark bookmark = LoopbackServer.bookmark(server.port());
			SessionActivity first = LoopbackServer.login(bookmark, true).get();
			waitFor(() -> certificatePrompt() != null);
			// The positive button trusts the certificate always and writes certs.store; the second
			// login on the same bookmark then reaches Active with no prompt.
			certificatePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> first.session.getState() == ProtocolState.Active);
			assertTrue(new File(app.getFilesDir(), "certs.store").length() > 0);
			server.dropClient();
			waitFor(first::isFinishing);

			SessionActivity second = LoopbackServer.login(bookmark, true).get();
			waitFor(() -> second.session.getState() == ProtocolState.Active);
			assertNull(certificatePrompt());
		}
	}

	@Test
	public void doNotConnectEndsTheSession() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			SessionActivity activity = LoopbackServer.login(LoopbackServer.bookmark(server.port()), false).get();
			waitFor(() -> certificatePrompt() != null);
			RemoteSession session = activity.session;

			// The negative button refuses the certificate: the session ends disconnected and no
			// certificate store file is written.
			certificatePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			waitFor(activity::isFinishing);
			assertEquals(ProtocolState.Disconnected, session.getState());
			assertFalse(new File(app.getFilesDir(), "certs.store").exists());
		}
	}

	@Test
	public void rotationRescalesTheDesktopAndTheSystemUiStaysLowProfile() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			ActivityController<SessionActivity> controller = server.startActive(LoopbackServer.bookmark(server.port()));
			SessionActivity activity = controller.get();
			ScreenState screen = activity.session.getScroller();
			View desktop = activity.findViewById(ViewIds.renderView);
			// After this release the panel takes a third of the view height in portrait; in
			// landscape, below, it takes half.
			activity.utilityBar.onRelease(-3);
			assertEquals(screen.viewHeight / 3, screen.panelHeight);

			// +land adds the landscape qualifier and configurationChange hands it to the activity;
			// 300 ms of looper time lets layout and rescaling settle.
			RuntimeEnvironment.setQualifiers("+land");
			controller.configurationChange();
			idleFor(300);
			assertTrue(desktop.getWidth() > desktop.getHeight());
			assertEquals(desktop.getWidth(), screen.viewWidth);
			// minScale is the smaller of viewWidth/1024 and viewHeight/768, e.g. a 1280×720 view
			// gives min(1.25, 0.9375) = 0.9375.
			assertEquals(Math.min(screen.viewWidth / 1024f, screen.viewHeight / 768f), screen.minScale, 0.0001f);
			assertEquals(screen.viewHeight / 2, screen.panelHeight);

			View decor = activity.getWindow().getDecorView();
			assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
			// Clearing the flags and dispatching the change acts as if the system bars were shown;
			// after 5 s of looper time the low-profile flag must be set again.
			decor.setSystemUiVisibility(0);
			decor.dispatchSystemUiVisibilityChanged(0);
			idleFor(5000);
			assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@Test
	public void pausingKeepsTheSessionAndTheKeepAliveNotificationReopensIt() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			ActivityController<SessionActivity> controller = server.startActive(LoopbackServer.bookmark(server.port()));
			RemoteSession session = sessions().getActiveSession();
			// startActive has started the keep-alive service, which is the next started service
			// recorded.
			Intent keepAlive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(KeepAliveService.class.getName(), keepAlive.getComponent().getClassName());

			// Pausing and stopping the activity leaves the connection Active.
			controller.pause().stop();
			idleFor(100);
			assertEquals(ProtocolState.Active, session.getState());
			// The service is built from the recorded intent; its foreground notification must name
			// the bookmark label Loopback.
			KeepAliveService service = Robolectric.buildService(KeepAliveService.class, keepAlive).create()
					.startCommand(0, 1).get();
			Notification notification = shadowOf(service).getLastForegroundNotification();
			assertTrue(shadowOf(notification).getContentText().toString().contains("Loopback"));

			Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
			// The notification's intent reopens SessionActivity onto the same session object
			// rather than a new one.
			SessionActivity reopened = Robolectric.buildActivity(SessionActivity.class, reopen).setup().get();
			assertSame(session, reopened.session);
			assertFalse(reopened.isFinishing());
		}
	}

	@Test
	public void backTwiceDisconnectsAndStopsTheKeepAliveService() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			SessionActivity activity = server.startActive(LoopbackServer.bookmark(server.port())).get();
			RemoteSession session = activity.session;
			pressBack(activity);
			// The first back only shows the press-again toast and leaves the session Active.
			assertEquals(app.getString(R.string.toast_press_back_again), ShadowToast.getTextOfLatestToast());
			assertEquals(ProtocolState.Active, session.getState());

			pressBack(activity);
			// 1.2 s of looper time lets the delayed work after the second back run before the test
			// waits for the finish.
			idleFor(1200);
			waitFor(activity::isFinishing);
			assertEquals(ProtocolState.Disconnected, session.getState());
			assertEquals(KeepAliveService.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		}
	}

	@Test
	public void mountedStorageIsMountedAgainAfterPauseAndResume() throws Exception {
		// The storage state is set before the session starts, so the mount setting takes effect.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (LoopbackServer server = new LoopbackServer()) {
			Bookmark bookmark = LoopbackServer.bookmark(server.port());
			bookmark.getPreferences().edit().putBoolean("advanced.connection.mountstorage", true).commit();
			ActivityController<SessionActivity> controller = server.startActive(bookmark);
			RemoteSession session = controller.get().session;
			controller.pause().resume();
			// The mountpoint field of the connection is read by reflection after the pause and
			// resume.
			assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
					ReflectionHelpers.getField(session.connection, "mountpoint"));
		}
	}

	private static void pressBack(SessionActivity activity) {
		// Sends both down and up, as a real key press delivers them.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void connectingAnotherBookmarkDisconnectsTheActiveSessionThenOpensLogin() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			// After pause and stop, the first session keeps running in the background.
			server.startActive(LoopbackServer.bookmark(server.port())).pause().stop();
			RemoteSession session = sessions().getActiveSession();
			Bookmark other = LoopbackServer.bookmark(server.port());
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// Cleared so that the next started activity checked below is the one this answer
			// starts.
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

			// the answer "disconnect and connect" of the active-session dialog
			home.onResult(1, null, 1, new ConnectInformation(other.getId(), "", false).toBundle());
			// Waits until the old session is disconnected and has no listeners left before
			// checking that login opened for the other bookmark.
			waitFor(() -> session.getState() == ProtocolState.Disconnected && session.listeners.isEmpty());
			Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertNotNull(login);
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals(other.getId(), login.getStringExtra("bookmark.id"));
		}
	}
}
