/*
 * Animator listener that waits for an animation to finish and then asks the host settings panel to
 * remove the row its holder describes.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimationEndListener extends AnimatorListenerAdapter {
  final RowHolder holder;
  final HostSettingsPanel parent;

  AnimationEndListener(HostSettingsPanel parent, RowHolder holder) {
    this.parent = parent;
    this.holder = holder;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    parent.removeRow(holder);
  }
}
