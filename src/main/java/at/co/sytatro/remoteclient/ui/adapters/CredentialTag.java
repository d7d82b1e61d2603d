/*
 * Tag on each credential button pairing its bookmark with a credential key.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

class CredentialTag {
	Bookmark bookmark;
	String key;

	public CredentialTag() {
	}

	public CredentialTag(Bookmark bookmark, String key) {
		this.bookmark = bookmark;
		this.key = key;
	}
}
