/*
 * Routes each MotionEvent either to direct pointer calls on the Viewport or, for non-mouse input,
 * into the inherited gesture machine as a PointerEvent. The route depends on the API level. At
 * level 14 and above, button bits are tracked. At levels 9 to 13, any mouse press counts as
 * primary. Below level 9, every event goes to the machine. Gesture callbacks read lastEvent, the
 * event currently being handled, to feed a VelocityTracker. onDragEnd and onReset recycle that
 * tracker.
 */
package at.co.sytatro.remoteclient.desktop;

import android.content.Context;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import at.co.sytatro.touch.GestureHandler;
import at.co.sytatro.touch.TaskScheduler;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

import org.bravitra.android.commons.CompatUtils;

/**
 * Sends mouse and stylus input straight to the Viewport and all other input through the gesture
 * machine. It collects velocity from onDragEvent and onTwoFingerMove, and onDragEnd may turn it into a fling
 * (Viewport.fling).
 */
public class MouseTouchHandler extends GestureHandler {

    private final Viewport listener;
    /**
     * Obtained lazily on the first drag or two-finger sample. Nulled after recycling, so the next
     * gesture starts with a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    private MotionEvent lastEvent;
    /**
     * Button bits from the previous mouse event. Comparing them with the new bits tells presses
     * apart from releases.
     */
    private int buttonState ;

    /**
     * Density-scaled thresholds in pixels per second, taken from ViewConfiguration.
     */
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    public MouseTouchHandler(Context context, Viewport listener, TaskScheduler scheduler) {
        super(listener, scheduler);

        this.listener = listener;

        // get configuration data
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void handleEvent(MotionEvent event) {

        boolean handled = false;

        // On API levels below 9 neither branch runs, handled stays false, and mouse input is
        // treated as touch.
        if (CompatUtils.isApiLevelAtLeast(14)) {
            handled = handleMouseEvent(event);
        } else if (CompatUtils.isApiLevelAtLeast(9)) {
            handled = handleButtonlessMouseEvent(event);
        }

        // handle non-mouse input events
        if (!handled) {

            // lastEvent is set only while the machine processes this event, so onDragEvent and
            // onTwoFingerMove can record it. It is cleared afterwards, so later callbacks add no movement.
            lastEvent = event;

            TouchEvent touchEvent = new PointerEvent(event);
            // Actions that toActionType maps to INVALID are dropped here and never reach the
            // machine.
            if (touchEvent.action != TouchAction.INVALID) {
                machine.handleEvent(touchEvent);
            }

            lastEvent = null;
        }
    }

    private boolean handleMouseEvent(MotionEvent event) {

        // An event counts as mouse input only if its source contains every SOURCE_MOUSE bit. The
        // return value tells handleEvent to skip the gesture path.
        boolean hasEvents = (event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;

        if (hasEvents) {
            int action = event.getActionMasked();

            // on movement, update the pointer position
            if (action == MotionEvent.ACTION_MOVE) {
                // The pointer is moved before any button handling, so a drag reports the new
                // position first and then any button change.
                listener.moveTo(event.getX(), event.getY());
            }

            // used stylus?
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {

                // For a stylus, the secondary button at DOWN picks a right press. buttonState
                // remembers that choice for the matching UP.
                if (action == MotionEvent.ACTION_DOWN) {

                    // check for button state
                    final int newButtonState = event.getButtonState();
                    boolean rightButtonPressed = (newButtonState & MotionEvent.BUTTON_SECONDARY) != 0;

                    if (rightButtonPressed) {
                        listener.pressSecondary(event.getX(), event.getY());
                    } else {
                        listener.pressPrimary(event.getX(), event.getY());
                    }

                    buttonState = newButtonState;

                } else if (action == MotionEvent.ACTION_UP) {

                    // The UP is matched against the bits saved at DOWN, not the UP's own bits.
                    // This way the release always mirrors the press that was sent.
                    boolean hadRightButton = (buttonState & MotionEvent.BUTTON_SECONDARY) != 0;

                    if (hadRightButton) {
                        listener.releaseSecondary(event.getX(), event.getY());
                    } else {
                        listener.releasePrimary(event.getX(), event.getY());
                    }

                    // release button indicator
                    buttonState &= ~MotionEvent.BUTTON_SECONDARY;

                }

            } else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {

                // A bit going 0→1 begins an action, and 1→0 ends it. Primary wins: if previous
                // bits are 0 and new bits are PRIMARY|SECONDARY, only pressPrimary is sent.
                boolean hadPrimary = (buttonState & MotionEvent.BUTTON_PRIMARY) != 0
                        , hadSecondary = (buttonState & MotionEvent.BUTTON_SECONDARY) != 0;

                final int newButtonState = event.getButtonState();

                boolean hasPrimary = (newButtonState & MotionEvent.BUTTON_PRIMARY) != 0
                        , hasSecondary = (newButtonState & MotionEvent.BUTTON_SECONDARY) != 0;

                // check for left button clicks
                if (!hadPrimary && hasPrimary) {
                    listener.pressPrimary(event.getX(), event.getY());
                } else if (!hadSecondary && hasSecondary) {
                    listener.pressSecondary(event.getX(), event.getY());
                }

                // Presses and releases are checked separately. For example, with previous bits
                // PRIMARY and new bits SECONDARY, one event sends pressSecondary and then
                // releasePrimary.
                if (hadPrimary && !hasPrimary) {
                    listener.releasePrimary(event.getX(), event.getY());
                } else if (hadSecondary && !hasSecondary) {
                    listener.releaseSecondary(event.getX(), event.getY());
                }

                // Stored so the next mouse event compares against these bits. Other actions leave
                // buttonState unchanged.
                buttonState = newButtonState;
            }
        }

        // Mouse events with other actions, such as hover or scroll, are still reported as handled,
        // so they never reach the gesture machine.
        return hasEvents;
    }

    private boolean handleButtonlessMouseEvent(MotionEvent event) {

        // Used on API levels 9 to 13, which provide no button state. Every mouse DOWN and UP is
        // therefore treated as the primary button.
        boolean hasEvents = (event.getSource() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;

        if (hasEvents) {

            int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    listener.pressPrimary(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    listener.releasePrimary(event.getX(), event.getY());
                    break;

                // mouse move
                case MotionEvent.ACTION_MOVE:
                    listener.moveTo(event.getX(), event.getY());
                    break;
            }
        }

        return hasEvents;
    }

    @Override
    public void onReset() {
        // Recycling returns the tracker to the platform pool. Nulling it makes the next drag
        // obtain a new one.
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = null;
    }

    @Override
    public void onDragEvent() {

        // lastEvent is non-null only while handleEvent is feeding the machine, so only real touch
        // samples are recorded.
        if (lastEvent != null) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            velocityTracker.addMovement(lastEvent);
        }
    }

    @Override
    public void onDragEnd() {

        if (velocityTracker != null) {

            // Velocity is measured in pixels per second (units 1000) and each axis is clamped to
            // ±max. With min 50, vX 30 and vY 60 fling because one axis exceeds the minimum, while
            // 30 and 40 do not.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            final float vY = velocityTracker.getYVelocity();
            final float vX = velocityTracker.getXVelocity();

            if ((Math.abs(vY) > minFlingVelocity) || (Math.abs(vX) > minFlingVelocity)) {
                listener.fling(vX, vY);
            }

            // The tracker is released at every drag end, whether or not a fling was sent.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void onTwoFingerMove(float x, float y) {

        // add movement if we have one
        if (lastEvent != null) {

            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }

            // Builds a one-pointer event at the two-finger point, using lastEvent's times and
            // action, so velocity follows the gesture centre rather than either finger.
            MotionEvent event = MotionEvent.obtain(lastEvent.getDownTime(),
                    lastEvent.getEventTime(),
                    lastEvent.getAction(),
                    x, y, 0);

            velocityTracker.addMovement(event);
            // The synthetic event was obtained here, so it is recycled here after being added.
            event.recycle();
        }
    }
}
