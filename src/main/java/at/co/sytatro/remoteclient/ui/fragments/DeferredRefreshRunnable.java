package at.co.sytatro.remoteclient.ui.fragments;

/**
 * Reports visible items only when scrollState is 0. Otherwise the run is dropped, not rescheduled.
 */
class DeferredRefreshRunnable
implements Runnable {

    final ExtendedSherlockListFragment fragment;

    DeferredRefreshRunnable(ExtendedSherlockListFragment sherlockListFragment) {
        fragment = sherlockListFragment;
    }

    public void run() {
        if (fragment.scrollState == 0) {
            fragment.reportVisibleItems();
        }
    }

}
