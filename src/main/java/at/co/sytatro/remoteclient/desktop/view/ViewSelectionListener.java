package at.co.sytatro.remoteclient.desktop.view;

import android.view.View;

/**
 * Callback given the view that was selected.
 */
public interface ViewSelectionListener 
{
    void onViewSelected(View view);
}
