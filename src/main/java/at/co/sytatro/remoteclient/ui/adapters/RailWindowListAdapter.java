/*
 * Lists remote application windows as rows with the window's icon bitmap and title, using a holder
 * cached on each row's tag. setRailWindows replaces the list and redraws.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import at.co.sytatro.protocols.rdp.RailWindowInfo;
import at.co.sytatro.remoteclient.resources.Layouts;

import com.google.common.collect.Lists;

import java.util.List;

public class RailWindowListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount is 0 before setRailWindows is called.
	 */
	private List<RailWindowInfo> railWindows = Lists.newArrayList();

	public RailWindowListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setRailWindows(List<RailWindowInfo> railWindows) {
		// Stores the caller's list itself; the adapter reads it on each getCount and getView.
		this.railWindows = railWindows;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return railWindows.size();
	}

	@Override
	public Object getItem(int position) {
		return getRailWindow(position);
	}

	public RailWindowInfo getRailWindow(int position) {
		return railWindows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RailWindowViewHolder holder;
		// Inflates and caches views only for a new row; recycled rows reuse the holder.
		if (view == null) {
			view = inflater.inflate(Layouts.li_rail_window, parent, false);
			holder = new RailWindowViewHolder();
			holder.icon = (ImageView) view.findViewById(android.R.id.icon1);
			holder.titleView = (TextView) view.findViewById(android.R.id.text1);
			view.setTag(holder);
		} else {
			holder = (RailWindowViewHolder) view.getTag();
		}
		RailWindowInfo railWindow = railWindows.get(position);
		// Both fields are rebound every time so a recycled row loses its previous window's icon
		// and title.
		holder.icon.setImageBitmap(railWindow.getIcon());
		holder.titleView.setText(railWindow.getTitle());
		return view;
	}
}
