/*
 * Base class of the gesture states: each keeps the shared controller and viewport and reacts to
 * events in handle. applyDrag either pans the pivot by the first pointer's motion (POINTER mode)
 * or moves straight to that pointer, clamped into the view.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public abstract class GestureState {
    protected final GestureController controller;
    protected final Viewport viewport;

    public GestureState(GestureController controller, Viewport viewport) {
        this.controller = controller;
        this.viewport = viewport;
    }

    public abstract void handle(TouchEvent event);

    /**
     * Limits y to 0..view height; e.g. with height 800, -5 becomes 0 and 900 becomes 800.
     */
    protected float clampToHeight(float y) {
        return Math.max(0, Math.min(y, controller.getViewHeight()));
    }

    protected float clampToWidth(float x) {
        return Math.max(0, Math.min(x, controller.getViewWidth()));
    }

    private void panWithPointer() {
        PointerTrack track = controller.getPointer(0);
        float dx = track.lastX - track.prevX;
        float dy = track.lastY - track.prevY;
        dx *= 1.0f;//multiply if you require some motion
        dy *= 1.0f;
        if (Math.abs(dx) < 1.0f && Math.abs(dy) < 1.0f)
            return;
        panBy(dx, dy);
        track.advance();
    }

    protected void applyDrag() {
        if (controller.getMode() == GestureMode.POINTER)
            panWithPointer();
        else {
            PointerTrack pointer = controller.getPointer(0);
            viewport.moveTo(
                    (clampToWidth(pointer.lastX)),
                    clampToHeight(pointer.lastY));
        }
    }

    /**
     * Shifts the pivot by the delta, clamps it, and lets the viewport turn its distance from the
     * view centre into an edge offset; the pivot is then stored as centre plus that offset before
     * the viewport moves to it.
     */
    protected void panBy(float deltaX, float deltaY) {
        float hw = controller.getViewWidth() * 0.5f;
        float hh = controller.getViewHeight() * 0.5f;

        float newX = clampToWidth(controller.getPivotX() + deltaX);
        float newY = clampToHeight(controller.getPivotY() + deltaY);

        float offX = viewport.edgeOffsetX(newX - hw);
        float offY = viewport.edgeOffsetY(newY - hh);

        controller.setPivot(hw + offX, hh + offY);
        viewport.moveTo(controller.getPivotX(), controller.getPivotY());
    }
}
