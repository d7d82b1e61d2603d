/*
 * Each test serves one .rdp file over HTTPS from a LoopbackServer and opens its rdpfile link
 * through BookmarkActivity, which starts HomeActivity. The test then waits for the certificate
 * prompt and answers it with one of its three buttons. openAndAnswer waits in real time, sleeping
 * and idling the main looper, because the prompt and its result arrive only after the download has
 * run. The outcome is either a started LoginActivity for an imported bookmark or a toast. The
 * shared CertManager shows whether the answer stored the certificate.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.BookmarkActivity;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.cert.CertEntry;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.LoopbackServer;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;
import at.co.sytatro.remoteclient.ui.activities.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An .rdp file opened by its link (rdpfile://https://…) from a server on 127.0.0.1 whose
 * certificate the system does not trust.
 */
@RunWith(RemoteClientTestRunner.class)
public class RdpFileDownloadFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final CertManager certs = (CertManager) AppConfig.getInstance().getInstance(CertManager.class);
	private LoopbackServer server;
	private ActivityController<HomeActivity> home;

	@Before
	public void serve() throws Exception {
		// The served file sets host office.example, port 3391 and a user name.
		server = LoopbackServer.https().page("/files/office.rdp", "full address:s:office.example:3391\nusername:s:anna\n");
	}

	@After
	public void stop() {
		if (home != null) {
			// home stays null when openAndAnswer failed before building it.
			home.pause().stop().destroy();
		}
		server.close();
	}

	/** Opens the link, answers the certificate prompt with the button and returns what was started next. */
	private Intent openAndAnswer(int button) throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("rdpfile://" + server.url("/files/office.rdp")));
		Robolectric.buildActivity(BookmarkActivity.class, view).setup();
		// Robolectric does not start the next activity itself, so the intent BookmarkActivity
		// started is taken and HomeActivity is built from it.
		Intent forwarded = shadowOf(app).getNextStartedActivity();
		home = Robolectric.buildActivity(HomeActivity.class, forwarded).setup();
		AlertDialog prompt = null;
		// 15 s of real time for the prompt to appear.
		long end = System.currentTimeMillis() + 15000;
		// Loops while no AlertDialog is showing or the latest one is the download dialog, whose
		// title is download_rdp_file_title; only another dialog ends the wait.
		while (prompt == null || !prompt.isShowing()
				|| shadowOf(prompt).getTitle().toString().equals(app.getString(StringResources.download_rdp_file_title))) {
			assertTrue("no certificate prompt", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The latest dialog may be of another type; then prompt becomes null and the loop goes
			// on.
			prompt = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
		}
		// The dialog that ended the wait must be the certificate prompt.
		assertEquals(app.getString(StringResources.cert_alert_title), shadowOf(prompt).getTitle().toString());
		prompt.getButton(button).performClick();
		end = System.currentTimeMillis() + 15000;
		Intent next;
		// Stops at the first started activity or at any toast; when only a toast came, null is
		// returned.
		while ((next = shadowOf(app).getNextStartedActivity()) == null && ShadowToast.getLatestToast() == null) {
			assertTrue("nothing happened", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		return next;
	}

	private void assertLoginFor(Intent login) {
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The bookmark is read from the store by the id that the login intent carries.
		Bookmark bookmark = (Bookmark) ((BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class))
				.read(login.getStringExtra("bookmark.id"));
		assertEquals("office.example", bookmark.getHostname());
		// The port comes from the part after the colon in full address, here 3391.
		assertEquals(3391, bookmark.getPort());
	}

	@Test
	public void trustAlwaysStoresTheCertificateImportsTheFileAndConnects() throws Exception {
		assertLoginFor(openAndAnswer(DialogInterface.BUTTON_POSITIVE));
		// Trusting for good stores exactly one certificate, and it is the loopback server's.
		assertEquals(1, certs.getCertificates().size());
		assertEquals(LoopbackServer.certificate(), ((CertEntry) certs.getCertificates().get(0)).second);
	}

	@Test
	public void trustOnceConnectsWithoutStoringTheCertificate() throws Exception {
		assertLoginFor(openAndAnswer(DialogInterface.BUTTON_NEUTRAL));
		// Trusting once connects without storing anything.
		assertEquals(0, certs.getCertificates().size());
	}

	@Test
	public void aFileInUtf16WithItsByteOrderMarkIsImported() throws Exception {
		// The same path is served again as UTF-16LE bytes that start with a byte order mark and
		// end lines with CR LF.
		server.page("/files/office.rdp", "\uFEFFfull address:s:office.example:3391\r\nusername:s:anna\r\n".getBytes("UTF-16LE"));
		assertLoginFor(openAndAnswer(DialogInterface.BUTTON_NEUTRAL));
	}

	@Test
	public void doNotConnectImportsNothing() throws Exception {
		assertNull(openAndAnswer(DialogInterface.BUTTON_NEGATIVE));
		// Refusing starts nothing; the user sees error_reading_stream in a toast and no
		// certificate is stored.
		assertEquals(app.getString(StringResources.error_reading_stream), ShadowToast.getTextOfLatestToast());
		assertEquals(0, certs.getCertificates().size());
	}
}
