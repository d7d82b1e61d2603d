/*
 * Kinds of touch event that the gesture states dispatch on.
 */
package at.co.sytatro.touch;

public enum TouchAction
{
	DOWN, UP, MOVE, POINTER_DOWN, POINTER_UP, CANCEL, INVALID
}
