/*
 * Downloads one feed entry's bookmark file and imports it into a temporary bookmark, using the
 * owner's screen settings. The outcome goes to the owner's handler through BookmarkResultRunnable.
 * The bookmark field is filled during the download and read later by that runnable.
 */
package at.co.sytatro.remoteclient.webfeed;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkImporter;
import at.co.sytatro.remoteclient.net.DownloadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.X509Certificate;

class BookmarkCallback extends DownloadCallback {

	final Webfeed owner;
	final FeedEntry entry;
	Bookmark bookmark;

	public BookmarkCallback( Webfeed owner, FeedEntry entry ) {
		this.owner = owner;
		this.entry = entry;
	}

	@Override
	public boolean acceptCertificate( X509Certificate certificate ) {
		// Recording the declined certificate makes a failed entry end the owner's refresh with a
		// certificate error instead of just being counted as done.
		owner.setCertificate( certificate );
		return false;
	}

	@Override
	public boolean acceptStream( InputStream stream ) {
		boolean result = false;
		BookmarkImporter importer = new BookmarkImporter();
		bookmark = owner.bookmarkManager.createTemporary();
		try {
			importer.load( stream, bookmark, owner.createHeaders() );
			result = true;
		} catch( IOException e ) {
		}
		return result;
	}

	@Override
	public void onFinished( int status, boolean success ) {
		owner.handler.post( new BookmarkResultRunnable( this, success ) );
	}

}
