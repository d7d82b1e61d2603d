/*
 * Supplies CertEntry rows to an Android list, showing each certificate's subject and, for expanded
 * rows, a DetailsView with its details. Row state is held in two sets of entry keys, not row
 * positions. selectedKeys controls the highlight colour and expandedKeys controls whether the
 * details panel is shown. Each method that changes the list or a set calls notifyDataSetChanged so
 * the list redraws through getView. saveState and restoreState carry both sets through a Bundle as
 * integer lists.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.ColorIds;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.ui.fragments.PositionSelectableAdapter;

import com.google.common.collect.Lists;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CertListAdapter extends BaseAdapter implements PositionSelectableAdapter {

    /**
     * CertEntry items in display order; setCertificates replaces the whole list.
     */
    private List certificates;

    // keys of the selected rows
    private final Set selectedKeys = new TreeSet();
    /**
     * Keys whose rows show the details panel. Being a TreeSet, it keeps keys in ascending order,
     * as selectedKeys does, so saved and returned key lists are sorted.
     */
    private final Set expandedKeys;

    private final LayoutInflater inflater;
    private final Context context;
    private final CertManager certManager;

    public CertListAdapter(final Context context, final CertManager certManager) {

        this.context = context;
        this.certManager = certManager;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        certificates = Lists.newArrayList();
        expandedKeys = new TreeSet();
    }

    @Override
    public Object getItemAt(View view) {
        return keyForView(view);
    }

    @Override
    public Object getItem(int position) {
        return getCertificate(position);
    }

    @Override
    public int getCount() {
        return certificates.size();
    }

    public X509Certificate getCertificate(int position) {

        return (X509Certificate) ((CertEntry) certificates.get(position)).second;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot, not the certificate, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CertViewHolder holder;

        if (view == null) {
            // A new row is inflated only when the list offers no recycled view. The holder stored
            // as the tag saves the findViewById lookups on reuse.
            view = inflater.inflate(Layouts.li_certificate, parent, false);

            holder = new CertViewHolder();
            // The background is captured before any highlight is applied, so unselected rows can
            // later get their original drawable back.
            holder.background = view.getBackground();
            holder.subjectView = (TextView) view.findViewById(android.R.id.text1);
            holder.detailsView = (DetailsView) view.findViewById(android.R.id.text2);

            view.setTag(holder);
        } else {
            holder = (CertViewHolder) view.getTag();
        }

        final CertEntry entry = (CertEntry)certificates.get(position);
        final X509Certificate cert = (X509Certificate) entry.second;

        holder.subjectView.setText(cert.getSubjectDN().getName());
        // GONE, unlike INVISIBLE, makes a collapsed row take no space for details. The certificate
        // is bound only for expanded rows.
        holder.detailsView.setVisibility(expandedKeys.contains(entry.first) ? View.VISIBLE : View.GONE);

        if (expandedKeys.contains(entry.first)) {
            holder.detailsView.setCertificate(cert);
        }

        // change color of item panels
        if (selectedKeys.contains(entry.first)) {
            view.setBackgroundColor(context.getResources().getColor(ColorIds.holo_blue_bright));
        } else {
            // A recycled view may still carry the highlight colour from a selected row, so
            // unselected rows must reset it explicitly.
            view.setBackgroundDrawable(holder.background);
        }


        return view;
    }

    public void setCertificates(List certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();

    }

    @Override
    public void setSelectedItem(int position) {

        // A row tap toggles expansion, not selection. For example, key 7 is absent and gets added,
        // then a second tap removes it.
        int key = (Integer) ((CertEntry)certificates.get(position)).first;

        if (expandedKeys.contains(key)) {
            expandedKeys.remove(key);
        } else {
            expandedKeys.add(key);
        }

        notifyDataSetChanged();
    }

    @Deprecated
    public void removeCertificate(int position) {
        certManager.removeCertificateById((Integer) ((CertEntry)certificates.get(position)).first);
        notifyDataSetChanged();
    }

    @Override
    public void setItemChecked(int position, boolean checked) {
        int key = (Integer)((CertEntry)certificates.get(position)).first;

        // notifyDataSetChanged runs only when the set actually changes, so checking an already
        // checked row causes no redraw.
        if (checked && !selectedKeys.contains(key)) {
            selectedKeys.add(key);
            notifyDataSetChanged();
        } else if (!checked && selectedKeys.contains(key)) {
            selectedKeys.remove(key);
            notifyDataSetChanged();
        }
    }

    @Override
    public void toggleItemChecked(int position) {
        int key = (Integer)((CertEntry)certificates.get(position)).first;

        // Set.remove returns false when the key was absent, so this single call either removes the
        // key or falls through to add it.
        if (!selectedKeys.remove(key)) {
            selectedKeys.add(key);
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
        // Returns a new list of entry keys, not certificates, in ascending order.
        return Lists.newArrayList(selectedKeys);
    }

    public void setSelections(List selections) {
        selectedKeys.clear();
        selectedKeys.addAll(selections);

        notifyDataSetChanged();
    }

    @Override
    public void saveState(Bundle outState) {
        // Both lists are written under fixed keys that restoreState reads back.
        outState.putIntegerArrayList("selections", Lists.newArrayList(selectedKeys));
        outState.putIntegerArrayList("expanded", Lists.newArrayList(expandedKeys));
    }

    @Override
    public void restoreState(Bundle inState) {

        // Expects a Bundle filled by saveState. If either list were missing, addAll would throw
        // NullPointerException.
        ArrayList selections = inState.getIntegerArrayList("selections");
        ArrayList expanded = inState.getIntegerArrayList("expanded");

        expandedKeys.clear();
        // expandedKeys is replaced before setSelections, so the single notify inside setSelections
        // redraws both restored sets.
        expandedKeys.addAll(expanded);

        setSelections(selections);
    }

    public Integer keyForView(View view) {
        throw new UnsupportedOperationException();
    }
}
