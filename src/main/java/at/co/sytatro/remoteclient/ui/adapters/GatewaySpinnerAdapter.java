/*
 * Supplies gateway names to a spinner: the closed spinner uses the li_edit_spinner layout and the
 * drop-down uses the platform one-line item, both bound by one helper that caches the text view in
 * a holder on the row tag. Items are positions in the list given to setGateways.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.resources.Layouts;

import java.util.Collections;
import java.util.List;

public class GatewaySpinnerAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private List<Gateway> gateways;

	public GatewaySpinnerAdapter(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		gateways = Collections.emptyList();
	}

	/**
	 * Only replaces the list; unlike the setters in GatewayListAdapter it does not call
	 * notifyDataSetChanged.
	 */
	public void setGateways(List<Gateway> gateways) {
		this.gateways = gateways;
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

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getDropDownView(int position, View view, ViewGroup parent) {
		return bindSpinnerView(position, view, parent, android.R.layout.simple_dropdown_item_1line);
	}

	/**
	 * The layout is used only when inflating; a recycled view keeps whatever layout it was built
	 * with.
	 */
	private View bindSpinnerView(int position, View view, ViewGroup parent, int layout) {
		SpinnerViewHolder holder;
		if (view == null) {
			view = inflater.inflate(layout, parent, false);
			holder = new SpinnerViewHolder();
			holder.textView = (TextView) view.findViewById(android.R.id.text1);
			view.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) view.getTag();
		}
		Gateway gateway = gateways.get(position);
		holder.textView.setText(gateway.displayName());
		return view;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return bindSpinnerView(position, view, parent, Layouts.li_edit_spinner);
	}
}
