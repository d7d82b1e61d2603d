/*
 * Marker type for web feed list adapters that adds nothing to SelectableListAdapter.
 */
package at.co.sytatro.remoteclient.ui.fragments;

public interface WebfeedItemsAdapter
extends SelectableListAdapter {

}
