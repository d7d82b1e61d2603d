/*
 * Delete-icon handler: takes feedId from the holder tagged on the clicked icon and hands it to the
 * adapter listener's onDelete.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;

class ServerDeleteClickListener implements View.OnClickListener {
    final FeedServerAdapter adapter;

    ServerDeleteClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ServerViewHolder holder = (ServerViewHolder) v.getTag();
        String id = holder.feedId;
        adapter.listener.onDelete(id);
    }
}
