/*
 * Reads and writes each of a view's four margins through getter and setter pairs. Every call casts
 * the view's current layout params to MarginLayoutParams, so the view needs margin-capable params
 * or a ClassCastException is thrown. Nothing is cached, so changes made elsewhere are seen.
 */
package at.co.sytatro.remoteclient.util;

import android.view.View;

public class MarginProxy {

    private final View view;

    public int getLeftMargin() {
        return ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin;
    }

    public void setLeftMargin(int margin) {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginlayoutparams.leftMargin = margin;
        // Writing back through setLayoutParams makes the view request a new layout; changing the
        // field alone would not move the view on screen.
        view.setLayoutParams(marginlayoutparams);
    }

    public int getTopMargin() {
        return ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
    }

    public void setTopMargin(int margin) {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginlayoutparams.topMargin = margin;
        view.setLayoutParams(marginlayoutparams);
    }

    public int getRightMargin() {
        return ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin;
    }

    public void setRightMargin(int margin) {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginlayoutparams.rightMargin = margin;
        view.setLayoutParams(marginlayoutparams);
    }

    public int getBottomMargin() {
        return ((android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    public void setBottomMargin(int margin) {
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginlayoutparams.bottomMargin = margin;
        view.setLayoutParams(marginlayoutparams);
    }

    public MarginProxy(View view) {
        this.view = view;
    }
}
