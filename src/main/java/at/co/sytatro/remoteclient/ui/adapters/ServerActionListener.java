/*
 * Callbacks from feed rows: edit, delete and connect receive the feed's id; an app tap receives
 * the chosen entry.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import at.co.sytatro.remoteclient.webfeed.FeedEntry;

public interface ServerActionListener {
    void onEdit(String feedKey);

    void onDelete(String feedKey);

    void onConnect(String feedKey);

    void onAppSelected(FeedEntry entry);
}
