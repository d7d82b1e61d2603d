package at.co.sytatro.touch;

/**
 * Told by the gesture controller about the course of a gesture: onFling with the centre of a
 * two-finger move, onPinchEnd on each move of a one-finger drag, onCancel when a drag ends and
 * onSingleTap whenever the controller returns to its start state.
 */
public interface GestureHost {
    void onFling(float x, float y);

    void onSingleTap();

    void onPinchEnd();

    void onCancel();
}
