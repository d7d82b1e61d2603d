/*
 * Follows a lift back to one finger: the final UP schedules a pivot at that finger, a new second
 * finger returns to PointerUpState, and a fresh DOWN cancels the pivot, clicks secondary and
 * clears state.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class FlingCheckState extends GestureState
{
	public FlingCheckState(GestureController controller, Viewport viewport)
	{
		super(controller, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.UP)
		{
			controller.schedulePivot(true, event.xs[0], event.ys[0]);
		}
		else if (event.action == TouchAction.POINTER_DOWN)
		{
			controller.setListener(new PointerUpState(controller, viewport));
		}
		else if (event.action == TouchAction.DOWN)
		{
			controller.cancelPivot();
			viewport.clickSecondary();
			controller.clearState();
		}
	}
}
