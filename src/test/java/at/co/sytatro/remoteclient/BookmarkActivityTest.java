/*
 * Sends outside intents through BookmarkActivity, which must finish at once and pass them to
 * HomeActivity, then checks what HomeActivity starts next. forward runs the first hop and returns
 * the HomeActivity intent. startHome builds HomeActivity from that intent and idles the main
 * looper for 500 ms. next and nextLogin pull the following started activity from the shadow
 * application. Each test then reads the chosen or imported bookmark back from the BookmarkStore.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;
import at.co.sytatro.remoteclient.ui.fragments.RdpFileDownloadFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The intents from outside: launcher shortcuts, .rdp files, links of the app's URL schemes and log commands. */
@RunWith(RemoteClientTestRunner.class)
public class BookmarkActivityTest {

	/**
	 * Two CRLF-terminated lines of an .rdp file; the host and the port 3390 come from the full
	 * address line.
	 */
	private static final String RDP = "full address:s:office.example:3390\r\nusername:s:ann\r\n";

	private final Application app = RuntimeEnvironment.getApplication();
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);

	private static void idle() {
		// Advances the main looper by 500 ms of fake time, running the work posted for that span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private Intent next() {
		// Returns null once nothing more was started, which the polling loop in the download test
		// relies on.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Starts BookmarkActivity with the intent: it hands the intent on to HomeActivity. */
	private Intent forward(Intent intent) {
		// setClass makes the intent explicit for BookmarkActivity while keeping its action, data
		// and extras.
		intent.setClass(app, BookmarkActivity.class);
		BookmarkActivity forwarder = Robolectric.buildActivity(BookmarkActivity.class, intent).setup().get();
		assertTrue(forwarder.isFinishing());
		Intent home = next();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		return home;
	}

	private ActivityController<HomeActivity> startHome(Intent intent) {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, forward(intent)).setup();
		idle();
		return home;
	}

	private HomeActivity open(Intent intent) {
		return startHome(intent).get();
	}

	private Intent nextLogin() {
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		return login;
	}

	@Test
	public void aLauncherShortcutConnectsItsBookmark() {
		// Relies on a fresh application having a first bookmark, the same one
		// LauncherShortcutActivityTest expects to find alone in its list.
		Bookmark testserver = (Bookmark) store.getAll().get(0);
		HomeActivity home = open(new Intent(Intent.ACTION_MAIN).putExtra("bookmark.id", testserver.getId()));

		Intent login = nextLogin();
		assertEquals(testserver.getId(), login.getStringExtra("bookmark.id"));
		// The bookmark's current credentials are passed on by id along with it.
		assertEquals(testserver.getCredentialStore().getCurrentId(), login.getStringExtra("credentials.id"));
		assertTrue(home.isFinishing());
	}

	@Test
	public void anRdpFileIsImportedAndConnected() throws Exception {
		File file = new File(app.getCacheDir(), "office.rdp");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(RDP.getBytes("UTF-8"));
		}
		HomeActivity home = open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));

		// Read back from the store by id, so the import must have been stored and not only passed
		// on.
		Bookmark imported = (Bookmark) store.read(nextLogin().getStringExtra("bookmark.id"));
		assertEquals("office.example", imported.getHostname());
		assertEquals(3390, imported.getPort());
		assertTrue(home.isFinishing());
	}

	@Test
	public void aLinkOfTheAppsSchemeDownloadsTheRdpFileAndConnectsIt() throws Exception {
		// Port 0 picks a free port, bound to loopback only; accept gives up after 10 s, so the
		// thread cannot hang the run.
		try (final ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			server.setSoTimeout(10000);
			// Holds back the response until the test has seen the download dialog, so the download
			// cannot finish and remove the dialog first.
			final CountDownLatch answer = new CountDownLatch(1);
			Thread http = new Thread(() -> {
				try (Socket client = server.accept()) {
					answer.await(10, TimeUnit.SECONDS);
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
					// Reads request lines up to the blank line that ends the headers; their
					// content is not checked.
					for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
					}
					// HTTP/1.0 with Connection: close, so the body ends when the socket closes.
					client.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Type: application/x-rdp\r\n"
							+ "Connection: close\r\n\r\n" + RDP).getBytes("UTF-8"));
				} catch (IOException | InterruptedException e) {
					e.printStackTrace();
				}
			});
			http.start();
			HomeActivity home = open(new Intent(Intent.ACTION_VIEW,
					Uri.parse("remoteclient://127.0.0.1:" + server.getLocalPort() + "/office.rdp")));
			// The fragment is looked up under the tag dialog while the server is still holding
			// back its answer.
			assertTrue(home.getSupportFragmentManager().findFragmentByTag("dialog") instanceof RdpFileDownloadFragment);
			answer.countDown();

			Intent login = null;
			// Polls up to 100 times at 100 ms, idling the looper each round, until the download
			// leads to a started activity.
			for (int i = 0; i < 100 && login == null; i++) {
				Thread.sleep(100);
				idle();
				login = next();
			}
			assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
			assertEquals("office.example", ((Bookmark) store.read(login.getStringExtra("bookmark.id"))).getHostname());
			// Unlike the file import, HomeActivity is expected to stay open after a downloaded
			// file.
			assertFalse(home.isFinishing());
			// Waits up to 10 s for the server thread inside the try, so the socket closes only
			// afterwards.
			http.join(10000);
		}
	}

	@Test
	public void theLogCommandsStartDeveloperLogsAndSendTheLog() {
		// The first URI starts developer logs, and its own text is expected to appear in the sent
		// log.
		ActivityController<HomeActivity> home = startHome(new Intent(Intent.ACTION_VIEW, Uri.parse("itaprdp:start-dev-logs")));
		// the one HomeActivity (singleTask) gets the next intent
		home.newIntent(forward(new Intent(Intent.ACTION_VIEW, Uri.parse("itaprdp:send-logs:someone@example.org"))));
		idle();

		// The send intent is wrapped in a chooser whose EXTRA_INTENT carries the address from the
		// end of the URI.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "someone@example.org" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		String log = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(log, log.contains("itaprdp:start-dev-logs"));
		assertTrue(log, log.contains("Developer logs started"));
	}
}
