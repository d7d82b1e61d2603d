/*
 * Edit-icon handler: takes feedId from the holder tagged on the clicked icon and hands it to the
 * adapter listener's onEdit callback.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;

class ServerEditClickListener implements View.OnClickListener {
    final FeedServerAdapter adapter;

    ServerEditClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ServerViewHolder holder = (ServerViewHolder) v.getTag();
        String itemKey = holder.feedId;
        adapter.listener.onEdit(itemKey);
    }
}
