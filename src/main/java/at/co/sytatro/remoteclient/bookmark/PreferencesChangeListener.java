/*
 * Debounces re-sorting: each change of the "label" or "hostname" key cancels any scheduled
 * SortAndNotifyTask and schedules it again 250 ms later, so rapid edits lead to a single sort;
 * other keys are ignored.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.SharedPreferences;

class PreferencesChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	final BookmarkManager manager;

	PreferencesChangeListener(BookmarkManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		boolean labelChanged = "label".equals(key);
		boolean hostnameChanged = "hostname".equals(key);

		if (labelChanged || hostnameChanged) {
			manager.handler.removeCallbacks(manager.sortTask);
			manager.handler.postDelayed(manager.sortTask, 250);
			manager.pendingNotify = true;
		}
	}

}
