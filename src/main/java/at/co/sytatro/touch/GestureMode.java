/*
 * Input modes that the gesture states branch on to choose behaviour.
 */
package at.co.sytatro.touch;

public enum GestureMode {
    SCOPE, 
    POINTER, 
    DRAW
}
