/*
 * Shared expand-button handler: reads the row holder from the button's tag and toggles that row's
 * credential panel.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;
import android.view.View.OnClickListener;

class ExpandClickListener implements OnClickListener {
	final BookmarkListAdapter adapter;

	ExpandClickListener(BookmarkListAdapter adapter) {this.adapter = adapter;}

	@Override
	public void onClick(View view) {
		adapter.toggleExpanded((BookmarkViewHolder) view.getTag());
	}
}
