/*
 * Drags with the primary button held: the constructor anchors focus and starts a viewport drag,
 * each MOVE updates focus and applies the drag, and UP releases primary and clears state.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class PanState extends GestureState
{
	public PanState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
		PointerTrack pointer = controller.getPointer(0);
		controller.setFocus(pointer.lastX, pointer.lastY);
		viewport.startDrag();
	}	
	@Override public void handle(TouchEvent event)
	{
		if (event.action == TouchAction.MOVE)
		{
			PointerTrack pointer = controller.getPointer(0);
			controller.setFocus(pointer.lastX, pointer.lastY);
			applyDrag();
		}
		else if (event.action == TouchAction.UP)
		{
			int index = event.indexOfPointer(event.pointerId);
			// POINTER mode releases at the pivot that panBy moved; other modes at the lifted
			// finger, clamped into the view.
			float x=(controller.getMode()==GestureMode.POINTER)? controller.getPivotX(): clampToWidth(event.xs[index]);
			float y=(controller.getMode()==GestureMode.POINTER)? controller.getPivotY():clampToHeight(event.ys[index]);
			viewport.releasePrimary(x,y);
			controller.clearState();
		}
	}
}
