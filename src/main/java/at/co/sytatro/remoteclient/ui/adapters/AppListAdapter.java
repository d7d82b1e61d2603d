/*
 * List adapter for the apps of one feed, binding each entry's author and icon into a recycled row.
 * setApps and clear swap the backing list and notify the attached view. The list starts empty, so
 * the count is zero until the first set.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.DrawableIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.webfeed.FeedEntry;

import java.util.Collections;
import java.util.List;

public class AppListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    /**
     * Raw list of FeedEntry objects; getApp and getView cast each element, so an element of any
     * other type fails with ClassCastException.
     */
    private List apps;

    public AppListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.apps = Collections.emptyList();
    }

    public void setApps(List apps) {
        // The list is assigned directly, so later changes to it show on the next redraw.
        this.apps = apps;
        notifyDataSetChanged();
    }

    public void clear() {
        this.apps = Collections.emptyList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return getApp(i);
    }

    public FeedEntry getApp(int pos) {
        return (FeedEntry) apps.get(pos);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow an entry when setApps changes the
        // list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The holder is built once for each inflated row; recycled rows find it again through
            // the tag.
            view = inflater.inflate(Layouts.li_webfeed_app, viewGroup, false);
            AppViewHolder holder = new AppViewHolder();
            holder.name = (TextView) view.findViewById(android.R.id.text1);
            holder.icon = (ImageView) view.findViewById(android.R.id.icon1);
            view.setTag(holder);
        }

        AppViewHolder holder = (AppViewHolder) view.getTag();
        FeedEntry entry = (FeedEntry) apps.get(i);
        holder.name.setText(entry.author + "\n");
        if (entry.icon != null) {
            holder.icon.setImageBitmap(entry.icon);
        } else {
            holder.icon.setImageResource(DrawableIds.remote_app_icon_placeholder);
        }

        return view;
    }
}
