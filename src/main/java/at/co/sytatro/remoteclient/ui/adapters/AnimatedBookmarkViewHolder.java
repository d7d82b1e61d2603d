/*
 * Bookmark row holder that also holds the row's current expand or collapse animation.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.animation.AnimatorSet;

class AnimatedBookmarkViewHolder extends BookmarkViewHolder {
	AnimatorSet animator;
}
