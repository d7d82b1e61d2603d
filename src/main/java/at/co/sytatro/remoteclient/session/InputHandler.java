/*
 * Holds the viewport that gestures drive; attach and detach are empty hooks in this class.
 */
package at.co.sytatro.remoteclient.session;

import android.view.View;

import at.co.sytatro.touch.Viewport;

public class InputHandler {
    protected final Viewport target;

    public InputHandler(Viewport target) {
        this.target = target;
    }

    public void attach(View view) {
    }

    public void detach(View view) {
    }
}
