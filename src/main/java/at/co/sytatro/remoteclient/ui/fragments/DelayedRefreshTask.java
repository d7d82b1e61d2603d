/*
 * Runnable that forwards each run to the fragment's tickCountdown, so a countdown step can be
 * posted.
 */
package at.co.sytatro.remoteclient.ui.fragments;

class DelayedRefreshTask implements Runnable {

    final FreeVersionFragment fragment;

    DelayedRefreshTask(FreeVersionFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.tickCountdown();
    }
}
