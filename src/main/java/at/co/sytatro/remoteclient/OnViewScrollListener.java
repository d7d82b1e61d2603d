package at.co.sytatro.remoteclient;

import android.view.View;

import at.co.sytatro.remoteclient.desktop.view.SizeChangedListener;

/**
 * Passes the new view size on as the zoom input. activity.session must be non-null when this
 * fires.
 */
class OnViewScrollListener implements SizeChangedListener {
    final SessionActivity activity;

    OnViewScrollListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSized(View view, int width, int height) {
        activity.session.setZoomLevel(width, height);
    }
}
