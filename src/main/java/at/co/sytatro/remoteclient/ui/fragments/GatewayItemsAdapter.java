/*
 * Marks the adapter type for gateway list items; it adds no members of its own.
 */
package at.co.sytatro.remoteclient.ui.fragments;

public interface GatewayItemsAdapter extends SelectableListAdapter
{

}
