/*
 * Adapter pairing two parallel string arrays: labels are shown in rows, and values are returned as
 * items. The constructor loads both arrays from resources. Each setter notifies only when the
 * other array already exists, so the first load fires no change. getView and getDropDownView share
 * one builder and differ only in layout. The drop-down layout is zero until setDropDownResource is
 * called.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class StringArrayAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    int itemResource;
    int textViewId;
    int dropDownResource;

    private String[] labels;
    private String[] values;

    public StringArrayAdapter(Context ctxt, int itemResource, int labelViewId, int labelsResId, int valuesResId) {
        this.context = ctxt;
        this.itemResource = itemResource;
        this.textViewId = labelViewId;
        inflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setLabelsFromResource(labelsResId);
        setValuesFromResource(valuesResId);
    }

    public void setDropDownResource(int dropDownResource) {
        this.dropDownResource = dropDownResource;
    }

    public void setLabelsFromResource(int labelsResId) {
        setLabels(context.getResources().getStringArray(labelsResId));
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
        // During the constructor, values is still null here, so no notification fires before both
        // arrays exist.
        if(values != null) notifyDataSetChanged();
    }

    public void setValuesFromResource(int valuesResId) {
        setValues(context.getResources().getStringArray(valuesResId));
    }

    public void setValues(String[] values) {
        this.values = values;
        if(labels != null) notifyDataSetChanged();
    }

    public int indexOfValue(String value) {
        // Linear search that returns the first match, or -1 when nothing matches; value must be
        // non-null because equals is called on it.
        for(int i=0; i<values.length; i++) {
            if(value.equals(values[i])) return i;
        }

        return -1;
    }

    @Override
    public int getCount() {
        // The count comes from labels, so values needs at least as many elements, or getValue
        // throws for the extra positions.
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return getValue(position);
    }

    public String getValue(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, dropDownResource);
    }

    private View createView(int position, View convertView, ViewGroup parent, int layoutResId) {
        if (convertView == null) {
            // The text view is looked up by textViewId once per inflated view; recycled views keep
            // the holder in their tag.
            convertView = inflater.inflate(layoutResId, parent, false);
            TextViewHolder holder = new TextViewHolder();
            holder.text = (TextView) convertView.findViewById(textViewId);
            convertView.setTag(holder);
        }

        TextViewHolder holder = (TextViewHolder) convertView.getTag();
        holder.text.setText(labels[position]);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, itemResource);
    }
}
