package at.co.sytatro.touch;

import at.co.sytatro.gesture.GestureController;

/**
 * Forwards each property to one GestureController property, which can have a different name, e.g.
 * getScale reads the focus X and setPointerLimit sets the long-press timeout.
 */
public abstract class GestureHandler implements GestureHost {
    protected final GestureController machine;

    /**
     * The controller gets this handler so it can call the abstract callbacks below.
     */
    public GestureHandler(Viewport viewport, TaskScheduler scheduler) {
        machine = new GestureController(this, viewport, scheduler);
    }

    public GestureMode getMode() {
        return machine.getMode();
    }

    public void setMode(GestureMode mode) {
        machine.setMode(mode);
    }

    public void setPointerLimit(int max) {
        machine.setLongPressTimeout(max);
    }

    public void setScale(float scale) {
        machine.setDensity(scale);
    }

    public void setSize(int width, int height) {
        machine.setViewSize(width, height);
    }

    public float getOffsetX() {
        return machine.getPivotX();
    }

    public float getOffsetY() {
        return machine.getPivotY();
    }

    public void setOffset(float x, float y) {
        machine.setPivot(x, y);
    }

    public float getScale() {
        return machine.getFocusX();
    }

    public float getMaxScale() {
        return machine.getFocusY();
    }

    public float getViewWidth() {
        return machine.getViewWidth();
    }

    public void setTapSlop(int slop) {
        machine.setEnabledEdges(slop);
    }

    public void setLocked(boolean lock) {
        machine.setDragOnDown(lock);
    }

    public void reset() {
        machine.reset();
    }

    public void setRotation(float rotation) {
        machine.setZoomScale(rotation);
    }

    public void setInertia(boolean enabled) {
        machine.setEnabled(enabled);
    }

    public abstract void onTwoFingerMove(float x, float y);

    public abstract void onReset();

    public abstract void onDragEvent();

    public abstract void onDragEnd();
}
