/*
 * Row view cache kept in the view's tag, which saves repeated findViewById lookups.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.view.View;
import android.widget.TextView;

class ViewHolder {

    View indicator;
    TextView label;

}
