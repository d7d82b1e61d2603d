/*
 * Tracks one pointer: accumulate records each new position and adds up the distance travelled,
 * while advance moves prev up to last, so last minus prev is the motion since the last advance.
 */
package at.co.sytatro.touch;

public class PointerTrack
{
	public long prevEventTime;
	public PointerTrack(TouchEvent event)
	{
		pointerId = event.pointerId;
		this.downTime = event.downTime;
		this.eventTime = event.eventTime;
		int index = event.indexOfPointer(pointerId);
		this.prevEventTime = event.eventTime;
		prevX = event.xs[index];
		lastX = event.xs[index];
		prevY = event.ys[index];
		lastY = event.ys[index];
	}
	public int pointerId;
	public long eventTime;
	public long downTime;
	public float prevX;
	public float lastX;
	public float prevY;
	public float lastY;
	public float totalDistance;

	public void advance()
	{
		prevX = lastX;
		prevY = lastY;
		prevEventTime = eventTime;
	}
	public void accumulate(TouchEvent event)
	{
		int index = event.indexOfPointer(pointerId);
		// Skips events without this pointer, leaving position, time and distance unchanged.
		if (index == -1)
			return;
		float deltaX = event.xs[index] - lastX;
		float deltaY = event.ys[index] - lastY;
		totalDistance += Math.sqrt(deltaX * deltaX + deltaY * deltaY);
		lastX = event.xs[index];
		lastY = event.ys[index];
		this.eventTime = event.eventTime;
	}
}
