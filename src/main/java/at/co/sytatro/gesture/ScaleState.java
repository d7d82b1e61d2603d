/*
 * Classifies a two-finger motion. In DRAW mode, once moved, it hands off to PinchState. Otherwise
 * it weighs the midpoint shift against the change in finger distance to choose wheel scrolling or
 * pinching, or keeps waiting. A lift leads to FlingCheckState, a third finger to SwipeState.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class ScaleState extends GestureState
{
	public ScaleState(GestureController controller, Viewport viewport)
	{
		super(controller, viewport);
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.MOVE)
		{
			if(controller.getMode()==GestureMode.DRAW)
			{
				if(controller.isMoved())
				{
					PinchState listener = new PinchState(controller, viewport);
					controller.setListener(listener);

					// Forwarded so the move that caused the switch still takes effect.
					listener.handle(event); 
				} 
				
			}
			else 
			{
			
				PointerTrack p = controller.getPointer(0);
				PointerTrack p2 = controller.getPointer(1);
				double deltaX = p2.prevX - p.prevX;
				double deltaY = p2.prevY - p.prevY;
				double deltaX2 = p2.lastX - p.lastX;
				double deltaY2 = p2.lastY - p.lastY;
				double distance = Math.sqrt(Math.pow(deltaX, 2.0) + Math.pow(deltaY, 2.0));
				double distance2 = Math.sqrt(Math.pow(deltaX2, 2.0) + Math.pow(deltaY2, 2.0));
				double zoom = distance2 / distance;
				// also check for pinch zoom
				double cdX = (p.lastX + p2.lastX - p.prevX - p2.prevX) / 2.0;
				double cdY = (p.lastY + p2.lastY - p.prevY - p2.prevY) / 2.0;
				// rX is the midpoint shift per 250 px; rS is how far the zoom ratio departs from 1
				// either way, e.g. zoom 0.8 gives 0.25.
				double rX = Math.max(Math.abs(cdX), Math.abs(cdY)) / 250.0;
				double rS = Math.max(zoom - 1.0, 1.0 / zoom - 1.0);
				// One measure must pass 0.05 and be at least twice the other; e.g. a 20 px shift
				// with zoom 1.01 gives rX 0.08 and rS 0.01, so it scrolls.
				if (rX > 0.05 && rS < 0.5 * rX)
				{
					controller.setListener(new WheelScrollState(controller, viewport, p.prevX, p.prevY));
				}
				else if (rS > 0.05 && rX < 0.5 * rS)
					controller.setListener(new PinchState(controller, viewport, zoom));
			}
		}
		else if (event.action == TouchAction.POINTER_UP)
		{
			controller.setListener(new FlingCheckState(controller, viewport));
		}
		else if (event.action == TouchAction.POINTER_DOWN)
		{
			// we may be swiping
			controller.setListener(new SwipeState(controller, viewport));
		}
	}
}
