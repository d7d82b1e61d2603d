/*
 * List click handler that forwards the parent, row view, position and id unchanged to the
 * activity's showNagDialog.
 */
package at.co.sytatro.remoteclient;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final OldBookmarkActivity activity;

    ItemClickListener(OldBookmarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showNagDialog(parent, view, position, id);
    }
}
