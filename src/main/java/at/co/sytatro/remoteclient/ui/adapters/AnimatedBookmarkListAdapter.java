/*
 * Adds a 200 ms linear slide-and-fade to the credential panel when a row is toggled with
 * animation, while non-animated calls from getView fall through to the base class. Each holder
 * keeps its current AnimatorSet, which resetHolder cancels when the row is rebound, and the
 * listener classes restore the panel's margin and alpha when an animation ends or is cancelled.
 */
package at.co.sytatro.remoteclient.ui.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.LinearInterpolator;

import at.co.sytatro.remoteclient.util.MarginProxy;

public class AnimatedBookmarkListAdapter extends BookmarkListAdapter {

	@Override
	protected BookmarkViewHolder createHolder() {return createAnimatedHolder();}

	protected AnimatedBookmarkViewHolder createAnimatedHolder() {return new AnimatedBookmarkViewHolder();}

	public AnimatedBookmarkListAdapter(Context context, BookmarkActionListener listener, boolean showFavorite) {
		super(context, listener, showFavorite);
	}

	/**
	 * Runs at the end of each getView bind, so an animation still running on a recycled row is
	 * stopped before the row shows its new state.
	 */
	@Override
	protected void resetHolder(BookmarkViewHolder holder) {
		AnimatedBookmarkViewHolder viewHolder = (AnimatedBookmarkViewHolder) holder;
		if (viewHolder.animator != null && viewHolder.animator.isRunning()) {
			viewHolder.animator.cancel();
		}
		viewHolder.animator = null;
	}

	@Override
	protected void collapse(final BookmarkViewHolder holder, boolean animate) {
		if (!animate) {
			super.collapse(holder, animate);
		} else {
			setCollapsedIcon(holder);
			final AnimatedBookmarkViewHolder viewHolder = (AnimatedBookmarkViewHolder) holder;
			// Negated height: the bottom margin goes from 0 to this value as alpha drops, so a 120
			// px panel ends at margin -120, taking up no room before it is hidden.
			final int height = -holder.credentialsList.getHeight();
			final MarginProxy proxy = new MarginProxy(holder.credentialsList);
			ObjectAnimator marginAnimator = ObjectAnimator.ofInt(proxy, "bottomMargin", 0, height);
			marginAnimator.setDuration(200);
			marginAnimator.setInterpolator(new LinearInterpolator());
			ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(holder.credentialsList, "alpha", 1, 0);
			fadeAnimator.setDuration(200);
			fadeAnimator.setInterpolator(new LinearInterpolator());
			fadeAnimator.addListener(new CollapseAnimationListener(this, viewHolder, proxy));
			viewHolder.animator = new AnimatorSet();
			viewHolder.animator.playTogether(marginAnimator, fadeAnimator);
			viewHolder.animator.start();
		}
	}

	@Override
	protected void expand(BookmarkViewHolder holder, boolean animate) {
		if (!animate) {
			super.expand(holder, animate);
		} else {
			populateCredentials(holder);
			setExpandedIcon(holder);
			final AnimatedBookmarkViewHolder viewHolder = (AnimatedBookmarkViewHolder) holder;
			// The panel is still GONE, so getHeight would not give its size; measuring at the
			// row's exact width with unbounded height gives the height the freshly populated
			// buttons need.
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(holder.row.getMeasuredWidth(), MeasureSpec.EXACTLY);
			int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			holder.credentialsList.measure(widthMeasureSpec, heightMeasureSpec);
			int height = -holder.credentialsList.getMeasuredHeight();
			final MarginProxy proxy = new MarginProxy(holder.credentialsList);
			ObjectAnimator marginAnimator = ObjectAnimator.ofInt(proxy, "bottomMargin", height, 0);
			marginAnimator.setDuration(200);
			marginAnimator.setInterpolator(new LinearInterpolator());
			ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(holder.credentialsList, "alpha", 0, 1);
			fadeAnimator.setDuration(200);
			fadeAnimator.setInterpolator(new LinearInterpolator());
			fadeAnimator.addListener(new ExpandAnimationListener(this, proxy, viewHolder));
			viewHolder.animator = new AnimatorSet();
			viewHolder.animator.playTogether(marginAnimator, fadeAnimator);
			viewHolder.animator.start();
			holder.credentialsList.setVisibility(View.VISIBLE);
		}
	}
}
