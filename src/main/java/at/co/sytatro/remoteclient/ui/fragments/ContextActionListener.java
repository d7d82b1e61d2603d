package at.co.sytatro.remoteclient.ui.fragments;

/**
 * Adds no members; it gives SelectableListAdapter this name.
 */
public interface ContextActionListener extends SelectableListAdapter
{

}
