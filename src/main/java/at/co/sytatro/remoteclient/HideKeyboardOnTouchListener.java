/*
 * Touch handler that hides the soft keyboard when a touch begins while the search box has focus.
 * It returns false, so the touch still reaches the view's usual handling.
 */
package at.co.sytatro.remoteclient;

import android.view.MotionEvent;
import android.view.View;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    final OldBookmarkActivity activity;

    HideKeyboardOnTouchListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.searchBox.hasFocus()) {
                activity.inputMethodManager.hideSoftInputFromWindow(activity.searchBox.getWindowToken(), 0);
            }
        }
        return false;
    }
}
