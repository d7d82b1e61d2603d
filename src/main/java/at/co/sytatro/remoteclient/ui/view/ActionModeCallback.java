/*
 * Notified when an action mode starts and when it finishes, with that mode.
 */
package at.co.sytatro.remoteclient.ui.view;

import com.actionbarsherlock.view.ActionMode;

public interface ActionModeCallback {

    public abstract void onActionModeFinished(ActionMode actionmode);

    public abstract void onActionModeStarted(ActionMode actionmode);
}
