/*
 * Drags with two fingers down, following the first pointer: the constructor anchors focus and
 * starts a viewport drag, and each MOVE reapplies the drag. Lifting either of the first two
 * pointers releases secondary and clears state.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class TwoFingerPanState extends GestureState
{
	public TwoFingerPanState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
		PointerTrack p = controller.getPointer(0);
		controller.setFocus(p.lastX, p.lastY);
		viewport.startDrag();
	}
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.MOVE)
		{
			PointerTrack p = controller.getPointer(0);
			controller.setFocus(p.lastX, p.lastY);
			applyDrag();
		}
		else if (event.action == TouchAction.POINTER_UP)
		{
			PointerTrack p = controller.getPointer(0);
			PointerTrack p2 = controller.getPointer(1);
			if (event.pointerId == p.pointerId || event.pointerId == p2.pointerId)
			{
				// POINTER mode uses the pivot; otherwise the first pointer's clamped position,
				// even when the second one lifted.
				float x = (controller.getMode()==GestureMode.POINTER)? controller.getPivotX(): clampToWidth(p.lastX);
				float y = (controller.getMode()==GestureMode.POINTER)? controller.getPivotY():clampToHeight(p.lastY);
				viewport.releaseSecondary(x, y);
				controller.clearState();
			}
		}
	}
}
