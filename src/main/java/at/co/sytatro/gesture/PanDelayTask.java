/*
 * Fires 300 ms after setPressed unless a release removed it first. If still pressed, it replays
 * every counted tap as primary clicks at the stored firstPointer position, or at the pivot in
 * POINTER mode, then calls clearState.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;

class PanDelayTask implements Runnable {
    final GestureController owner;

    PanDelayTask(GestureController gestureController) {
        this.owner = gestureController;
    }

    public void run() {
        if (owner.pressed) {
            owner.pressed = false;
            PointerTrack track = owner.firstPointer;
            float x = owner.mode != GestureMode.POINTER ? track.lastX : owner.pivotX;
            float y = owner.mode != GestureMode.POINTER ? track.lastY : owner.pivotY;
            while (owner.tapCount > 0) {
                --owner.tapCount;
                owner.viewport.pressPrimary(x, y);
                owner.viewport.releasePrimary(x, y);
            }
            owner.clearState();
        }
    }
}
