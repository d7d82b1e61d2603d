/*
 * List adapter for the side navigation drawer: each row shows a label string and an indicator that
 * is visible only on the row at the tab source's selected position. Rows are recycled, with a
 * ViewHolder kept in each view's tag.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.ViewIds;

public class SideNavigationAdapter
extends ArrayAdapter {

    final SideNavigationFragment fragment;

    public SideNavigationAdapter(SideNavigationFragment sideNavigationFragment, Context context) {
        // Resource ID 0 is passed because getView is overridden and inflates its own row layout.
        super(context, 0);
        fragment = sideNavigationFragment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        if(convertView == null) {
            view = fragment.inflater.inflate(Layouts.li_side_navigation, null);

            viewHolder = new ViewHolder();
            viewHolder.indicator = view.findViewById(ViewIds.indicator);
            viewHolder.label = (TextView) view.findViewById(android.R.id.text1);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.label.setText((CharSequence) getItem(position));
        // Set on every bind, recycled rows included, so a reused row keeps no stale indicator;
        // INVISIBLE keeps the indicator's space in the row.
        viewHolder.indicator.setVisibility(fragment.tabSource.getSelectedPosition() == position ? View.VISIBLE : View.INVISIBLE);

        return view;
    }

}
