/*
 * Drives a live session against a LoopbackServer and checks the protocol lines that each kind of
 * input produces there. connect stores a scrolling speed, opens the active session on the server's
 * port and clears the lines sent while connecting. The mouse helper builds each expected MOUSE
 * line through the session's ScreenState, so view coordinates become desktop pixels by the same
 * mapping the client uses. touch and scrollAt70x40 build MotionEvents and dispatch them to the
 * render view. mouseLines then collects the MOUSE lines that follow, in order.
 */
package at.co.sytatro.remoteclient;

import static at.co.sytatro.remoteclient.LoopbackServer.idleFor;
import static at.co.sytatro.remoteclient.LoopbackServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import at.co.sytatro.remoteclient.desktop.PointerCursorRenderer;
import at.co.sytatro.remoteclient.desktop.ScreenState;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.touch.GestureMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Input of an active session (jobs 3 to 6): touch, keyboard, external mouse and clipboard reach
 * the server as the stand-in's lines, mouse positions in desktop pixels.
 */
@RunWith(RemoteClientTestRunner.class)
public class SessionInputTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private LoopbackServer server;
	private ActivityController<SessionActivity> controller;
	private SessionActivity activity;
	private View desktop;
	private ScreenState screen;

	@Before
	public void connect() throws Exception {
		// scrolling speed 100 is a multiplier of 2
		app.getSharedPreferences("global", 0).edit().putInt(GlobalPreferences.PROPERTY_SCROLLING_SPEED, 100).commit();
		server = new LoopbackServer();
		controller = server.startActive(LoopbackServer.bookmark(server.port()));
		activity = controller.get();
		desktop = activity.findViewById(ViewIds.renderView);
		// Held so that expected lines use the same view-to-desktop mapping that the client
		// applies.
		screen = activity.session.getScroller();
		// Drops what the connection sent while starting, so server.next and mouseLines in each
		// test see only lines caused by that test's own input.
		server.lines.clear();
	}

	@After
	public void close() throws IOException {
		// Each test builds its own server in connect, so each one is closed after its test.
		server.close();
	}

	private String mouse(float viewX, float viewY, int flags, int down) {
		// Coordinates are mapped with toContentX/Y, then flags and the down value follow,
		// separated by single spaces.
		return "MOUSE " + screen.toContentX(viewX) + " " + screen.toContentY(viewY) + " " + flags + " " + down;
	}

	private void touch(int action, int source, float... xy) {
		// Coordinates come as x,y pairs, so four floats make two pointers; integer division
		// ignores an odd trailing value.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids follow the index, so the second finger has id 1, the same index the
			// callers shift into ACTION_POINTER_DOWN/UP.
			properties[i].id = i;
			properties[i].toolType = source == InputDevice.SOURCE_MOUSE ? MotionEvent.TOOL_TYPE_MOUSE : MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// One event with count pointers at the current uptime and the given source; metaState,
		// buttonState and flags are 0, precision is 1.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, source, 0);
		// Mouse events, hover included, take the generic-motion path as a real mouse's do; finger
		// events take the touch path.
		if (source == InputDevice.SOURCE_MOUSE) {
			desktop.dispatchGenericMotionEvent(event);
		} else {
			desktop.dispatchTouchEvent(event);
		}
	}

	/** The next n mouse lines from the client. */
	private List<String> mouseLines(int n) throws InterruptedException {
		List<String> lines = new ArrayList<String>();
		while (lines.size() < n) {
			// Blocks on server.next for each line in turn, so the list keeps the order in which
			// the client sent them.
			lines.add(server.next("MOUSE"));
		}
		return lines;
	}

	@Test
	public void touchClicksRightClicksAndScrollsInDesktopPixels() throws Exception {
		int finger = InputDevice.SOURCE_TOUCHSCREEN;
		// Pointer index 1 shifted into the action's index bits, so ACTION_POINTER_DOWN | second
		// means the second finger goes down.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_DOWN, finger, 100, 50);
		touch(MotionEvent.ACTION_UP, finger, 100, 50);
		// Lets 300 ms pass before reading, so lines that the tap sends after a delay are included.
		idleFor(300);
		// A tap sends four lines at the touch point: a move, a press with flag 0x1000 and down 1,
		// another move, then the release with down 0.
		assertEquals(Arrays.asList(mouse(100, 50, 0x800, 0), mouse(100, 50, 0x1000, 1), mouse(100, 50, 0x800, 0),
				mouse(100, 50, 0x1000, 0)), mouseLines(4));

		// two-finger tap: the right button
		touch(MotionEvent.ACTION_DOWN, finger, 120, 90);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, finger, 120, 90, 200, 90);
		touch(MotionEvent.ACTION_POINTER_UP | second, finger, 120, 90, 200, 90);
		touch(MotionEvent.ACTION_UP, finger, 120, 90);
		idleFor(300);
		// Same four-line shape as the one-finger tap, at the first finger's point, but with flag
		// 0x2000 on press and release.
		assertEquals(Arrays.asList(mouse(120, 90, 0x800, 0), mouse(120, 90, 0x2000, 1), mouse(120, 90, 0x800, 0),
				mouse(120, 90, 0x2000, 0)), mouseLines(4));

		// two fingers moving 50 px down scroll by 50 times the multiplier 2: wheel -100
		touch(MotionEvent.ACTION_DOWN, finger, 100, 100);
		touch(MotionEvent.ACTION_POINTER_DOWN | second, finger, 100, 100, 200, 100);
		touch(MotionEvent.ACTION_MOVE, finger, 100, 140, 200, 140);
		touch(MotionEvent.ACTION_MOVE, finger, 100, 150, 200, 150);
		// Worked numbers: the fingers go from y 100 to 150, 50 px, times 2 is 100, sent as -100;
		// -100 & 0x1ff is 412, so the flags are 0x200 | 412 = 924. Two MOVE events give only two
		// lines, a move to the start point and one wheel line.
		assertEquals(Arrays.asList(mouse(100, 100, 0x800, 0), mouse(100, 100, 0x200 | (-100 & 0x1ff), 0)), mouseLines(2));
	}

	@Test
	public void softTextHardwareKeysAndUtilityBarKeys() throws Exception {
		((EditText) activity.findViewById(ViewIds.textInput)).append("a");
		// A character added to the text field goes out as UNICODEKEY with its code point, 97 for
		// 'a', and KeyEvent.ACTION_MULTIPLE.
		assertEquals("UNICODEKEY 97 " + KeyEvent.ACTION_MULTIPLE, server.next("UNICODEKEY"));

		// A with caps lock on: the lock is synced first, then the key goes by its scan code
		KeyEvent a = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_CAPS_LOCK_ON, 0, 30);
		activity.onKeyDown(KeyEvent.KEYCODE_A, a);
		// Caps lock goes as scan code 58 with 0 and then 1, before the letter's 30 with 0; each
		// call takes the next SCANCODE line in order.
		assertEquals("SCANCODE 58 0", server.next("SCANCODE"));
		assertEquals("SCANCODE 58 1", server.next("SCANCODE"));
		assertEquals("SCANCODE 30 0", server.next("SCANCODE"));

		// a page key of the utility bar repeats while held
		activity.utilityBar.onPress(33);
		// Holding for 800 ms lets the key repeat; the test checks for at least two VIRTUALKEY 33
		// lines and fixes no exact count.
		idleFor(800);
		activity.utilityBar.onRelease(33);
		assertEquals("VIRTUALKEY 33 " + KeyEvent.ACTION_MULTIPLE, server.next("VIRTUALKEY 33"));
		assertEquals("VIRTUALKEY 33 " + KeyEvent.ACTION_MULTIPLE, server.next("VIRTUALKEY 33"));

		// the mouse-mode key
		activity.utilityBar.onRelease(-5);
		assertEquals(GestureMode.POINTER, activity.session.getTouchHandler().getMode());
	}

	/** A mouse's wheel scroll by the given steps at (70, 40). */
	private void scrollAt70x40(float steps) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.x = 70;
		coords.y = 40;
		// AXIS_VSCROLL carries the wheel steps; with the speed set in connect, one step gives
		// wheel amount 20.
		coords.setAxisValue(MotionEvent.AXIS_VSCROLL, steps);
		long now = SystemClock.uptimeMillis();
		desktop.dispatchGenericMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_SCROLL, 1,
				new MotionEvent.PointerProperties[] { properties }, new MotionEvent.PointerCoords[] { coords },
				0, 0, 1, 1, 0, 0, InputDevice.SOURCE_MOUSE, 0));
	}

	@Test
	public void anExternalMouseHoversScrollsAndItsBackButtonRightClicks() throws Exception {
		touch(MotionEvent.ACTION_HOVER_MOVE, InputDevice.SOURCE_MOUSE, 60, 30);
		assertEquals(Arrays.asList(mouse(60, 30, 0x800, 0)), mouseLines(1));

		scrollAt70x40(1f);
		// A wheel step first moves to the scroll point, then sends 0x200 | 20; a positive 20 stays
		// unchanged under the 0x1ff mask.
		assertEquals(Arrays.asList(mouse(70, 40, 0x800, 0), mouse(70, 40, 0x200 | 20, 0)), mouseLines(2));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The shadow gives the back key a device with SOURCE_MOUSE, which is what turns it into a
		// button press rather than a back action.
		shadowOf(back).setDevice(new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_MOUSE).build());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The press comes at the last mouse position, (70, 40), and only its down line is awaited.
		assertEquals(Arrays.asList(mouse(70, 40, 0x2000, 1)), mouseLines(1));
	}

	@Test
	public void halfAWheelStepOfASmoothScrollMouseScrollsHalfAsFar() throws Exception {
		scrollAt70x40(0.5f);
		// Half a step gives 10, half of the 20 for a full step, so fractional steps are scaled
		// rather than rounded to whole steps.
		assertEquals(Arrays.asList(mouse(70, 40, 0x800, 0), mouse(70, 40, 0x200 | 10, 0)), mouseLines(2));
	}

	@Test
	public void theCrosshairKeepsItsCentreAsHotspotWhenRedrawn() {
		PointerCursorRenderer cursor = new PointerCursorRenderer(app);
		List<String> hotspots = new ArrayList<String>();
		// The listener records each hotspot as "x,y"; entries 0 and 1 compare the hotspot after
		// setPointer with the one after redraw.
		cursor.setListener((bitmap, x, y) -> hotspots.add(x + "," + y));
		cursor.setPointer(-1, null);
		cursor.redraw();
		assertEquals(hotspots.get(0), hotspots.get(1));
	}

	@Test
	public void theClipboardGoesOverOnPauseAndResume() throws Exception {
		RemoteSession session = activity.session;
		// Spaces travel as '+', so the text arrives as "from the server".
		server.send("CLIPBOARD from+the+server");
		// waitFor repeats the check until it holds, so the test does not race the handling of the
		// incoming line.
		waitFor(() -> "from the server".equals(session.connection.getClipboardContent(0)));
		// Pausing the activity is what copies the session's clipboard into the local
		// ClipboardManager.
		controller.pause();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor(() -> clipboard.getText() != null && "from the server".equals(clipboard.getText().toString()));

		clipboard.setText("local text");
		// Resuming sends the local text, with its space as '+'; the 1000 ms idle gives that send
		// time before the line is awaited.
		controller.resume();
		idleFor(1000);
		assertEquals("CLIPBOARD local+text", server.next("CLIPBOARD"));
	}
}
