/*
 * Passes the second download's status, success flag and parsed items to the owner's feed result on
 * its handler.
 */
package at.co.sytatro.remoteclient.webfeed;

class FeedListResultRunnable implements Runnable {

	final FeedListCallback callback;
	final boolean success;
	final int status;

	FeedListResultRunnable( FeedListCallback callback, boolean success, int status ) {
		this.callback = callback;
		this.success = success;
		this.status = status;
	}

	@Override
	public void run() {
		callback.owner.onFeedResult( status, success, callback.parsedItems );
	}

}
