/*
 * Handles the second download of a feed path, which carries the cookie header. The body must parse
 * as a feed, and the parsed items go to the owner's feed result on its handler.
 */
package at.co.sytatro.remoteclient.webfeed;

import at.co.sytatro.remoteclient.net.DownloadCallback;

import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.X509Certificate;
import java.util.List;

class FeedListCallback extends DownloadCallback {

	final Webfeed owner;
	List parsedItems;

	FeedListCallback( Webfeed parent ) {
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
			String text = CharStreams.toString( new InputStreamReader( stream ) );
			this.parsedItems = ( List )owner.parser.parse( text );
			// Text that is no feed, like any exception thrown while reading or parsing, reports
			// the stream as not accepted.
			return this.parsedItems != null;
		} catch( Throwable exception ) {
			return false;
		}
	}

	@Override
	public void onFinished( final int status, final boolean success ) {
		owner.handler.post( new FeedListResultRunnable( this, success, status ) );
	}

}
