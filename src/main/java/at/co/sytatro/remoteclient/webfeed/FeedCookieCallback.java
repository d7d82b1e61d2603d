/*
 * Handles the first download for a candidate feed path. The body is read as text and parsed as a
 * feed. Text that does not parse is kept as a cookie value. FeedCookieResultRunnable later picks
 * parsedItems or rawText on the owner's handler.
 */
package at.co.sytatro.remoteclient.webfeed;

import at.co.sytatro.remoteclient.net.DownloadCallback;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.X509Certificate;
import java.util.List;

class FeedCookieCallback extends DownloadCallback {

	final Webfeed owner;
	List parsedItems;
	String rawText;

	FeedCookieCallback( Webfeed parent ) {
		this.owner = parent;
	}

	@Override
	public boolean acceptCertificate( X509Certificate certificate ) {
		owner.setCertificate( certificate );
		return false;
	}

	@Override
	public boolean acceptStream( InputStream stream ) {
		try {
			// The stream is decoded with the platform default charset.
			String text = CharStreams.toString( new InputStreamReader( stream ) );
			parsedItems = owner.parser.parse( text );
			// Text that is no feed is kept as the authentication cookie value.
			if( parsedItems == null ) {
				rawText = text;
			}
			return true;
		} catch( IOException e ) {
			return false;
		}
	}

	@Override
	public void onFinished( final int status, final boolean success ) {
		owner.handler.post( new FeedCookieResultRunnable( this, success, status ) );
	}

}
