package at.co.sytatro.touch;

/**
 * Every gesture a state recognises ends in one of these calls, in view coordinates.
 */
public interface Viewport
{
	void setHoverPoint(float x, float y);

	void releasePinch(float x, float y);

	void beginPinch(float x, float y);

	void finishGesture();

	void releaseAt(float x, float y);

	void beginHold(float x, float y);

	void startFling();

	void stopDrag();

	void zoomAt(float x, float y, float direction);

	void pressDown();

	void dragBy(float dx, float dy);

	void animateMove(int value, int value2, int i, boolean b);

	/**
	 * Takes an offset from the view centre and returns the one to use; panBy stores centre plus
	 * result as the pivot.
	 */
	float edgeOffsetX(float offset);

	float edgeOffsetY(float offset);

	void moveTo(float x, float y);

	void startDrag();

	void tap();

	void panTo(float x, float y);

	void scrollWithOffset(float x, float y, int offsetX, int offsetY);

	void stopAnimation();

	void hoverAt(float x, float y);

}
