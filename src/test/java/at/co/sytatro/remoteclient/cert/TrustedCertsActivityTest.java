package at.co.sytatro.remoteclient.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.net.LoopbackServer;

import com.squareup.otto.Bus;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old trusted certificates list: lists the certificates and removes one from its context menu.
 */
@RunWith(RemoteClientTestRunner.class)
public class TrustedCertsActivityTest {

	@Test
	public void listsTheTrustedCertificatesAndTheContextMenuRemovesOne() throws Exception {
		CertManager certs = (CertManager) AppConfig.getInstance().getInstance(CertManager.class);
		// Added before the activity is built, so the list already shows it after setup.
		certs.addCertificate(LoopbackServer.certificate());
		TrustedCertsActivity activity = Robolectric.buildActivity(TrustedCertsActivity.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(1, list.getCount());
		// The row shows the certificate's subject name.
		assertEquals("CN=127.0.0.1", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

		// A long click opens the context menu, which Robolectric exposes as the latest
		// AlertDialog; its first item is Delete.
		assertTrue(list.getChildAt(0).performLongClick());
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(activity.getString(R.string.delete), String.valueOf(menu.getItemAtPosition(0)));
		// After the menu click, the main looper is idled so that the removal and the list refresh
		// run before the counts are checked.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, certs.getCertificates().size());
		// The list follows the manager: once the certificate is removed, its row is gone too.
		assertEquals(0, list.getCount());
	}

	@Test
	public void aTruncatedLineInTheTrustFileIsSkipped() throws Exception {
		// Each certificate is one line: the Base64 of its DER encoding, with no padding and no
		// line breaks.
		String line = Base64.encodeToString(LoopbackServer.certificate().getEncoded(), Base64.NO_PADDING | Base64.NO_WRAP);
		// A separate file in the app's files directory, so the injected manager's store is left
		// untouched.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "truncated.store");
		// a write cut short: one character of an incomplete group
		Files.write(file.toPath(), (line + "\n" + line.substring(0, line.length() / 4 * 4 - 3) + "\n").getBytes("US-ASCII"));
		// The second line is cut to one more than a multiple of four characters. For a
		// 1000-character line that is 1000/4*4-3 = 997: 249 whole groups plus one character, which
		// cannot be decoded. A manager built on this file must keep only the whole first line.
		CertManager certs = new PrivateStoreCertManager(RuntimeEnvironment.getApplication(), new Bus(), file);
		assertEquals(1, certs.getCertificates().size());
	}
}
