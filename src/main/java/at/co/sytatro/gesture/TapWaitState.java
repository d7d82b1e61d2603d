/*
 * Follows a touch-down after a tap: lifting returns to PressState with pressed set, and moving
 * past the threshold calls finishPan and starts a new PanState.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class TapWaitState extends GestureState
{
	public TapWaitState(GestureController controller, Viewport viewport)
	{
		super(controller, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.UP)
		{
			controller.setListener(new PressState(controller, viewport));
			controller.setPressed(true);
		}
		else if (event.action == TouchAction.MOVE)
		{
			if (controller.isMoved())
			{
				controller.finishPan();
				controller.setListener(new PanState(controller, viewport));
			}
		}
	}
}
