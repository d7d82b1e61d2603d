/*
 * Forwards every size change of the desktop view to the session, so the width and height in view
 * pixels reach setViewSize unchanged.
 */
package at.co.sytatro.remoteclient;

import android.view.View;

import at.co.sytatro.remoteclient.desktop.view.SizeChangedListener;

/**
 * Passes the new view size on as the zoom input. activity.session must be non-null when this
 * fires.
 */
class DesktopSizeListener implements SizeChangedListener {
    final SessionActivity activity;

    DesktopSizeListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewSized(View view, int width, int height) {
        activity.session.setViewSize(width, height);
    }
}
