/*
 * Connects layout changes of the desktop view to the session activity, which the listener holds
 * for its whole life and calls on each change.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

import at.co.sytatro.remoteclient.desktop.view.LayoutChangedListener;

/**
 * Shows the message dialog first, then schedules a resize.
 */
class LayoutChangeListener implements LayoutChangedListener {
    final SessionActivity activity;

    LayoutChangeListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged(View view) {
        activity.showMessageDialog();
        activity.scheduleResize();
    }
}
