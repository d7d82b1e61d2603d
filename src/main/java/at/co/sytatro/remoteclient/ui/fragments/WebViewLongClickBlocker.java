/*
 * Long-click listener that consumes each long press, so the view's default long-click handling
 * does not run.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.view.View;

class WebViewLongClickBlocker
implements View.OnLongClickListener {

    final WebViewFragment fragment;

    WebViewLongClickBlocker(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onLongClick(View view) {
        return true;
    }

}
