package at.co.sytatro.remoteclient.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.net.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The old trusted certificates list: lists the certificates and removes one from its context menu.
 */
@RunWith(RemoteClientTestRunner.class)
public class TrustedCertsActivityTest {

	@Test
	public void listsTheTrustedCertificatesAndTheContextMenuRemovesOne() throws Exception {
		CertManager certs = (CertManager) AppConfig.getInstance().getInstance(CertManager.class);
		certs.addCertificate(LoopbackServer.certificate());
		TrustedCertsActivity activity = Robolectric.buildActivity(TrustedCertsActivity.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(1, list.getCount());
		assertEquals("CN=127.0.0.1", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

		assertTrue(list.getChildAt(0).performLongClick());
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals(activity.getString(R.string.delete), String.valueOf(menu.getItemAtPosition(0)));
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, certs.getCertificates().size());
		assertEquals(0, list.getCount());
	}
}
