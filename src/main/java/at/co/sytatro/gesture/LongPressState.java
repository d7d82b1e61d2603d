/*
 * Decides what a first touch becomes. In DRAW mode it presses primary after a 300 ms hold, on
 * movement or on lift, then pans, scales or releases. A tap ending within 300 ms of the previous
 * one presses and releases at that earlier point. Other modes cancel the long-press and start a
 * drag on movement, scale on a second finger, or go to PressState on lift.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.PointerTrack;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

public class LongPressState extends GestureState
{
	private final Runnable runLongPress= new LongPressTimer(this);

    /**
     * Set once the timer or the UP branch has pressed, so neither presses a second time.
     */
    boolean fired = false;
	/**
	 * Static, so shared by all instances: where and when the previous DRAW tap ended.
	 */
	static float lastX;
	static float lastY;
	static long lastTime;

	public LongPressState(GestureController gestureController, Viewport viewport)
	{
		super(gestureController, viewport);
		if(controller.getMode()==GestureMode.DRAW)
			controller.getHandler().postDelayed(runLongPress, 300);
	}

	@Override public void handle(TouchEvent event)
	{
		
		if(controller.getMode()==GestureMode.DRAW)
		{
			PointerTrack p=controller.getPointer(0);
			if (event.action == TouchAction.MOVE)
			{
				if (controller.isMoved())
				{
					if (!fired)
					{
						viewport.pressPrimary(p.prevX, p.prevY);
						 
					}					
					controller.setListener(new PanState(controller, viewport));
				}
			}
			else if (event.action == TouchAction.POINTER_DOWN)
			{
				controller.setListener(new ScaleState(controller, viewport));
			}
			else if (event.action == TouchAction.UP)
			{
				// fired keeps the timer and this branch from both calling pressPrimary.
				if (!fired)
				{
					fired = true;
					// E.g. previous tap ended at 1000 ms, now is 1200 ms: 1300 > 1200, so the
					// earlier point is reused.
					if (LongPressState.lastTime+300 >System.currentTimeMillis())

						viewport.pressPrimary(LongPressState.lastX, LongPressState.lastY);
					else
						viewport.pressPrimary(p.prevX, p.prevY);
				}
				if (LongPressState.lastTime+300 >System.currentTimeMillis())
					viewport.releasePrimary(LongPressState.lastX, LongPressState.lastY);
				else
					viewport.releasePrimary(p.prevX, p.prevY);
				// Recorded after the release so the next tap's 300 ms window starts here.
				LongPressState.lastX = p.prevX;
				LongPressState.lastY = p.prevY;
				LongPressState.lastTime = System.currentTimeMillis();
				controller.clearState();
			}
		}
		else if (event.action == TouchAction.MOVE)
		{
			if (controller.isMoved())
			{
				controller.cancelLongPress();
				// Advancing first makes DragState's first delta start here rather than at
				// touch-down.
				controller.getPointer(0).advance();
				controller.setListener(new DragState(controller, viewport));
			}
		}
		else if (event.action == TouchAction.POINTER_DOWN)
		{
			controller.cancelLongPress();
			controller.setListener(new ScaleState(controller, viewport));
		}
		else if (event.action == TouchAction.UP)
		{
			controller.cancelLongPress();
			if (controller.getMode().equals(GestureMode.DRAW))
			{
				viewport.releasePrimary(event.xs[0], event.ys[0]);
				controller.clearState();
			}
			else
			{
				// A completed tap; PressState then waits for a possible second touch.
				controller.setListener(new PressState(controller, viewport));
				controller.setPressed(true);
			}
		}
	}
}
