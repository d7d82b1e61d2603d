/*
 * Filter for the server adapter; performFiltering returns null and publishResults does nothing, so
 * filtering leaves the list unchanged.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.widget.Filter;

class ServerFilter extends Filter {
    final FeedServerAdapter adapter;

    ServerFilter(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        return null;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
    }
}
