/*
 * Refreshes the utility bar when run, but only while the activity is resumed and has a utility
 * bar.
 */
package at.co.sytatro.remoteclient;

class ResizeRunnable implements Runnable {
    final SessionActivity activity;

    ResizeRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.resumed && activity.utilityBar != null) {
            activity.utilityBar.refresh();
        }
    }
}
