/*
 * Public face of the gesture machine: it builds one GestureController with itself as host plus the
 * given viewport and scheduler, and passes settings and pivot, focus and size queries through.
 * Subclasses supply the callbacks for two-finger moves, reset, drag events and drag end.
 */
package at.co.sytatro.touch;

import at.co.sytatro.gesture.GestureController;

/**
 * Forwards each property to one GestureController property, which can have a different name, e.g.
 * setCornerHold sets drag-on-down.
 */
public abstract class GestureHandler implements GestureHost {
    /**
     * Built once in the constructor and never replaced, so every setter acts on the same state.
     */
    protected final GestureController machine;

    public GestureHandler(Viewport viewport, TaskScheduler scheduler) {
        // Passes this before any subclass constructor body runs, so subclass fields are still
        // unset if the controller calls back now.
        machine = new GestureController(this, viewport, scheduler);
    }

    public GestureMode getMode() {
        return machine.getMode();
    }

    public void setMode(GestureMode mode) {
        machine.setMode(mode);
    }

    public void setLongPressTimeout(int timeout) {
        machine.setLongPressTimeout(timeout);
    }

    public void setDensity(float density) {
        machine.setDensity(density);
    }

    /**
     * Taken as ints here, while getViewWidth returns a float.
     */
    public void setViewSize(int width, int height) {
        machine.setViewSize(width, height);
    }

    public float getPivotX() {
        return machine.getPivotX();
    }

    public float getPivotY() {
        return machine.getPivotY();
    }

    public void setPivot(float x, float y) {
        machine.setPivot(x, y);
    }

    public float getFocusX() {
        return machine.getFocusX();
    }

    public float getFocusY() {
        return machine.getFocusY();
    }

    public float getViewWidth() {
        return machine.getViewWidth();
    }

    public void setEnabledCorners(int corners) {
        machine.setEnabledCorners(corners);
    }

    public void setCornerHold(boolean hold) {
        machine.setDragOnDown(hold);
    }

    public void reset() {
        machine.reset();
    }

    public void setScrollSpeed(float speed) {
        machine.setScrollSpeed(speed);
    }

    public void setInvertScroll(boolean invert) {
        machine.setInvertScroll(invert);
    }

    public abstract void onTwoFingerMove(float x, float y);

    public abstract void onReset();

    public abstract void onDragEvent();

    public abstract void onDragEnd();
}
