/*
 * Hands a downloaded icon to the owner on its handler, which stores it in the entry and schedules
 * an item update.
 */
package at.co.sytatro.remoteclient.webfeed;

class IconResultRunnable implements Runnable {

	final IconCallback callback;
	final boolean success;

	IconResultRunnable( IconCallback callback, boolean success ) {
		this.callback = callback;
		this.success = success;
	}

	@Override
	public void run() {
		callback.owner.setIcon( callback.entry, callback.icon );
	}

}
