/*
 * Handles a tap in the left rail popup list: the window at that position is activated in the
 * current session, if any, and the popup is dismissed either way.
 */
package at.co.sytatro.remoteclient;

import android.view.View;
import android.widget.AdapterView;

class LeftRailListener implements AdapterView.OnItemClickListener {
    final SessionActivity activity;

    LeftRailListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.session != null) {
            activity.session.activateWindow(activity.leftRailAdapter.getRailWindow(position).getId());
        }
        activity.leftRailPopup.dismiss();
    }
}
