/*
 * Reacts only to DOWN: it cancels the pending pivot, makes a new LongPressState the listener and,
 * in SCOPE mode only, then starts the controller's long-press; other actions are ignored.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class DownState extends GestureState
{
	public DownState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.DOWN)
		{
			controller.cancelPivot();
			controller.setListener(new LongPressState(controller, viewport));
			if(controller.getMode()==GestureMode.SCOPE)
				controller.startLongPress();
		}
	}
}
