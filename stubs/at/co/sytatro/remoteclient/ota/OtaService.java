/*
 * STAND-IN (stubs/): replaces the over-the-air update service and, with it, the update server,
 * which can't be had here. The check asks no server: it only logs that it ran and never offers an
 * update.
 */
package at.co.sytatro.remoteclient.ota;

import android.app.Activity;
import android.util.Log;

public class OtaService {

	private OtaService() {
	}

	/**
	 * Checks for a newer version of the app. interactive is true when the user asked for the
	 * check himself; this stand-in never finds an update either way.
	 */
	public static void checkForUpdates(Activity activity, boolean interactive) {
		Log.i("OtaService", "update check (stand-in, no update server): " + activity.getPackageName()
				+ (interactive ? " interactive" : ""));
	}
}
