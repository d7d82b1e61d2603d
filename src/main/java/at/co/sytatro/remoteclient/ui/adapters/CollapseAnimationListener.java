/*
 * Finishes an animated collapse: on a normal end it hides the credential panel, and on any end it
 * resets the bottom margin to 0 and alpha to 1 so a later expand starts from normal values; a
 * cancel only skips the hiding.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import at.co.sytatro.remoteclient.util.MarginProxy;

class CollapseAnimationListener extends AnimatorListenerAdapter {
	final AnimatedBookmarkListAdapter adapter;
	final AnimatedBookmarkViewHolder holder;
	final MarginProxy proxy;
	private boolean cancelled;

	CollapseAnimationListener(AnimatedBookmarkListAdapter adapter, AnimatedBookmarkViewHolder holder,
	                               MarginProxy proxy) {
		this.adapter = adapter;
		this.holder = holder;
		this.proxy = proxy;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			holder.credentialsList.setVisibility(View.GONE);
		}
		proxy.setBottomMargin(0);
		holder.credentialsList.setAlpha(1);
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}
}
