/*
 * Downloads an entry's icon and decodes it into a bitmap. Only a successful download is posted to
 * the owner through IconResultRunnable, and other outcomes are dropped. It does not record the
 * certificate, so a failed icon never ends the refresh.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.co.sytatro.remoteclient.net.DownloadCallback;

import java.io.InputStream;
import java.security.cert.X509Certificate;

class IconCallback extends DownloadCallback {
	
	final Webfeed owner;
	final FeedEntry entry;
	Bitmap icon;

	public IconCallback( Webfeed owner, FeedEntry entry ) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean acceptCertificate( X509Certificate certificate ) {
		// Untrusted certificates are rejected; the icon is simply not loaded.
		return false;
	}

	@Override
	public boolean acceptStream( InputStream stream ) {
		// decodeStream returns null for data it cannot decode, and that null is still posted as
		// the icon.
		icon = BitmapFactory.decodeStream( stream );
		return true;
	}

	@Override
	public void onFinished( int status, boolean success ) {
		if( success ) {
			owner.handler.post( new IconResultRunnable( this, success ) );
		}
	}

}
