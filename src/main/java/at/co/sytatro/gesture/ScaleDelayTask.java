package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;

/**
 * Ends a pending pivot tap by replaying every counted tap as secondary-button pairs at pendingX/pendingY, or
 * at the pivot in POINTER mode.
 */
class ScaleDelayTask implements Runnable {
    final GestureController owner;

    ScaleDelayTask(GestureController gestureController) {
        this.owner = gestureController;
    }

    public void run() {
        if (owner.scalePending) {
            owner.scalePending = false;
            float x = owner.mode != GestureMode.POINTER ? owner.pendingX : owner.pivotX;
            float y = owner.mode != GestureMode.POINTER ? owner.pendingY : owner.pivotY;
            while (owner.tapCount > 0) {
                --owner.tapCount;
                owner.viewport.pressSecondary(x, y);
                owner.viewport.releaseSecondary(x, y);
            }
            owner.clearState();
        }
    }
}
