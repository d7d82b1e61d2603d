/*
 * Holds one list row's child views, its original background and its bookmark id.
 * BookmarkListAdapter.getView stores it as the row's tag.
 */
package at.co.sytatro.remoteclient;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView icon;
    ImageView statusIcon;
    TextView title;
    TextView subtitle;
    View editButton;
    Drawable defaultBackground;
    String bookmarkId;
}
