/*
 * Adapter listing webfeed servers. Each row shows the feed URL, a progress bar, an error area with
 * an optional connect button, and a grid of the feed's apps. Rows are inflated once, with a
 * ServerViewHolder as the tag on the row and on its clickable views. The listeners read the
 * holder's feedId at click time and pass it to the ServerActionListener, or refresh that feed.
 * Binding calls startRefresh(false) on any feed that is not already loading. Selection, state
 * saving, filtering and key lookup are empty or return null here.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.fragments.WebfeedItemsAdapter;
import at.co.sytatro.remoteclient.webfeed.Webfeed;
import at.co.sytatro.remoteclient.webfeed.WebfeedList;

import java.util.List;

public class FeedServerAdapter extends BaseAdapter implements Filterable, WebfeedItemsAdapter {
    private final LayoutInflater inflater;

    /**
     * Package-private so the click listeners can reach the feeds and the callback through the
     * adapter.
     */
    final WebfeedList feeds;
    final ServerActionListener listener;

    private Filter filter;

    /**
     * One instance of each listener serves every row; the holder tag, not the position, tells the
     * rows apart.
     */
    private final View.OnLongClickListener longClickListener = new ServerLongClickListener(this);
    private final View.OnClickListener toggleListener = new ServerToggleClickListener(this);
    private final View.OnClickListener editListener = new ServerEditClickListener(this);
    private final View.OnClickListener deleteListener = new ServerDeleteClickListener(this);
    private final AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    private final View.OnClickListener connectListener = new ServerConnectClickListener(this);

    public FeedServerAdapter(Context context, WebfeedList feeds, ServerActionListener listener) {
        this.feeds = feeds;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItemAt(View v) {
        // Delegates to getKey, which returns null here, so no view maps to an item.
        return getKey(v);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself as disabled, so the list gives no item clicks or selection;
        // interaction goes through the row's buttons and its app grid.
        return false;
    }

    @Override
    public int getCount() {
        return feeds.getCount();
    }

    @Override
    public Object getItem(int position) {
        return getFeed(position);
    }

    public Webfeed getFeed(int pos) {
        return feeds.getWebfeedAt(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        return bindServerView(position, view, viewGroup);
    }

    private View bindServerView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Listeners and holder tags are attached only when a row is inflated; recycled rows
            // keep them.
            view = inflater.inflate(Layouts.li_webfeed_server, viewGroup, false);
            ServerViewHolder holder = new ServerViewHolder();
            holder.title = (TextView) view.findViewById(android.R.id.text1);
            holder.icon = (ImageView) view.findViewById(android.R.id.icon1);
            holder.icon.setOnClickListener(toggleListener);
            holder.icon.setOnLongClickListener(longClickListener);
            view.setTag(holder);
            // The icon, the edit and delete icons and the connect button carry the same holder as
            // the row, so each listener can read feedId from whichever view was clicked.
            holder.icon.setTag(holder);

            holder.editIcon = (ImageView) view.findViewById(android.R.id.edit);
            holder.editIcon.setTag(holder);
            holder.editIcon.setOnLongClickListener(longClickListener);
            holder.editIcon.setOnClickListener(editListener);

            holder.deleteIcon = (ImageView) view.findViewById(ViewIds.delete);
            holder.deleteIcon.setTag(holder);
            holder.deleteIcon.setOnLongClickListener(longClickListener);
            holder.deleteIcon.setOnClickListener(deleteListener);

            holder.progressBar = (ProgressBar) view.findViewById(android.R.id.progress);

            holder.errorContainer = (ViewGroup) view.findViewById(ViewIds.error_container);
            holder.errorMessage = (TextView) view.findViewById(android.R.id.message);

            holder.connectButton = (Button) view.findViewById(android.R.id.button1);
            holder.connectButton.setOnClickListener(connectListener);
            holder.connectButton.setTag(holder);

            holder.appsGrid = (GridView) view.findViewById(ViewIds.apps_container);
            // Each row's grid gets its own AppListAdapter; AppItemClickListener reads entries from
            // that inner adapter.
            holder.appsGrid.setAdapter(new AppListAdapter(inflater));
            holder.appsGrid.setOnItemClickListener(itemClickListener);
        }

        ServerViewHolder holder = (ServerViewHolder) view.getTag();
        Webfeed feed = feeds.getWebfeedAt(position);
        // Because of the short-circuit, startRefresh(false) runs only for feeds that are not
        // loading. A true result shows just the progress bar with an empty grid; otherwise the row
        // shows the loaded or the failed state.
        if (feed.isLoading() || feed.startRefresh(false)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.errorContainer.setVisibility(View.GONE);
            ((AppListAdapter) holder.appsGrid.getAdapter()).clear();
        } else {
            holder.progressBar.setVisibility(View.GONE);
            if (feed.isLoaded()) {
                List items = feed.getItems();
                // A loaded feed with no items clears the grid, hides the connect button and shows
                // the empty-list message.
                if (items.isEmpty()) {
                    ((AppListAdapter) holder.appsGrid.getAdapter()).clear();
                    holder.errorContainer.setVisibility(View.VISIBLE);
                    holder.connectButton.setVisibility(View.GONE);
                    holder.errorMessage.setText(StringResources.empty_remoteapps_list);
                } else {
                    ((AppListAdapter) holder.appsGrid.getAdapter()).setApps(items);
                    holder.errorContainer.setVisibility(View.GONE);
                }
            } else {
                // Loading failed: show the error, offer the button only when a certificate is available
                ((AppListAdapter) holder.appsGrid.getAdapter()).clear();
                holder.errorContainer.setVisibility(View.VISIBLE);
                holder.errorMessage.setText(feed.getErrorCode());
                if (feed.getCertificate() != null) {
                    holder.connectButton.setVisibility(View.VISIBLE);
                } else {
                    holder.connectButton.setVisibility(View.GONE);
                }
            }
        }

        // Rewritten on every bind because a recycled row can move to another feed, and the
        // listeners read it only when clicked.
        holder.feedId = feed.getId();
        holder.title.setText(feed.getUrl());

        return view;
    }

    @Override
    public void saveState(Bundle bundle) {
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void setItemChecked(int pos, boolean value) {
    }

    @Override
    public void toggleItemChecked(int pos) {
    }

    @Override
    public void clearSelection() {
    }

    @Override
    public Filter getFilter() {
        // Created on first request and then reused.
        if (filter == null) {
            filter = new ServerFilter(this);
        }

        return filter;
    }

    @Override
    public List getSelectedItems() {
        // Returns null rather than a list.
        return null;
    }

    public String getKey(View itemView) {
        return null;
    }
}
