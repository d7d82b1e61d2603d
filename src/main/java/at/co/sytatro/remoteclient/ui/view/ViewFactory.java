/*
 * Builds a View for a given Context on demand.
 */
package at.co.sytatro.remoteclient.ui.view;

import android.content.Context;
import android.view.View;

public interface ViewFactory {

    public abstract View createView(Context context);
}
