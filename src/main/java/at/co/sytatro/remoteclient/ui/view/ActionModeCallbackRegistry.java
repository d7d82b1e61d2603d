/*
 * Holds ActionModeCallback listeners, which callers add and remove by instance.
 */
package at.co.sytatro.remoteclient.ui.view;

public interface ActionModeCallbackRegistry {

    public abstract void addActionModeCallback(ActionModeCallback actionmodecallback);

    public abstract void removeActionModeCallback(ActionModeCallback actionmodecallback);
}
