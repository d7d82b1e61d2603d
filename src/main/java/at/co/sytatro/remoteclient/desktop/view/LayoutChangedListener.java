/*
 * Single-method callback told of the view whose layout changed.
 */
package at.co.sytatro.remoteclient.desktop.view;

import android.view.View;

/**
 * Callback given the view whose layout bounds changed.
 */
public interface LayoutChangedListener 
{
    void onLayoutChanged(View view);
}
