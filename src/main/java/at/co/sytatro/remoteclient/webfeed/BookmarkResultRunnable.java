/*
 * Carries a bookmark download's outcome onto the owner's handler and gives the entry, the success
 * flag and the imported bookmark to onItemLoaded.
 */
package at.co.sytatro.remoteclient.webfeed;

class BookmarkResultRunnable implements Runnable {

	final BookmarkCallback callback;
	final boolean success;

	BookmarkResultRunnable( BookmarkCallback callback, boolean success ) {
		this.callback = callback;
		this.success = success;
	}

	@Override
	public void run() {
		callback.owner.onItemLoaded( callback.entry, success, callback.bookmark );
	}

}
