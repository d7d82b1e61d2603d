/*
 * Posts the feed's current items when the delayed refresh task runs.
 */
package at.co.sytatro.remoteclient.webfeed;

class RefreshRunnable implements Runnable {

	final Webfeed webfeed;

	RefreshRunnable( Webfeed webfeed ) {
		this.webfeed = webfeed;
	}

	@Override
	public void run() {
		webfeed.notifyUpdated();
	}

}
