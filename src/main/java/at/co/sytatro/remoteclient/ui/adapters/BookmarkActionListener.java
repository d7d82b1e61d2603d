/*
 * Receiver for bookmark row actions; CredentialClickListener calls onCredentialClicked with a
 * bookmark and the tapped button's credential key.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public interface BookmarkActionListener {
	void onEditClicked(Bookmark bookmark);

	void onCredentialClicked(Bookmark bookmark, String credentialsKey);
}
