/*
 * Adapts the touch package's TaskScheduler to an Android Handler. It reads session.handler on
 * every call, so a handler replaced on the session is used from then on.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.touch.TaskScheduler;

/**
 * Runs the gesture controller's delayed tasks on the session's handler.
 */
class HandlerScheduler implements TaskScheduler {
    final RemoteSession session;

    HandlerScheduler(RemoteSession session) {
        this.session = session;
    }

    @Override
    public void removeCallbacks(Runnable task) {
        session.handler.removeCallbacks(task);
    }

    @Override
    public void postDelayed(Runnable task, long delayMillis) {
        session.handler.postDelayed(task, delayMillis);
    }
}
