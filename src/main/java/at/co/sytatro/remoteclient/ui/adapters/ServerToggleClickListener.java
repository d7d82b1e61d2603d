/*
 * Tap handler for the row icon: finds the feed by the holder's feedId and calls
 * startRefresh(true), whereas binding passes false.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;

class ServerToggleClickListener implements View.OnClickListener {
    final FeedServerAdapter adapter;

    ServerToggleClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ServerViewHolder holder = (ServerViewHolder) v.getTag();
        String id = holder.feedId;
        adapter.feeds.getWebfeed(id).startRefresh(true);
    }
}
