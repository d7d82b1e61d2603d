/*
 * Handles two fingers reached from FlingCheckState: a lifted finger leads to FlingCheckState with
 * a pivot scheduled at no position, and moving past the threshold calls finishScale and starts a
 * two-finger pan.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class PointerUpState extends GestureState
{
	public PointerUpState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.POINTER_UP)
		{
			controller.setListener(new FlingCheckState(controller, viewport));
			controller.schedulePivot(false, 0, 0);
		}
		else if (controller.isMoved())
		{
			if (event.action == TouchAction.MOVE)
			{
				controller.finishScale();
				controller.setListener(new TwoFingerPanState(controller, viewport));
			}
		}
	}
}
