/*
 * Long-press handler for the row icons; returns the result of
 * TooltipHelper.showContentDescription, which tells Android whether the long click was consumed.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;

import at.co.sytatro.remoteclient.util.TooltipHelper;

class ServerLongClickListener implements View.OnLongClickListener {
    final FeedServerAdapter adapter;

    ServerLongClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        return TooltipHelper.showContentDescription(v);
    }

}
