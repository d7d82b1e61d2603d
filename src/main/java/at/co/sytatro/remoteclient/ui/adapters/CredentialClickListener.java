/*
 * Shared click handler for credential buttons; it reads the bookmark and credential key from the
 * button's CredentialTag and forwards them to onCredentialClicked.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.view.View;
import android.view.View.OnClickListener;

class CredentialClickListener implements OnClickListener {
	final BookmarkListAdapter adapter;
	final BookmarkActionListener listener;

	CredentialClickListener(BookmarkListAdapter adapter, BookmarkActionListener listener) {
		this.adapter = adapter;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		CredentialTag tag = (CredentialTag) view.getTag();
		listener.onCredentialClicked(tag.bookmark, tag.key);
	}
}
