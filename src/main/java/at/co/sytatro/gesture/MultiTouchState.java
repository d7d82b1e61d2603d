package at.co.sytatro.gesture;

import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class MultiTouchState extends GestureState
{
	public MultiTouchState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
		PointerTrack p = controller.getPointer(0);
		controller.setFocus(p.lastX, p.lastY);
		viewport.startDrag();
	}
	/**
	 * Once set, every event is ignored until the final UP or a CANCEL.
	 */
	private boolean finished = false;
	private boolean threeFingers = false;

	@Override public void handle(TouchEvent event)
	{
		if(finished)
		{
			if(event.action==TouchAction.UP || event.action==TouchAction.CANCEL)
			{
				viewport.finishGesture();
				controller.clearState();
			}
			return;
		}
		
		PointerTrack p = controller.getPointer(0);

		if (event.action == TouchAction.MOVE)
		{
			controller.setFocus(p.lastX, p.lastY);
			viewport.moveTo(p.lastX, p.lastY);
			viewport.showScopeAt(p.lastX, p.lastY);
		}
		else if (event.action == TouchAction.UP || event.action == TouchAction.CANCEL)
		{
			viewport.finishGesture();
			controller.clearState();
		}
		else if (event.action == TouchAction.POINTER_DOWN)
		{

			// A second finger starts the double-tap timer; a third, while it is still pending,
			// presses the secondary button instead.
			if (controller.getPointers().size() == 2)
				controller.startDoubleTap();
			else if (controller.getPointers().size() == 3 && controller.isDoubleTapPending())
			{
				controller.cancelDoubleTap();
				viewport.pressSecondary(p.lastX, p.lastY);
				threeFingers = true;
			}
		}
		else if (event.action == TouchAction.POINTER_UP)
		{
			// The secondary button is released only while three pointers are still tracked.
			if(threeFingers && controller.getPointers().size()==3)
			{
			    viewport.releaseSecondary(p.lastX, p.lastY);
			}
			else if (controller.isDoubleTapPending())
			{
				controller.cancelDoubleTap();
				viewport.pressPrimary(p.lastX, p.lastY);
			    viewport.releasePrimary(p.lastX, p.lastY);
			}
			else if (!threeFingers)
				viewport.releasePrimary(p.lastX, p.lastY);
			// Back at two pointers, a later POINTER_UP is treated as a plain release again.
			if (controller.getPointers().size() == 2)
			{
				threeFingers = false;
			}
			// Lifting the primary pointer ends the gesture; the rest is ignored until the final
			// UP.
			if (event.pointerId == p.pointerId)
			{
				viewport.finishGesture();
				finished=true;
				return;
			}
		}
	}
}
