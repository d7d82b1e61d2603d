/*
 * Moves the view while one finger drags. In POINTER mode each MOVE pans the pivot by the finger's
 * motion; in other modes it drags the viewport the opposite way. UP ends the drag and clears
 * controller state, and a second finger switches to PinchState in DRAW mode or ScaleState
 * otherwise.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class DragState extends GestureState
{
	public DragState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
		initializeDrag();
	}
	private void initializeDrag()
	{
		if(controller.getMode()==GestureMode.POINTER)
		{
			PointerTrack p = controller.getPointer(0);
			controller.setFocus(p.lastX, p.lastY);
			viewport.startDrag();
		}
	}
	@Override public void handle(TouchEvent event)
	{
		controller.notifyDragEvent();
		if (event.action == TouchAction.MOVE)
		{
			PointerTrack p = controller.getPointer(0);
			float deltaX = p.lastX - p.prevX;
			float deltaY = p.lastY - p.prevY;
			// Small steps skip advance(), so prev stays put and motion adds up until it counts;
			// e.g. two 0.6 px moves give a 1.2 px delta on the second.
			if (Math.abs(deltaX) < 1.0f && Math.abs(deltaY) < 1.0f)
				return;
			if(controller.getMode()==GestureMode.POINTER)
			{
				controller.setFocus(p.lastX, p.lastY);
				float multiplier = 1.0f;// multiply if you require some motion
				deltaX *= multiplier;
				deltaY *= multiplier;
				panBy(deltaX, deltaY);
			}
			else
				viewport.dragBy(-deltaX, -deltaY);
			p.advance();
		}
		else if (event.action == TouchAction.UP)
		{
			if(controller.getMode()==GestureMode.SCOPE)
			controller.notifyEnd();
			controller.clearState();
		}
		else if (event.action == TouchAction.POINTER_DOWN)
		{
			controller.setListener(controller.getMode()==GestureMode.DRAW? new PinchState(controller, viewport): new ScaleState(controller, viewport));
		}
	}
}
