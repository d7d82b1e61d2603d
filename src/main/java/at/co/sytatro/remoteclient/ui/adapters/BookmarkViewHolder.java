/*
 * Per-row holder caching a bookmark row's child views, its original background for unhighlighting,
 * and the bookmark the row currently shows.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.ui.widget.OverflowLayout;

class BookmarkViewHolder {
	Drawable background;
	LinearLayout row;
	ImageView icon;
	ImageView statusIcon;
	TextView titleView;
	TextView subtitleView;
	ImageView editButton;
	ImageView expandButton;
	OverflowLayout credentialsList;
	Bookmark bookmark;
}
