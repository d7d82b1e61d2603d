package at.co.sytatro.remoteclient.ui.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class RailWindowViewHolder {
	ImageView icon;
	TextView titleView;
}
