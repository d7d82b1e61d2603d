/*
 * Turns two-finger drags into scrolling. Each MOVE averages the movement of pointers 0 and 1 and
 * keeps only a clearly horizontal or vertical motion. It scales that by the controller's scroll
 * speed and scrolls the viewport around the pivot or the point given at construction. Both tracks
 * are advanced after every event, so the next delta starts there. Lifting either of the two
 * pointers ends the state after that last scroll.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class WheelScrollState extends GestureState
{
	/**
	 * Final, so every scroll outside POINTER mode uses the same center for the life of this state.
	 */
	private final float anchorX;
	private final float anchorY;
	private final int sign;

	public WheelScrollState(GestureController gestureController, Viewport viewport, float x, float y)
	{
		super(gestureController, viewport);
		this.anchorX = x;
		this.anchorY = y;
		// Scroll direction is flipped when the controller inverts scrolling.
		this.sign = controller.isInvertScroll()? -1:1;
	}
	@Override public void handle(TouchEvent event)
	{
		// POINTER_UP also scrolls, so the movement up to the lift still counts.
		if (event.action == TouchAction.MOVE || event.action == TouchAction.POINTER_UP)
		{
			PointerTrack p = controller.getPointer(0);
			PointerTrack p2 = controller.getPointer(1);
			// Mean movement of both pointers since their last advance: +10 and +14 in x gives 12.
			float translateX = (p.lastX + p2.lastX - p.prevX - p2.prevX) / 2.0f;
			float translateY = (p.lastY + p2.lastY - p.prevY - p2.prevY) / 2.0f;
			// Float division by zero yields Infinity rather than throwing, so pure horizontal
			// motion passes the x test; with no motion both ratios are NaN and nothing scrolls.
			float yRatio = translateX / translateY;
			float xRatio = translateY / translateX;
			int x = 0, y = 0;
			// Only one axis scrolls, and only if it is at least twice the other; diagonal motion
			// scrolls 0.
			if (Math.abs(yRatio) >= 2.0)
				x = sign * Math.round(translateX *controller.getScrollSpeed());
			else if (Math.abs(xRatio) >= 2.0)
				y = sign * Math.round(translateY * controller.getScrollSpeed());
			// POINTER mode scrolls around the cursor pivot; otherwise around the point captured
			// when zooming began.
			if(controller.getMode()==GestureMode.POINTER)
				viewport.scrollWithOffset(controller.getPivotX(), controller.getPivotY(), x, -y);
			else
				viewport.scrollWithOffset(anchorX, anchorY, x, -y);
			// Advancing both pointers makes each event's delta relative to the previous one.
			p.advance();
			p2.advance();
			if (event.action == TouchAction.POINTER_UP && (event.pointerId == p.pointerId || event.pointerId == p2.pointerId))
			{
				controller.clearState();
			}
		}
	}
}
