package org.bravitra.android.commons;

import android.content.res.Configuration;
import android.os.Build;

public class CompatUtils {

	/**
	 * Checks, if the Android version of the SDK is at least the given minimum
	 * version.
	 * 
	 * @param minVersion
	 *            The minimum required version to the Android SDK to check for
	 * @return True, iff the current Android SDK is at least as recent as the
	 *         required version
	 */
	public static boolean isApiLevelAtLeast(int minVersion) {
		// SDK_INT is the API level of the running device, not the build target.
		return Build.VERSION.SDK_INT >= minVersion;
	}

	/**
	 * Checks, if the screen size is at least of the given minimum size.
	 * 
	 * @param config
	 *            The Configuration of the screen to test for
	 * @param minSize
	 *            The minimum screen size, one of the screen layout size
	 *            values of Configuration
	 * @return True, iff the screen size of the given configuration is defined
	 *         and at least of the minimum size of the parameter minSize or
	 *         greater
	 */
	public static boolean isScreenSizeAtLeast(final Configuration config,
			final int minSize) {
		// Only the size bits of screenLayout matter; the other bits carry unrelated flags.
		final int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// An undefined size (0) always fails, even for minSize 0. Otherwise, sizes compare
		// numerically: small < normal < large < xlarge.
		return size != Configuration.SCREENLAYOUT_SIZE_UNDEFINED && minSize <= size;
	}
}
