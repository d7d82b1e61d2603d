/*
 * Marks a finished tap: the next DOWN clears the pressed flag and moves to TapWaitState; other
 * events are ignored.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class PressState extends GestureState
{
	public PressState(GestureController controller, Viewport viewport)
	{
		super(controller, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.DOWN)
		{
			controller.setPressed(false);
			controller.setListener(new TapWaitState(controller, viewport));
		}
	}
}
