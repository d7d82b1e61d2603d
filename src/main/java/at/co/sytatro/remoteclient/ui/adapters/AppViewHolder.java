package at.co.sytatro.remoteclient.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's name and icon views, so getView skips repeated lookups.
 */
class AppViewHolder {
    TextView name;
    ImageView icon;
}
