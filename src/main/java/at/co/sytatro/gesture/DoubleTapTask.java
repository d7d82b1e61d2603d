/*
 * Delayed task posted by startDoubleTap. If the double tap is still pending when it runs, it
 * clears the flag and presses the primary button at the first tracked pointer's last position.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.PointerTrack;

class DoubleTapTask implements Runnable {
    final GestureController owner;

    DoubleTapTask(GestureController gestureController) {
        this.owner = gestureController;
    }

    public void run() {
        if (owner.doubleTapPending) {
            owner.doubleTapPending = false;
            // An empty list, after clearState or after every pointer lifted, leaves no position to
            // press.
            if (owner.getPointers().size() == 0) {
                return;
            }
            PointerTrack track = owner.getPointer(0);
            owner.viewport.pressPrimary(track.lastX, track.lastY);
        }
    }
}
