/*
 * Binds gateways into rows showing the display name and a subtitle looked up by gateway id,
 * highlighting rows whose id is selected. Selection is a set of ids whose every change is followed
 * by notifyDataSetChanged, and saveState and restoreState move it through a Bundle under one key.
 * Gateways and labels are replaced wholesale by their setters, which also trigger a redraw.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.resources.ColorIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.ui.fragments.GatewayItemsAdapter;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GatewayListAdapter extends BaseAdapter implements GatewayItemsAdapter {
	private final Context context;
	private final LayoutInflater inflater;
	private List<Gateway> gateways;
	/**
	 * A TreeSet, so getSelectedItems and saveState list ids in sorted order.
	 */
	private final Set<String> selectedKeys = new TreeSet<String>();
	/**
	 * Gateway id to subtitle; starts empty so every row shows the unused text until setLabels is
	 * called.
	 */
	private Map<String, String> labels = Collections.emptyMap();

	public GatewayListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gateways = Collections.emptyList();
	}

	@Override
	public int getCount() {
		return gateways.size();
	}

	@Override
	public Object getItem(int position) {
		return getGateway(position);
	}

	public Gateway getGateway(int position) {
		return gateways.get(position);
	}

	/**
	 * Position doubles as id, so ids are not stable across setGateways.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bindGatewayView(position, view, parent);
	}

	@SuppressWarnings("deprecation")
	private View bindGatewayView(int position, View view, ViewGroup parent) {
		GatewayViewHolder holder;
		// New rows are inflated and cached in a holder on the tag; recycled rows reuse it.
		if (view == null) {
			view = inflater.inflate(Layouts.li_gateway, parent, false);
			holder = new GatewayViewHolder();
			holder.background = view.getBackground();
			holder.titleView = (TextView) view.findViewById(android.R.id.text1);
			holder.subtitleView = (TextView) view.findViewById(android.R.id.text2);
			view.setTag(holder);
		} else {
			holder = (GatewayViewHolder) view.getTag();
		}
		Gateway gateway = gateways.get(position);
		holder.titleView.setText(gateway.displayName());
		String label = labels.get(gateway.id);
		// A gateway with no entry in labels gets the unused-gateway string.
		if (label == null) {
			holder.subtitleView.setText(StringResources.unused_gateway);
		} else {
			holder.subtitleView.setText(label);
		}
		if (selectedKeys.contains(gateway.id)) {
			view.setBackgroundColor(context.getResources().getColor(ColorIds.holo_blue_bright));
		} else {
			// Restores the background captured at inflation, undoing a highlight left by the row's
			// previous gateway.
			view.setBackgroundDrawable(holder.background);
		}
		return view;
	}

	@Override
	public Object getItemAt(View view) {
		return getGatewayKey(view);
	}

	@Override
	public void setItemChecked(int position, boolean checked) {
		String gatewayKey = gateways.get(position).id;
		// Notifies only when the selection actually changes.
		if (checked && !selectedKeys.contains(gatewayKey)) {
			selectedKeys.add(gatewayKey);
			notifyDataSetChanged();
		} else if (!checked && selectedKeys.contains(gatewayKey)) {
			selectedKeys.remove(gatewayKey);
			notifyDataSetChanged();
		}
	}

	@Override
	public void toggleItemChecked(int position) {
		String gatewayKey = gateways.get(position).id;
		// Removes the id if present, otherwise adds it.
		if (!selectedKeys.remove(gatewayKey)) {
			selectedKeys.add(gatewayKey);
		}
		notifyDataSetChanged();
	}

	@Override
	public void clearSelection() {
		selectedKeys.clear();
		notifyDataSetChanged();
	}

	@Override
	public List getSelectedItems() {
		return Lists.newArrayList(selectedKeys);
	}

	public void setSelectedKeys(List<String> selectedKeys) {
		this.selectedKeys.clear();
		this.selectedKeys.addAll(selectedKeys);
		notifyDataSetChanged();
	}

	public String getGatewayKey(View view) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putStringArrayList("selections", Lists.newArrayList(selectedKeys));
	}


	@Override
	public void restoreState(Bundle inState) {
		// Needs the selections key written by saveState; a missing key gives null, which addAll
		// rejects.
		setSelectedKeys(inState.getStringArrayList("selections"));
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setGateways(List<Gateway> gateways) {
		this.gateways = gateways;
		notifyDataSetChanged();
	}

	public void setLabels(Map<String, String> labels) {
		this.labels = labels;
		notifyDataSetChanged();
	}
}
