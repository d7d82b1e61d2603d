/*
 * Holder caching the single text view of a text item row.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.widget.TextView;

/**
 * Holder caching the single text view of a text item row.
 */
class TextItemViewHolder {
	TextView textView;
}
