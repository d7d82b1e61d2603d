/*
 * Feeds pointer motion from a view into the viewport: attach registers this handler as the view's
 * generic motion listener and detach removes it. Hover moves become moveTo calls and scroll events
 * become scrollWithOffset calls at the pointer position. Nothing else is forwarded.
 */
package at.co.sytatro.remoteclient.session;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import at.co.sytatro.touch.Viewport;

public class GenericMotionHandler extends InputHandler implements View.OnGenericMotionListener {

    public GenericMotionHandler(Viewport target) {
        super(target);
    }

    @Override
    public void attach(View view) {
        // The base class attaches first; this handler then takes the view's single generic motion
        // listener slot, replacing any earlier listener.
        super.attach(view);
        view.setOnGenericMotionListener(this);
    }

    @Override
    public void detach(View view) {
        super.detach(view);
        // Clearing the listener stops events from reaching the viewport after detach.
        view.setOnGenericMotionListener(null);
    }

    @Override
    public boolean onGenericMotion(View view, MotionEvent motionEvent) {
        // Only pointer-class sources such as mice pass; other generic motion is ignored.
        if ((motionEvent.getSource() & InputDevice.SOURCE_CLASS_POINTER) == InputDevice.SOURCE_CLASS_POINTER) {
            if (motionEvent.getAction() == MotionEvent.ACTION_HOVER_MOVE) {
                // Hover moves come from a pointer with no button pressed; the view coordinates go
                // straight to the viewport.
                target.moveTo(motionEvent.getX(), motionEvent.getY());
            } else if (motionEvent.getAction() == MotionEvent.ACTION_SCROLL) {
                // Axis values are scaled before the cast to int. A step of 1.0 gives 20, and 0.5
                // gives 10.
                target.scrollWithOffset(motionEvent.getX(), motionEvent.getY(), (int) (motionEvent.getAxisValue(MotionEvent.AXIS_HSCROLL) * 20), (int) (motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL) * 20));
            }
        }

        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
