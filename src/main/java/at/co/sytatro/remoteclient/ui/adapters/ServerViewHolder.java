/*
 * Per-row cache of a feed row's views, plus feedId. The adapter rewrites feedId on every bind, and
 * the click listeners read it through the views' tags.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ServerViewHolder {
    String feedId;
    TextView title;
    ImageView editIcon;
    ImageView deleteIcon;
    ProgressBar progressBar;
    ViewGroup errorContainer;
    TextView errorMessage;
    Button connectButton;
    GridView appsGrid;
    ImageView icon;
}
