/*
 * Static helper that cannot be instantiated and applies the app theme to an activity, which takes
 * effect for content inflated after the call.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;

import at.co.sytatro.remoteclient.resources.StyleIds;

/**
 * Gives an activity the app theme, as HelpActivity sets it for itself.
 */
public class ThemeHelper {

	private ThemeHelper() {
	}

	public static void applyTheme(Activity activity) {
		activity.setTheme(StyleIds.Theme_Remoteclient);
	}
}
