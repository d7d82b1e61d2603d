/*
 * Receives touch events and passes them through three stages: corner dragging in DRAW mode, then
 * pointer tracking, then the current GestureState listener. The listener starts as a DownState and
 * is replaced through setListener, for example with a MultiTouchState by the long-press task. Four
 * delayed Runnables are posted to the TaskScheduler; they read and write the package-private
 * fields (pressed, tapCount, the pending flags, the pivot, firstPointer) and may end a gesture
 * through clearState. Taps are counted in tapCount and replayed as press/release pairs on the
 * viewport by setPressed, finishPan, finishScale or a delayed task. The constructor needs host and
 * viewport set before clearState runs.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureHost;
import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TaskScheduler;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;
import java.util.ArrayList;
import java.util.List;

public class GestureController {
    GestureState listener;
    private final GestureHost host;
    protected final Viewport viewport;
    private TaskScheduler handler;
    private float density;
    private float scrollSpeed;

    private final List<PointerTrack> pointers;
    private final Runnable panTask, scaleTask, longPressTask, doubleTapTask;
    /**
     * Starts as SCOPE. POINTER makes finishPan, finishScale and the delayed tasks act at the pivot
     * instead of the touch position. DRAW, together with enabled corners, turns on corner
     * dragging.
     */
    GestureMode mode;
    /** for double- and single tap detection */
    int tapCount;
    private float focusX, focusY;
    private float viewWidth, viewHeight;
    boolean pressed;
    /**
     * dragging is toggled by each release of the corner pointer. pendingRelease holds back the
     * corner release until all tracked pointers are up. dragOnDown makes a corner DOWN start the
     * drag at once.
     */
    private boolean dragging, moved, pendingRelease, dragOnDown;
    private int downX, downY;
    /**
     * Corner flag returned by the last corner DOWN, or 0 if that DOWN hit no enabled corner.
     */
    private int dragRegion;
    /**
     * Bitmask of the flags 1, 2, 4 and 8 tested by findCorner.
     */
    private int enabledCorners;
    /**
     * Id of the pointer that started in a corner; -1 when no corner drag pointer is down.
     */
    private int activePointerId;
    private boolean invertScroll;
    boolean scalePending;
    float pendingX, pendingY;
    boolean longPressPending;
    private int longPressTimeout;
    float pivotX, pivotY;
    /**
     * Track of the pressing pointer, kept so PanDelayTask still has a position after the pointer
     * list has changed.
     */
    PointerTrack firstPointer;
    /**
     * Position of the previous press. setPressed measures the next press from it to decide whether
     * earlier taps are flushed.
     */
    private float startX, startY;
    boolean doubleTapPending;

    public GestureController(GestureHost host, Viewport viewport, TaskScheduler handler) {
        this.pointers = new ArrayList<PointerTrack>();
        this.panTask = new PanDelayTask(this);
        this.scaleTask = new ScaleDelayTask(this);
        this.longPressTask = new LongPressTask(this);
        this.doubleTapTask = new DoubleTapTask(this);

        this.activePointerId = -1;

        this.host = host;
        this.viewport = viewport;
        this.handler = handler;
        this.mode = GestureMode.SCOPE;
        this.density = 1;
        this.scrollSpeed = 1;

        // Must run after host and viewport are assigned, because clearState calls both. It also
        // installs the first listener, which is null until then.
        this.clearState();
    }

    public TaskScheduler getHandler() {
        return handler;
    }

    // returns the enabled corner flag (1, 2, 4 or 8) hit by the touch, or 0
    private int findCorner(TouchEvent event) {
        // Each corner is a square of 50 density-scaled units; density 2 gives 100 by 100. Only the
        // first coordinate pair is tested. Flags are tried in the order 1, 2, 4, 8, so where
        // corners overlap in a small view the lower flag wins.
        float cornerSize = density * 50.0f;
        if ((enabledCorners & 1) == 1 && event.xs[0] <= cornerSize && event.ys[0] <= cornerSize) {
            return 1;
        }
        if ((enabledCorners & 2) == 2 && event.xs[0] >= viewWidth - cornerSize && event.ys[0] <= cornerSize) {
            return 2;
        }
        if ((enabledCorners & 4) == 4 && event.xs[0] <= cornerSize && event.ys[0] >= viewHeight - cornerSize) {
            return 4;
        }
        if ((enabledCorners & 8) == 8 && event.xs[0] >= viewWidth - cornerSize && event.ys[0] >= viewHeight - cornerSize) {
            return 8;
        }
        return 0;
    }
    /**
     * Ends any corner drag without touching the pointer list or the listener, and deactivates the
     * corner at position 0,0.
     */
    public void reset() {
        dragging = false;
        activePointerId = -1;
        pendingRelease = false;
        viewport.setCornerActive(dragRegion, 0, 0, false);
    }

    /**
     * Events are first offered to the corner-drag logic in DRAW mode. A consumed event is never
     * added to pointer tracking and never reaches the listener; a consumed CANCEL still clears
     * the state below.
     */
    public void handleEvent(final TouchEvent event) {
        if (enabledCorners != 0 && mode == GestureMode.DRAW && handleCornerDrag(event) && event.action != TouchAction.CANCEL) {
            return;
        }
        moved = false;
        // The new track is added before accumulation, so it also takes in the event that created
        // it.
        if (event.action == TouchAction.DOWN || event.action == TouchAction.POINTER_DOWN) {
            pointers.add(new PointerTrack(event));
        }
        // With only one tracked pointer, secondary down and up actions are relabelled as plain
        // DOWN and UP. This happens, for example, when an earlier finger was consumed by the
        // corner logic and never tracked, so the listener still sees a single-touch sequence.
        if (pointers.size() == 1 && event.action == TouchAction.POINTER_DOWN) {
            event.action = TouchAction.DOWN;
        } else if (pointers.size() == 1 && event.action == TouchAction.POINTER_UP) {
            event.action = TouchAction.UP;
        }
        // accumulate all pending movements in track collector
        float totalDistance = 0;
        for (PointerTrack track : pointers) {
            track.accumulate(event);
            totalDistance += track.totalDistance;
        }
        // Average accumulated distance across tracks against a threshold of 15 times density.
        // Example: totals 20 and 14 at density 1 give 17, which is above 15, so the event counts
        // as moved. With no tracks the float division is 0/0, which gives NaN, so the comparison
        // is false.
        moved = totalDistance / pointers.size() > 15 * density;
        // A cancel drops all tracks and installs a fresh DownState without the listener ever
        // seeing the event.
        if (event.action == TouchAction.CANCEL) {
            clearState();
            return;
        }
        // check for moved flag
        if (moved || event.action != TouchAction.MOVE || pointers.size() == 1) {
            // either moved at all, going up or going down
            listener.handle(event);
        }
        // remove pointers on going up
        if (event.action == TouchAction.UP || event.action == TouchAction.POINTER_UP || event.action == TouchAction.CANCEL) {
            // Removal comes after the listener call, so the listener still finds the lifting
            // pointer in the list.
            removePointer(event.pointerId);
        }
        // A corner release deferred by handleCornerDrag is animated only once every pointer is up.
        if (mode == GestureMode.DRAW && pendingRelease && pointers.isEmpty()) {
            viewport.setCornerActive(dragRegion, 0, 0, false);
            pendingRelease = false;
        }
    }

    /**
     * Returns true when the event belongs to the corner drag. With dragOnDown false, a tap in a
     * corner only arms the drag: its release sets dragging and activates the corner, and the next
     * corner tap's release ends it. With dragOnDown true, the DOWN starts the drag and the release
     * ends it. A DOWN while already dragging only updates the region and origin.
     */
    private boolean handleCornerDrag(TouchEvent event) {
        boolean consumed = true;
        if (event.action == TouchAction.DOWN) {
            dragRegion = findCorner(event);
            if (dragRegion > 0) {
                activePointerId = event.pointerId;
                downX = (int) event.xs[0];
                downY = (int) event.ys[0];
                if (!dragging) {
                    dragging = dragOnDown;
                    if (dragging) {
                        viewport.setCornerActive(dragRegion, downX, downY, true);
                        return consumed;
                    }
                }
                return consumed;
            }
        }
        // Only the release or cancel of the pointer that started in the corner counts. Other
        // pointers fall through as not consumed.
        if (activePointerId != -1 && (event.action == TouchAction.POINTER_UP || event.action == TouchAction.UP || event.action == TouchAction.CANCEL) && event.pointerId == activePointerId) {
            dragging = !dragging;
            // If other pointers are still down, the release animation is deferred to handleEvent;
            // a CANCEL lifts them all, so it is not deferred.
            if (!dragging && !pointers.isEmpty() && event.action != TouchAction.CANCEL) {
                pendingRelease = true;
            } else {
                viewport.setCornerActive(dragRegion, downX, downY, dragging);
            }
            activePointerId = -1;
        } else {
            consumed = false;
        }
        return consumed;
    }

    void setListener(GestureState listener) {
        this.listener = listener;
    }

    /**
     * Used by the constructor, by a cancel and by the pan and scale tasks. The host is notified,
     * all tracks are dropped, any viewport drag stops, and gesture detection restarts in a new
     * DownState.
     */
    void clearState() {
        host.onReset();
        pointers.clear();
        viewport.stopDrag();
        moved = false;
        listener = new DownState(this, viewport);
    }

    /**
     * Removes only the first track with the id; an unknown id is ignored.
     */
    private void removePointer(int id) {
        for (int i = 0; i < pointers.size(); i++) {
            if (pointers.get(i).pointerId == id) {
                pointers.remove(i);
                break;
            }
        }
    }

    PointerTrack getPointer(int idx) {
        return pointers.get(idx);
    }

    public GestureState getListener() {
        return listener;
    }

    /**
     * On press, if taps are already counted in SCOPE mode and the new press lies more than 20
     * density units from the last one, those taps are first flushed as primary clicks at the old
     * position. The limit is 400 because the distances are compared squared. Example: at density
     * 1, dx 15 and dy 15 give 450, which is above 400, so the taps are flushed. The press is then
     * counted and the pan task posted; a release removes it.
     */
    void setPressed(boolean pressed) {
        this.pressed = pressed;
        if (pressed) {
            firstPointer = getPointer(0);
            if (tapCount > 0 && mode == GestureMode.SCOPE) {
                float dx = firstPointer.lastX - startX, dy = firstPointer.lastY - startY;
                if (dx * dx + dy * dy > 400 * density * density) {
                    while (tapCount > 0) {
                        --tapCount;
                        viewport.pressPrimary(startX, startY);
                        viewport.releasePrimary(startX, startY);
                    }
                }
            }
            startX = firstPointer.lastX;
            startY = firstPointer.lastY;
            tapCount++;
            // The pan task fires after 300 ms unless the next press removes it first.
            handler.postDelayed(panTask, 300);
        } else {
            handler.removeCallbacks(panTask);
        }
    }


    boolean isMoved() {
        return moved;
    }

    /**
     * Needs at least one tracked pointer, because getPointer(0) is read. Replays all but one
     * counted tap as clicks, then leaves a held press. Example: a tapCount of 3 gives two clicks
     * and a press; a tapCount of 0 still gives the press.
     */
    void finishPan() {
        PointerTrack track = getPointer(0);
        // Uses prevX and prevY, the position before the latest accumulation, while PanDelayTask
        // uses lastX and lastY.
        float x = mode != GestureMode.POINTER ? track.prevX : pivotX;
        float y = mode != GestureMode.POINTER ? track.prevY : pivotY;
        while (tapCount > 1) {
            --tapCount;
            viewport.pressPrimary(x, y);
            viewport.releasePrimary(x, y);
        }
        tapCount = 0;
        viewport.pressPrimary(x, y);
    }

    /**
     * Same sequence as finishPan, but with secondary-button calls.
     */
    void finishScale() {
        PointerTrack track = getPointer(0);
        float x = mode != GestureMode.POINTER ? track.prevX : pivotX;
        float y = mode != GestureMode.POINTER ? track.prevY : pivotY;
        while (tapCount > 1) {
            --tapCount;
            viewport.pressSecondary(x, y);
            viewport.releaseSecondary(x, y);
        }
        tapCount = 0;
        viewport.pressSecondary(x, y);
    }

    /**
     * Every call counts a tap, but only a pending call stores the position and posts the scale
     * task.
     */
    void schedulePivot(boolean pending, float x, float y) {
        scalePending = pending;
        ++tapCount;
        if (pending) {
            pendingX = x;
            pendingY = y;
            handler.postDelayed(scaleTask, 300);
        }
    }

    /**
     * Removes the scale task and drops every counted tap, so none of them is replayed.
     */
    void cancelPivot() {
        handler.removeCallbacks(scaleTask);
        tapCount = 0;
    }

    /**
     * Centers the pivot from the view size stored so far, so setViewSize has to come first for the
     * center to be right.
     */
    public void setMode(GestureMode mode) {
        this.mode = mode;
        // in pointer mode always center the pivot
        if (mode == GestureMode.POINTER) {
            setPivot(viewWidth * 0.5f, viewHeight * 0.5f);
        }
    }

    public GestureMode getMode() {
        return mode;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void setPivot(float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    void setFocus(float focusX, float focusY) {
        this.focusX = focusX;
        this.focusY = focusY;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    float getViewHeight() {
        return viewHeight;
    }

    public void setViewSize(int viewWidth, int viewHeight) {
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    // wrappers
    void notifyDragEvent() {
        host.onDragEvent();
    }

    void notifyEnd() {
        host.onDragEnd();
    }

    void notifyMove(float x, float y) {
        host.onTwoFingerMove(x, y);
    }

    public void setDensity(float density) {
        this.density = density;
    }

    float getDensity() {
        return density;
    }

    /**
     * Posts the task with longPressTimeout as its delay, which is 0 until setLongPressTimeout is
     * called.
     */
    void startLongPress() {
        longPressPending = true;
        handler.postDelayed(longPressTask, longPressTimeout);
    }

    void cancelLongPress() {
        handler.removeCallbacks(longPressTask);
    }

    public void setLongPressTimeout(int longPressTimeout) {
        this.longPressTimeout = longPressTimeout;
    }

    List getPointers() {
        return pointers;
    }

    void startDoubleTap() {
        doubleTapPending = true;
        handler.postDelayed(doubleTapTask, 300);
    }

    /**
     * Clears only the flag. A task already posted still runs, but finds the flag cleared and does
     * nothing.
     */
    void cancelDoubleTap() {
        doubleTapPending = false;
    }

    boolean isDoubleTapPending() {
        return doubleTapPending;
    }

    /**
     * Flag 1 is the corner near x 0 and y 0, flag 2 near full width and y 0, flag 4 near x 0 and
     * full height, and flag 8 near full width and full height.
     */
    public void setEnabledCorners(int enabledCorners) {
        this.enabledCorners = enabledCorners;
    }

    public void setDragOnDown(boolean dragOnDown) {
        this.dragOnDown = dragOnDown;
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public float getScrollSpeed() {
        return scrollSpeed;
    }

    public void setInvertScroll(boolean invertScroll) {
        this.invertScroll = invertScroll;
    }

    public boolean isInvertScroll() {
        return invertScroll;
    }
}
