/*
 * Watches the list adapter and, on any change or invalidation, restarts a one-second countdown
 * before the fragment's report runnable runs.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.database.DataSetObserver;

class ListRefreshObserver
extends DataSetObserver {

    final ExtendedSherlockListFragment fragment;

    ListRefreshObserver(ExtendedSherlockListFragment sherlockListFragment) {
        fragment = sherlockListFragment;
    }

    public void onChanged() {
        // Removing first debounces bursts: ten changes within one second yield a single report,
        // one second after the last change.
        fragment.handler.removeCallbacks(fragment.reportRunnable);
        fragment.handler.postDelayed(fragment.reportRunnable, 1000);
    }

    public void onInvalidated() {
        fragment.handler.removeCallbacks(fragment.reportRunnable);
        fragment.handler.postDelayed(fragment.reportRunnable, 1000);
    }

}
