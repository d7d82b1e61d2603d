package at.co.sytatro.remoteclient.desktop.view;

import android.view.View;

/**
 * Listener for view size change
 *
 */
public interface SizeChangedListener {
    /**
     * call when view has set size
     * @param view view that has been sized
     * @param width width
     * @param height height
     */
    void onViewSized(View view, int width, int height);
}
