/*
 * Only callbacks are declared, all returning void: a host is told about gestures and passes
 * nothing back to the controller.
 */
package at.co.sytatro.touch;

/**
 * Told by the gesture controller about the course of a gesture: onTwoFingerMove with the centre of a
 * two-finger move, onDragEvent on each move of a one-finger drag, onDragEnd when a drag ends and
 * onReset whenever the controller returns to its start state.
 */
public interface GestureHost {
    void onTwoFingerMove(float x, float y);

    void onReset();

    void onDragEvent();

    void onDragEnd();
}
