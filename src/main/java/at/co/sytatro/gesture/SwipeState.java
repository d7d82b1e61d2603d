/*
 * Watches three fingers: once moved, it sums the first three pointers' motion and reports a swipe
 * right or down when one axis dominates; lifting without any movement reports a three-finger tap.
 * Each outcome clears controller state.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class SwipeState extends GestureState
{
	private boolean moved;
	public SwipeState(GestureController controller, Viewport viewport)
	{
		super(controller, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.MOVE)
		{
			if (controller.isMoved())
			{
				moved = true;
				if (controller.getPointers().size() >= 3)
				{
					float deltaX = 0;
					float deltaY = 0;
					for (int i = 0; i < 3; i++)
					{
						PointerTrack p = controller.getPointer(i);
						deltaX += p.lastX - p.prevX;
						deltaY += p.lastY - p.prevY;
					}
					if (isSwipe(deltaX, deltaY))
					{
						viewport.threeFingerSwipeRight();
						controller.clearState();
					
					}
					else if (isSwipe(deltaY, deltaX))
					{
                        viewport.threeFingerSwipeDown();
						controller.clearState();
					}
				}
			}
		}
		else if (event.action == TouchAction.UP)
		{
			if(!moved)
				viewport.threeFingerTap();
			controller.clearState();
		}
	}
	private boolean isSwipe(float deltaX, float deltaY)
	{
		// The main axis must be positive, over twice the cross axis, and average over 30 px times
		// density per finger; e.g. density 2 needs more than 180 px summed.
		return deltaX > Math.abs(deltaY) * 2 && deltaX / 3 > 30.0f * (controller.getDensity());
	}
}
