/*
 * Delayed hold task: presses primary once, and only while its LongPressState is still the listener
 * and has not yet pressed, using the 300 ms previous-tap rule.
 */
package at.co.sytatro.gesture;

import at.co.sytatro.touch.PointerTrack;

class LongPressTimer implements Runnable
{
	final LongPressState owner;
	LongPressTimer(LongPressState longPressState)
	{
		owner = longPressState;
	}
	@Override public void run()
	{
		if (owner.controller.getListener() == owner && !owner.fired)
		{
			owner.fired = true;
			PointerTrack p = owner.controller.getPointer(0);
			if (LongPressState.lastTime+300 >System.currentTimeMillis())

				owner.viewport.pressPrimary(LongPressState.lastX, LongPressState.lastY);
			else

			owner.viewport.pressPrimary(p.prevX, p.prevY);
		}
	}
}
