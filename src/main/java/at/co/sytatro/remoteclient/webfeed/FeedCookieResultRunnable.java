/*
 * Routes a first download's result, on the owner's handler, to either the feed handling or the
 * cookie handling of Webfeed.
 */
package at.co.sytatro.remoteclient.webfeed;

class FeedCookieResultRunnable implements Runnable {

	final FeedCookieCallback callback;
	final boolean success;
	final int status;

	FeedCookieResultRunnable( FeedCookieCallback callback, boolean success, int status ) {
		this.callback = callback;
		this.success = success;
		this.status = status;
	}

	@Override
	public void run() {
		// Failed downloads also take the cookie route, which then tries the next path or reports
		// the certificate.
		if( success && callback.parsedItems != null ) {
			callback.owner.onFeedResult( status, success, callback.parsedItems );
		} else {
			callback.owner.onCookieResult( status, success, callback.rawText );
		}
	}

}
