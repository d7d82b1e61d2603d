/*
 * Connect-button handler: takes the row's holder from the button's tag and passes its current
 * feedId to the adapter listener's onConnect.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;

class ServerConnectClickListener implements View.OnClickListener {
    final FeedServerAdapter adapter;

    ServerConnectClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ServerViewHolder holder = (ServerViewHolder) v.getTag();
        String itemKey = holder.feedId;
        adapter.listener.onConnect(itemKey);
    }
}
