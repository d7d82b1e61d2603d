package at.co.sytatro.remoteclient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The remote end of the stand-in engine for tests: a TLS listener on 127.0.0.1 with a self-signed
 * certificate made by keytool. It takes one client at a time, keeps the lines the client sends and
 * sends lines back; closing it closes the client too. The static helpers start a session as the
 * app does: LoginActivity with stored credentials, then the SessionActivity intent it starts.
 */
final class LoopbackServer implements Closeable {

	private final ServerSocket server;
	/**
	 * Filled by the accept thread and read by next on the test thread, so it has to be a blocking,
	 * thread-safe queue; it is never cleared, so lines from an earlier connection stay in it.
	 */
	final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	/**
	 * Set by the accept thread for the current connection and reset to null when it ends; volatile
	 * so the test thread sees the latest value.
	 */
	private volatile Socket client;
	private volatile OutputStream out;

	LoopbackServer() throws Exception {
		SSLContext context = at.co.sytatro.remoteclient.net.LoopbackServer.sslContext();
		// Port 0 lets the system pick a free port, which port() reads back; the backlog is 5 and
		// only the loopback address is bound.
		server = context.getServerSocketFactory().createServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("loopback server") {
			@Override
			public void run() {
				serve();
			}
		};
		// Daemon, so a thread still blocked in accept cannot keep the test JVM alive.
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * Loops until the server socket is closed: each accepted socket is read line by line until end
	 * of stream, then closed by try-with-resources; closing the server makes accept throw, the
	 * exception is caught, and the loop condition then ends the thread.
	 */
	private void serve() {
		while (!server.isClosed()) {
			try (Socket accepted = server.accept()) {
				client = accepted;
				out = accepted.getOutputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(accepted.getInputStream(),
						StandardCharsets.UTF_8));
				String line;
				while ((line = in.readLine()) != null) {
					lines.add(line);
				}
			} catch (IOException e) {
				// the client or the test closed the connection
			}
			// Cleared after every connection, so dropClient finds no socket once the connection
			// has ended.
			client = null;
			out = null;
		}
	}

	int port() {
		return server.getLocalPort();
	}

	void send(String line) throws IOException {
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The next line from the client that starts with prefix; earlier other lines are skipped. */
	String next(String prefix) throws InterruptedException {
		// Polls in 20 ms slices for up to 5 s of wall-clock time, and lines that don't match the
		// prefix are taken off the queue and lost. Idling the main looper between polls runs
		// posted UI work; for example, a popup click whose handler makes the client write
		// ACTIVATE.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			String line = lines.poll(20, TimeUnit.MILLISECONDS);
			if (line != null && line.startsWith(prefix)) {
				return line;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		// fail throws, so the return below is never reached.
		fail("no line " + prefix + " from the client");
		return null;
	}

	/** The server ends the connection. */
	void dropClient() throws IOException {
		// Read once into a local because the accept thread may set client to null between the
		// check and the close.
		Socket current = client;
		if (current != null) {
			current.close();
		}
	}

	@Override
	public void close() throws IOException {
		// The listener is closed first so the accept thread leaves its loop instead of waiting for
		// another client.
		server.close();
		dropClient();
		// The session's Disconnected is handled in this test, not on the next test's main looper.
		SessionManager sessions = (SessionManager) AppConfig.getInstance().getInstance(SessionManager.class);
		// Waits up to 5 s for the active session to clear, idling the looper and sleeping 10 ms
		// per pass; after the timeout it returns without failing.
		long end = System.currentTimeMillis() + 5000;
		while (sessions.getActiveSession() != null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		}
	}

	// ----- the session as the app starts it

	static Bookmark bookmark(int port) {
		// Creates the bookmark in the app's store, so it stays there for the rest of the test; the
		// port is kept as a string preference.
		BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
		Bookmark bookmark = store.createBookmark();
		bookmark.setLabel("Loopback");
		bookmark.setHostname("127.0.0.1");
		// commit writes synchronously, so the port is stored before login reads the bookmark.
		bookmark.getPreferences().edit().putString("port", String.valueOf(port)).commit();
		return bookmark;
	}

	/** LoginActivity with the bookmark's stored credentials, then the SessionActivity it starts. */
	static ActivityController<SessionActivity> login(Bookmark bookmark, boolean showErrors) {
		// The credentials are stored under the bookmark, and their id goes into the LoginActivity
		// intent together with the bookmark id and showErrors.
		String credentials = bookmark.getCredentialStore().addCredentials("user", "password");
		Intent login = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("bookmark.id", bookmark.getId()).putExtra("credentials.id", credentials)
				.putExtra("showErrors", showErrors);
		Robolectric.buildActivity(LoginActivity.class, login).setup();
		// The SessionActivity intent is the one LoginActivity started during its setup.
		Intent session = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(SessionActivity.class, session).setup();
	}

	/** A session of a new bookmark on this server, through the certificate prompt (trust once) to Active. */
	ActivityController<SessionActivity> startActive(Bookmark bookmark) throws Exception {
		ActivityController<SessionActivity> controller = login(bookmark, true);
		// Trusts the certificate once through the neutral button, waits for Active, then idles 100
		// ms of looper time so work posted on entering Active has run.
		waitFor(() -> certificatePrompt() != null);
		certificatePrompt().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> controller.get().session != null && controller.get().session.getState() == ProtocolState.Active);
		idleFor(100);
		return controller;
	}

	static android.app.AlertDialog certificatePrompt() {
		// Matches a showing AlertDialog whose title is the certificate alert title, skipping
		// ProgressDialog because it is a subclass of AlertDialog; returns null when none is
		// showing, which waitFor polls on.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof android.app.AlertDialog && !(dialog instanceof android.app.ProgressDialog)
					&& dialog.isShowing() && RuntimeEnvironment.getApplication().getString(R.string.cert_alert_title)
							.equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle()))) {
				return (android.app.AlertDialog) dialog;
			}
		}
		return null;
	}

	/** Runs the main looper until the condition holds, at most 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Idles before each check so work already posted is seen at once; the 10 ms real sleep
		// between checks lets the app's own threads progress.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not met in 5 s");
	}

	static void idleFor(long millis) {
		// Advances the paused looper's clock and runs delayed messages due within millis, e.g.
		// idleFor(1100) lets a 1 s timer fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
