/*
 * Output side of the gesture states: they press and release primary and secondary buttons, move or
 * drag the view, and report swipes and taps here; panBy builds the pivot from the edgeOffset
 * results.
 */
package at.co.sytatro.touch;

public interface Viewport
{
	void showScopeAt(float x, float y);

	void releaseSecondary(float x, float y);

	void pressSecondary(float x, float y);

	void finishGesture();

	void releasePrimary(float x, float y);

	void pressPrimary(float x, float y);

	void threeFingerSwipeRight();

	void stopDrag();

	void zoomAt(float x, float y, float direction);

	void clickSecondary();

	void dragBy(float dx, float dy);

	void setCornerActive(int corner, int x, int y, boolean active);

	float edgeOffsetX(float offset);

	float edgeOffsetY(float offset);

	void moveTo(float x, float y);

	void startDrag();

	void threeFingerTap();

	void fling(float x, float y);

	void scrollWithOffset(float x, float y, int offsetX, int offsetY);

	void threeFingerSwipeDown();

	void hoverAt(float x, float y);

}
