/*
 * Drives a two-finger pinch over pointers 0 and 1. On each MOVE it recomputes their midpoint,
 * zooms the viewport around it by the change in span, and in POINTER mode moves the controller's
 * pivot along with both the zoom and the pan. centerX and centerY hold the midpoint of the
 * previous MOVE, so each pan delta covers one event only. lastSpan holds the value the next zoom
 * factor is compared against. Lifting or cancelling one of the two pointers freezes the gesture;
 * the final UP reports the last midpoint, ends a DRAW gesture and clears the controller state.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

/**
 * Pinch and pan over the first two tracked pointers. Construction requires at least two, because
 * getPointer(1) is read immediately.
 */
public class PinchState extends GestureState {
    /**
     * Midpoint from the previous MOVE, or from construction; the pan delta is this minus the
     * current midpoint, after which it is overwritten.
     */
    private float centerX;
    private float centerY;
    /**
     * Updated only when a change passes the threshold below, so the comparison is against the last
     * value that actually zoomed.
     */
    private double lastSpan;
    /** flag to signal the end of a pinch gesture */
    private boolean pinchDone;
    /**
     * Midpoint of the latest handled MOVE; it is kept after the pinch is done and is what UP
     * reports.
     */
    private float currentCenterX;
    private float currentCenterY;

    /**
     * Uses a span measured by the caller instead of computing one from the pointer tracks.
     */
    public PinchState(GestureController controller, Viewport viewport, double startSpan) {
        super(controller, viewport);
        this.lastSpan = startSpan;
        captureCenter();
    }

    public PinchState(GestureController controller, Viewport viewport) {
        super(controller, viewport);
        // Measures the span from the tracks' previous and last positions at the moment of
        // construction.
        this.lastSpan = measureSpan();
        captureCenter();
    }

    private void captureCenter() {
        PointerTrack ptA = controller.getPointer(0);
        PointerTrack ptB = controller.getPointer(1);
        // Midpoint as A plus half of B minus A: pointers at x 100 and 300 give 200.
        centerX = ptA.lastX + (ptB.lastX - ptA.lastX) * 0.5f;
        centerY = ptA.lastY + (ptB.lastY - ptA.lastY) * 0.5f;
    }

    @Override
    public void handle(TouchEvent event) {
        if (!pinchDone && event.action == TouchAction.MOVE) {
            double span = measureSpan();
            PointerTrack ptA = controller.getPointer(0);
            PointerTrack ptB = controller.getPointer(1);
            currentCenterX = ptA.lastX + (ptB.lastX - ptA.lastX) * 0.5f;
            currentCenterY = ptA.lastY + (ptB.lastY - ptA.lastY) * 0.5f;
            controller.notifyMove(currentCenterX, currentCenterY);
            // Factor is the relative span change. For example, span 1.1 against lastSpan 1.0 gives
            // 0.1. Changes below 1e-4 are ignored.
            if (Math.abs(span - lastSpan) >= 0.0001d) {
                float factor = (float) (span / lastSpan) - 1.0f;
                viewport.zoomAt(currentCenterX, currentCenterY, factor);
                lastSpan = span;
                // Pivot offset from the new midpoint, read before setPivot changes the pivot.
                float dx = controller.getPivotX() - currentCenterX;
                float dy = controller.getPivotY() - currentCenterY;
                // Pushes the pivot away from the center by the zoom factor. A pivot 100 px right
                // of center moves 10 px further at factor 0.1.
                controller.setPivot(controller.getPivotX() + dx * factor, controller.getPivotY() + dy * factor);
            }
            // Example: a midpoint moving from 200 to 180 gives dx 20.
            float dx = centerX - currentCenterX, adjX = viewport.edgeOffsetX(dx);
            float dy = centerY - currentCenterY, adjY = viewport.edgeOffsetY(dy);
            // In POINTER mode the pivot follows the pan delta minus what the viewport edge offset
            // returns.
            if (controller.getMode() == GestureMode.POINTER) {
                controller.setPivot(controller.getPivotX() - (dx - adjX), controller.getPivotY() - (dy - adjY));
            }
            // Stored so the next MOVE's pan delta covers only that event.
            centerX = currentCenterX;
            centerY = currentCenterY;
        } else if (event.action == TouchAction.POINTER_UP || event.action == TouchAction.CANCEL) {
            // Only lifting one of the first two pointers ends the pinch. Later MOVEs are ignored
            // until UP.
            if (event.pointerId == controller.getPointer(0).pointerId || event.pointerId == controller.getPointer(1).pointerId) {
                pinchDone = true;
            }
        } else if (event.action == TouchAction.UP) {
            // If no MOVE was handled, the reported center is still 0,0.
            controller.notifyMove(currentCenterX, currentCenterY);
            if (controller.getMode() == GestureMode.DRAW) {
                controller.notifyEnd();
            }
            controller.clearState();
        }
    }

    /**
     * Ratio of current to previous pointer distance, so 100 px growing to 120 px gives 1.2.
     * Coinciding previous positions divide by zero and yield Infinity or NaN.
     */
    private double measureSpan() {
        PointerTrack pt1 = controller.getPointer(0);
        PointerTrack pt2 = controller.getPointer(1);
        // span between the two pointers relative to their previous span
        double sX = pt2.prevX - pt1.prevX;
        double sY = pt2.prevY - pt1.prevY;
        double dX = pt2.lastX - pt1.lastX;
        double dY = pt2.lastY - pt1.lastY;
        // Distances by Pythagoras: offsets 30 and 40 give 50.
        double pdxStart = Math.sqrt(Math.pow(sX, 2) + Math.pow(sY, 2));
        double pdxEnd = Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2));
        // A previous distance of 50 and a current one of 60 give 1.2.
        return pdxEnd / pdxStart;
    }
}
