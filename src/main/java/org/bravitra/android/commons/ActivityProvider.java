/*
 * Casts an activity unchecked to the requested type; the constructor ignores its fragment
 * argument.
 */
package org.bravitra.android.commons;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class ActivityProvider {
	public ActivityProvider(final Fragment f) {
	}

	@SuppressWarnings("unchecked")
	public <T> T unwrapActivity(final Activity activity, final Class<T> injectedType) {
		return (T) activity;
	}
}
