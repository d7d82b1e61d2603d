/*
 * Handles only a cancelled expand, putting the panel's bottom margin back to 0 and alpha to 1; an
 * uncancelled expand already ends at those values.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import at.co.sytatro.remoteclient.util.MarginProxy;

class ExpandAnimationListener extends AnimatorListenerAdapter {
	final AnimatedBookmarkListAdapter adapter;
	final MarginProxy proxy;
	final AnimatedBookmarkViewHolder holder;

	ExpandAnimationListener(AnimatedBookmarkListAdapter adapter, MarginProxy proxy,
	                                 AnimatedBookmarkViewHolder holder) {
		this.adapter = adapter;
		this.proxy = proxy;
		this.holder = holder;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		proxy.setBottomMargin(0);
		holder.credentialsList.setAlpha(1);
	}

}
