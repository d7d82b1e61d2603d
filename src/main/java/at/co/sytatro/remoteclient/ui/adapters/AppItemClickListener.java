package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;
import android.widget.AdapterView;

import at.co.sytatro.remoteclient.webfeed.FeedEntry;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final FeedServerAdapter adapter;

    AppItemClickListener(FeedServerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Reads the entry from the grid's own adapter, not the outer one, so position indexes the apps of
        // that row.
        FeedEntry app = (FeedEntry) adapterView.getAdapter().getItem(position);
        adapter.listener.onAppSelected(app);
    }
}
