package at.co.sytatro.remoteclient.ui.adapters;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

class GatewayViewHolder {
	Drawable background;
	TextView titleView;
	TextView subtitleView;
}
