/*
 * Handles a tap in the right rail popup list. The bookmark item at that position supplies the
 * application, working directory and arguments to launch in the current session, and the popup is
 * dismissed even when there is no session.
 */
package at.co.sytatro.remoteclient;

import android.view.View;
import android.widget.AdapterView;

import at.co.sytatro.remoteclient.bookmark.BookmarkItem;

class RightRailListener implements AdapterView.OnItemClickListener {
    final SessionActivity activity;

    RightRailListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.session != null) {
            BookmarkItem item = activity.rightRailAdapter.getBookmarkItem(position);
            activity.session.launchApplication(item.application, item.workingDirectory, item.arguments);
        }
        activity.rightRailPopup.dismiss();
    }
}
