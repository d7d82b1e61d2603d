/*
 * Touch listener for ExpandableGridView that consumes move events and passes all others on.
 */
package at.co.sytatro.remoteclient.ui.view;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements android.view.View.OnTouchListener {

    final ExpandableGridView gridView;

    GridTouchListener(ExpandableGridView expandablegridview) {
        gridView = expandablegridview;
    }

    // consumes move events so the grid itself does not scroll
    public boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag;
        if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
            flag = true;
        } else {
            // Down, up and cancel return false, so taps and item clicks still reach the grid.
            flag = false;
        }
        return flag;
    }
}
