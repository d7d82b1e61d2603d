/*
 * Runs after the long-press timeout. If the press is still pending and a pointer remains, it moves
 * the pivot, the viewport position and the focus to the first pointer's last position, then hands
 * later events to a MultiTouchState.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.PointerTrack;

class LongPressTask implements Runnable {
    final GestureController owner;

    LongPressTask(GestureController gestureController) {
        this.owner = gestureController;
    }

    public void run() {
        if (owner.longPressPending) {
            owner.longPressPending = false;
            if (owner.getPointers().size() == 0) {
                return;
            }
            PointerTrack track = owner.getPointer(0);
            owner.setPivot(track.lastX, track.lastY);
            owner.viewport.moveTo(track.lastX, track.lastY);
            owner.setFocus(track.lastX, track.lastY);
            owner.setListener(new MultiTouchState(owner, owner.viewport));
        }
    }
}
