/*
 * Drives GestureController with synthetic touch events and checks the mouse, pan, zoom and panel
 * calls it makes on the Viewport. Recorder turns each Viewport call into a string in actions, with
 * coordinates rounded, so each test compares against one expected list; Host ignores its
 * callbacks. Delayed work goes through a fake TaskScheduler that stores due times in tasks. pass
 * advances the clock and runs whatever has become due, so time-based gestures need no real
 * waiting.
 */
package at.co.sytatro.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.co.sytatro.touch.GestureHost;
import at.co.sytatro.touch.GestureMode;
import at.co.sytatro.touch.TaskScheduler;
import at.co.sytatro.touch.TouchAction;
import at.co.sytatro.touch.TouchEvent;
import at.co.sytatro.touch.Viewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules of the gesture state machine, on a plain JVM: which touches become which mouse
 * actions, pans, zooms and panels (a tap and a two-finger tap: SessionInputTest).
 */
public class GestureControllerTest {

	/** Delayed tasks run when the test lets the time pass. */
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>();
	/**
	 * Fake clock in milliseconds, starting at 0; only pass moves it.
	 */
	private long now;
	private final List<String> actions = new ArrayList<String>();
	/**
	 * Posting the same Runnable again replaces its due time, because the task itself is the map
	 * key.
	 */
	private final GestureController controller = new GestureController(new Host(), new Recorder(), new TaskScheduler() {
		@Override
		public void removeCallbacks(Runnable task) {
			tasks.remove(task);
		}

		@Override
		public void postDelayed(Runnable task, long delayMillis) {
			tasks.put(task, now + delayMillis);
		}
	});

	{
		// Instance initializers run in textual order, so controller already exists here; the 500
		// ms long-press timeout is exactly what pass(500) reaches in the long-press test.
		controller.setViewSize(1000, 800);
		controller.setLongPressTimeout(500);
	}

	private void pass(long millis) {
		now += millis;
		// Iterates over a copy so that running tasks may post or remove tasks; a task posted
		// during this pass does not run before a later pass.
		for (Map.Entry<Runnable, Long> task : new ArrayList<Map.Entry<Runnable, Long>>(tasks.entrySet())) {
			// A task is due when its time is at or before now; the remove check skips a task that
			// an earlier task in the same pass already cancelled.
			if (task.getValue() <= now && tasks.remove(task.getKey()) != null) {
				task.getKey().run();
			}
		}
	}

	/** An event of the pointers 0..n-1 at the given x,y pairs; id is the pointer that changed. */
	private static final class Event extends TouchEvent {
		/**
		 * Pointer ids are 0 to n-1 in argument order, and an odd trailing coordinate is dropped:
		 * six floats give pointers 0, 1 and 2.
		 */
		Event(TouchAction action, int id, float... xy) {
			this.action = action;
			pointerId = id;
			pointerIds = new int[xy.length / 2];
			xs = new float[xy.length / 2];
			ys = new float[xy.length / 2];
			for (int i = 0; i < pointerIds.length; i++) {
				pointerIds[i] = i;
				xs[i] = xy[2 * i];
				ys[i] = xy[2 * i + 1];
			}
		}
	}

	private void touch(TouchAction action, int id, float... xy) {
		controller.handleEvent(new Event(action, id, xy));
	}

	private void tap(float x, float y) {
		touch(TouchAction.DOWN, 0, x, y);
		touch(TouchAction.UP, 0, x, y);
	}

	@Test
	public void aDoubleTapClicksTwiceAtTheSecondTap() {
		tap(100, 100);
		pass(100);
		tap(105, 102);
		// pass(300) lets any delayed work run; both clicks are expected at the second tap's
		// 105,102, not at 100,100.
		pass(300);
		assertEquals(Arrays.asList("left down 105,102", "left up 105,102", "left down 105,102", "left up 105,102"), actions);
	}

	@Test
	public void tapAndDragHoldsTheLeftButtonUntilTheFingerLifts() {
		tap(100, 100);
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.MOVE, 0, 150, 100);
		touch(TouchAction.MOVE, 0, 170, 100);
		touch(TouchAction.UP, 0, 170, 100);
		// Only one move is expected between the drag start and the release, to the last point
		// 170,100.
		assertEquals(Arrays.asList("left down 100,100", "drag started", "move 170,100", "left up 170,100"), actions);
	}

	@Test
	public void aOneFingerDragPansTheDesktopWithoutClicking() {
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.MOVE, 0, 150, 100);
		touch(TouchAction.MOVE, 0, 170, 90);
		touch(TouchAction.UP, 0, 170, 90);
		// Runs any delayed work, showing that no click follows the drag.
		pass(1000);
		// -20,10 is the step from 150,100 to 170,90 negated; the first move from 100,100 is
		// expected to give no pan call.
		assertEquals(Arrays.asList("pan -20,10"), actions);
	}

	@Test
	public void aLongPressShowsTheScopeAtTheFingerAndASecondFingerClicksThere() {
		touch(TouchAction.DOWN, 0, 120, 80);
		// Exactly the 500 ms long-press timeout, so the task posted at DOWN is due and runs.
		pass(500);
		assertEquals(120f, controller.getFocusX(), 0f);
		assertEquals(80f, controller.getFocusY(), 0f);
		assertEquals(Arrays.asList("move 120,80", "drag started"), actions);

		actions.clear();
		// The second finger's 300,300 is not used: the click is expected at the first finger's
		// 120,80.
		touch(TouchAction.POINTER_DOWN, 1, 120, 80, 300, 300);
		touch(TouchAction.POINTER_UP, 1, 120, 80, 300, 300);
		assertEquals(Arrays.asList("left down 120,80", "left up 120,80"), actions);
	}

	@Test
	public void twoFingersMovingTogetherScrollByTheMultiplierAndInvertedWhenEnabled() {
		controller.setScrollSpeed(2);
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.POINTER_DOWN, 1, 100, 100, 200, 100);
		touch(TouchAction.MOVE, 0, 100, 140, 200, 140);
		touch(TouchAction.MOVE, 0, 100, 150, 200, 150);
		// Inversion is switched on while both fingers of the first gesture are still down; all
		// three expected wheel calls are at the first finger's down point 100,100.
		controller.setInvertScroll(true);
		touch(TouchAction.POINTER_UP, 1, 100, 150, 200, 150);
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.POINTER_DOWN, 1, 100, 100, 200, 100);
		touch(TouchAction.MOVE, 0, 130, 100, 230, 100);
		touch(TouchAction.MOVE, 0, 140, 100, 240, 100);
		assertEquals(Arrays.asList("wheel 100,100 0,-100", "wheel 100,100 0,0", "wheel 100,100 -80,0"), actions);
	}

	@Test
	public void spreadingTwoFingersZoomsAtTheirCentre() {
		touch(TouchAction.DOWN, 0, 400, 400);
		touch(TouchAction.POINTER_DOWN, 1, 400, 400, 600, 400);
		touch(TouchAction.MOVE, 0, 350, 400, 650, 400);
		// The centre stays at 500,400 throughout, since (400+600)/2, (350+650)/2 and (300+700)/2
		// are all 500, while the spread grows from 200 to 300 to 400.
		touch(TouchAction.MOVE, 0, 300, 400, 700, 400);
		// Uses contains rather than equals, so other calls in the list do not fail the test; the
		// factor is compared at two decimals.
		assertTrue(actions.toString(), actions.contains("zoom 500,400 by 0.33"));
	}

	@Test
	public void threeFingersTapForTheKeyboardAndSwipeRightForTheUtilityBar() {
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.POINTER_DOWN, 1, 100, 100, 200, 100);
		touch(TouchAction.POINTER_DOWN, 2, 100, 100, 200, 100, 300, 100);
		// Lifting one of three fingers without moving is expected to give keyboard; the second
		// round instead moves all three 100 to the right.
		touch(TouchAction.UP, 0, 100, 100);
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.POINTER_DOWN, 1, 100, 100, 200, 100);
		touch(TouchAction.POINTER_DOWN, 2, 100, 100, 200, 100, 300, 100);
		touch(TouchAction.MOVE, 0, 200, 100, 300, 100, 400, 100);
		assertEquals(Arrays.asList("keyboard", "utility bar"), actions);
	}

	@Test
	public void inPointerModeADragMovesThePointerNotTheDesktop() {
		controller.setMode(GestureMode.POINTER);
		touch(TouchAction.DOWN, 0, 100, 100);
		touch(TouchAction.MOVE, 0, 150, 100);
		touch(TouchAction.MOVE, 0, 170, 90);
		// 520,390 is the centre 500,400 of the 1000 by 800 view, moved by the step from 150,100 to
		// 170,90.
		assertEquals(Arrays.asList("drag started", "move 520,390"), actions);
	}

	@Test
	public void aCancelWhileACornerAndAnotherFingerAreDownLetsTheCornerGoAndClearsTheFingers() {
		// DRAW mode with corner 1 enabled and drag on down makes the first touch at 10,10 hold
		// that corner.
		controller.setMode(GestureMode.DRAW);
		controller.setEnabledCorners(1);
		controller.setDragOnDown(true);
		touch(TouchAction.DOWN, 0, 10, 10);
		touch(TouchAction.POINTER_DOWN, 1, 10, 10, 300, 300);
		touch(TouchAction.CANCEL, 0, 10, 10, 300, 300);
		assertEquals(Arrays.asList("corner 1 held", "corner 1 let go"), actions);

		actions.clear();
		// A plain tap afterwards must click normally, which would fail if the cancelled fingers
		// were still being tracked.
		tap(400, 400);
		pass(300);
		assertEquals(Arrays.asList("left down 400,400", "left up 400,400"), actions);
	}

	private static String xy(float x, float y) {
		// Rounds to whole pixels: 104.6 gives 105 and -20.4 gives -20.
		return Math.round(x) + "," + Math.round(y);
	}

	/**
	 * Only the calls the tests check leave a trace. stopDrag, fling and hoverAt record nothing.
	 * The edge offsets pass through unchanged, so expected coordinates need no adjustment.
	 */
	private final class Recorder implements Viewport {
		@Override public void showScopeAt(float x, float y) { actions.add("scope " + xy(x, y)); }
		@Override public void releaseSecondary(float x, float y) { actions.add("right up " + xy(x, y)); }
		@Override public void pressSecondary(float x, float y) { actions.add("right down " + xy(x, y)); }
		@Override public void finishGesture() { actions.add("drag ended"); }
		@Override public void releasePrimary(float x, float y) { actions.add("left up " + xy(x, y)); }
		@Override public void pressPrimary(float x, float y) { actions.add("left down " + xy(x, y)); }
		@Override public void threeFingerSwipeRight() { actions.add("utility bar"); }
		@Override public void stopDrag() { }
		@Override public void zoomAt(float x, float y, float factor) { actions.add(String.format("zoom %s by %.2f", xy(x, y), factor)); }
		@Override public void clickSecondary() { actions.add("right click"); }
		@Override public void dragBy(float dx, float dy) { actions.add("pan " + xy(dx, dy)); }
		@Override public void setCornerActive(int corner, int x, int y, boolean active) { actions.add("corner " + corner + (active ? " held" : " let go")); }
		@Override public float edgeOffsetX(float offset) { return offset; }
		@Override public float edgeOffsetY(float offset) { return offset; }
		@Override public void moveTo(float x, float y) { actions.add("move " + xy(x, y)); }
		@Override public void startDrag() { actions.add("drag started"); }
		@Override public void threeFingerTap() { actions.add("keyboard"); }
		@Override public void fling(float x, float y) { }
		@Override public void scrollWithOffset(float x, float y, int dx, int dy) { actions.add("wheel " + xy(x, y) + " " + dx + "," + dy); }
		@Override public void threeFingerSwipeDown() { actions.add("keyboard and utility bar"); }
		@Override public void hoverAt(float x, float y) { }
	}

	/**
	 * Host callbacks are ignored, so no test here can observe them.
	 */
	private static final class Host implements GestureHost {
		@Override public void onTwoFingerMove(float x, float y) { }
		@Override public void onReset() { }
		@Override public void onDragEvent() { }
		@Override public void onDragEnd() { }
	}
}
