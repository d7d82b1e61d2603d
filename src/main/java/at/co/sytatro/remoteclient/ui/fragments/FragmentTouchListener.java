package at.co.sytatro.remoteclient.ui.fragments;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {

    final ExtendedSherlockListFragment fragment;

    FragmentTouchListener(ExtendedSherlockListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * On up (1) or cancel (3), reports visible items unless a fling (2) goes on. Returns false so
     * the list still scrolls.
     */
    public boolean onTouch(View view, MotionEvent motionevent) {
        int i = motionevent.getAction();
        fragment.listTouched = i == 1 || i == 3;
        if (fragment.listTouched && fragment.scrollState != 2) {
            fragment.reportVisibleItems();
        }
        return false;
    }
}
