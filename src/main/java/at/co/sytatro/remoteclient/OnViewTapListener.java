package at.co.sytatro.remoteclient;

import android.view.View;

import at.co.sytatro.remoteclient.desktop.view.ViewSelectionListener;

/**
 * Shows the message dialog first, then schedules a resize.
 */
class OnViewTapListener implements ViewSelectionListener {
    final SessionActivity activity;

    OnViewTapListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSelected(View view) {
        activity.showMessageDialog();
        activity.scheduleResize();
    }
}
