package at.co.sytatro.remoteclient.ui.adapters;

import android.widget.TextView;

/**
 * Caches the label TextView of a row built by StringArrayAdapter.
 */
class TextViewHolder {
    TextView text;
}
