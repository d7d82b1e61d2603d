/*
 * Records whether the finger has left the list, and reports the visible items on release unless
 * the list is flinging.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

class FragmentTouchListener implements View.OnTouchListener {

    final ExtendedSherlockListFragment fragment;

    FragmentTouchListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        int action = motionevent.getAction();
        fragment.touchReleased = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        // A fling keeps moving after release, so FragmentScrollListener reports once scrolling
        // settles to idle instead.
        if (fragment.touchReleased && fragment.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            fragment.reportVisibleItems();
        }
        // Returning false leaves the touch to the list, so scrolling and clicks still work.
        return false;
    }
}
