/*
 * Copies a MotionEvent into the gesture library's TouchEvent. It carries the mapped action, the
 * down and event times, the id of the pointer the action concerns, and every pointer's id and
 * coordinates.
 */
package at.co.sytatro.remoteclient.desktop;

import android.view.MotionEvent;

import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;

public class PointerEvent extends TouchEvent {

    public PointerEvent(MotionEvent event) {

        action = toActionType(event);
        downTime = event.getDownTime();
        eventTime = event.getEventTime();

        if (action == TouchAction.POINTER_DOWN || action == TouchAction.POINTER_UP) {
            // For a secondary pointer going down or up, the acting pointer's index is stored in
            // the upper action bits. For example, a second finger touching down gives index 1.
            final int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            pointerId = event.getPointerId(index);
        } else {
            // For any other action, the first pointer is taken as the one the event concerns.
            pointerId = event.getPointerId(0);
        }

        final int count = event.getPointerCount();

        pointerIds = new int[count];
        xs = new float[count];
        ys = new float[count];

        for (int i = 0; i < count; i++) {
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);

            pointerIds[i] = event.getPointerId(i);
        }

    }

    public static TouchAction toActionType(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                return TouchAction.DOWN;
            case MotionEvent.ACTION_POINTER_DOWN:
                return TouchAction.POINTER_DOWN;
            case MotionEvent.ACTION_UP:
                return TouchAction.UP;
            case MotionEvent.ACTION_POINTER_UP:
                return TouchAction.POINTER_UP;
            case MotionEvent.ACTION_MOVE:
                return TouchAction.MOVE;
            case MotionEvent.ACTION_CANCEL:
                return TouchAction.CANCEL;
            // A touch outside the view is treated as a move.
            case MotionEvent.ACTION_OUTSIDE:
                return TouchAction.MOVE;
            // Any other action, such as hover or scroll, becomes INVALID, which MouseTouchHandler
            // drops.
            default:
                return TouchAction.INVALID;
        }
    }

}
