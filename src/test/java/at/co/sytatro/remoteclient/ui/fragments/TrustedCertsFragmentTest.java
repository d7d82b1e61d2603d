/*
 * One test walks the trusted certificates screen: it stores the loopback server's certificate in
 * the shared CertManager, starts TrustedCertsFragmentActivity and takes the fragment from the
 * content frame, then lists the entry, opens its details and deletes it after the confirmation.
 * The main looper is idled after every step so that dialogs and list updates are done before the
 * asserts.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.cert.CertManager;
import at.co.sytatro.remoteclient.net.LoopbackServer;
import at.co.sytatro.remoteclient.ui.activities.TrustedCertsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trusted certificates screen, started by its intent.
 */
@RunWith(RemoteClientTestRunner.class)
public class TrustedCertsFragmentTest {

	private final CertManager certs = (CertManager) AppConfig.getInstance().getInstance(CertManager.class);

	@Test
	public void listSelectAndDeleteACertificateAfterConfirmation() throws Exception {
		// Stored before the screen starts, so the list shows it on its first layout.
		certs.addCertificate(LoopbackServer.certificate());
		ActivityController<TrustedCertsFragmentActivity> screen =
				Robolectric.buildActivity(TrustedCertsFragmentActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		TrustedCertsFragment fragment = (TrustedCertsFragment) screen.get().getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		ListView list = fragment.getListView();
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		// The row shows the certificate's subject; the loopback certificate's subject is
		// CN=127.0.0.1.
		assertEquals("CN=127.0.0.1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

		// a tap shows the certificate's details
		list.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The details appear in the row's text2, which is visible after the tap.
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(android.R.id.text2).getVisibility());

		// The long press starts selection mode, which sets actionMode for the delete call.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		fragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The store and the list are both empty after the confirmed delete.
		assertEquals(0, certs.getCertificates().size());
		assertEquals(0, list.getCount());
		screen.pause().stop().destroy();
	}
}
