package at.co.sytatro.remoteclient.ui.activities;

/**
 * Refreshes the home activity and reschedules itself every 20 seconds.
 */
class PeriodicRefreshTask implements Runnable {

  final HomeActivity activity;

  PeriodicRefreshTask(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.refreshBookmarkState();
    // Each run posts itself again, so the refresh repeats until this runnable is removed from the
    // handler.
    activity.handler.postDelayed(this, 20000L);
  }
}
