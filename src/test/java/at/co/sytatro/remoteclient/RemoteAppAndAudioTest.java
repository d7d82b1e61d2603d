/*
 * Runs RemoteApp and sound scenarios against LoopbackServer: each test stores settings in a new
 * bookmark and starts the session through startActive, then sends protocol lines with send and
 * checks the client's replies with next or the buffers handed to ShadowAudioTrack. The click
 * helper finds a view by its text inside popups and dialogs, so the tests act as a user would. The
 * audio tests register a listener that copies every written buffer and remove it in finally,
 * because the listener is registered statically and would otherwise outlive the test.
 */
package at.co.sytatro.remoteclient;

import static at.co.sytatro.remoteclient.LoopbackServer.idleFor;
import static at.co.sytatro.remoteclient.LoopbackServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.protocols.rdp.RdpConnectionCallback.ProtocolState;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkItem;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * RemoteApp (job 7) and the server's sound (job 8) in a session started from LoginActivity.
 */
@RunWith(RemoteClientTestRunner.class)
public class RemoteAppAndAudioTest {

	@Test
	public void remoteAppStartsItsProgramActivatesWindowsLaunchesAppsAndIdles() throws Exception {
		try (LoopbackServer server = new LoopbackServer()) {
			Bookmark bookmark = LoopbackServer.bookmark(server.port());
			// An idle timeout of 1 lets the idle dialog appear after just over 1 s of looper time,
			// which idleFor(1100) reaches below.
			bookmark.getPreferences().edit().putBoolean("advanced.remote.rail", true)
					.putString("advanced.remote.program", "notepad.exe").putString("advanced.remote.args", "/a")
					.putString("advanced.remote.workingdir", "C:\\Work").putInt("advanced.rail.idle_timeout", 1).commit();
			// The app list is stored through setCredentials; the item's label Calc is what the
			// popup shows and what the test clicks.
			bookmark.setCredentials(Arrays.asList(new BookmarkItem("Calc", "calc.exe", "-x", "C:\\Tools")));
			SessionActivity activity = server.startActive(bookmark).get();
			// Fields are URL-encoded, so C:\Work becomes C%3A%5CWork and /a becomes %2Fa; the line
			// carries program, working directory, arguments and idle timeout, in that order.
			assertEquals("PROGRAM notepad.exe C%3A%5CWork %2Fa 1", server.next("PROGRAM"));

			// The title arrives with + for spaces and is shown decoded as Untitled - Notepad.
			server.send("WINDOW 4 Untitled+-+Notepad");
			waitFor(() -> activity.session.railWindows.size() == 1);
			activity.utilityBar.onRelease(-7);
			click(activity.leftRailPopup.getContentView(), "Untitled - Notepad");
			// ACTIVATE carries the window id that the WINDOW line announced.
			assertEquals("ACTIVATE 4", server.next("ACTIVATE"));

			activity.utilityBar.onRelease(-8);
			click(activity.rightRailPopup.getContentView(), "Calc");
			assertEquals("LAUNCH calc.exe C%3A%5CTools -x", server.next("LAUNCH"));

			server.send("CLOSEWINDOW 4");
			waitFor(() -> activity.session.railWindows.isEmpty());
			// Once the last window is closed, 1.1 s of looper time passes the 1 s idle timeout, so
			// the idle dialog is showing.
			idleFor(1100);
			Dialog idle = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_idle")).getDialog();
			assertTrue(idle.isShowing());
			// Clicks the clickable ancestor of the message text; the activity then finishes and
			// the session ends disconnected.
			click(idle.getWindow().getDecorView(), activity.getString(R.string.idle_dialog_message));
			waitFor(activity::isFinishing);
			assertEquals(ProtocolState.Disconnected, sessionState(bookmark));
		}
	}

	private static ProtocolState sessionState(Bookmark bookmark) {
		// Looks the session up by bookmark, so it still works after the activity has finished.
		return ((SessionManager) AppConfig.getInstance().getInstance(SessionManager.class)).getSession(bookmark).getState();
	}

	/** Clicks the list row or the clickable view that shows text. */
	private static void click(View root, String text) {
		// Rows are built from the adapter instead of being read from laid-out children, so items
		// of a popup list that was never laid out can still be matched and clicked.
		if (root instanceof ListView) {
			ListView list = (ListView) root;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				View item = list.getAdapter().getView(i, null, list);
				if (text.equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
					list.performItemClick(item, i, i);
					return;
				}
			}
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			View clickable = root;
			// Climbs from the matching text to its nearest clickable ancestor and clicks that.
			while (!clickable.isClickable()) {
				clickable = (View) clickable.getParent();
			}
			clickable.performClick();
			return;
		}
		// Recurses into every child without stopping after a match, so every matching view in the
		// tree is clicked.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				click(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** A session of a new bookmark with the sound setting's value. */
	private static SessionActivity startWithSound(LoopbackServer server, String sound) throws Exception {
		Bookmark bookmark = LoopbackServer.bookmark(server.port());
		bookmark.getPreferences().edit().putString("advanced.connection.sound", sound).commit();
		return server.startActive(bookmark).get();
	}

	@Test
	public void serverSoundInALawAndMuLawIsPlayedAs16BitPcm() throws Exception {
		List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
		// Each written buffer is copied into a thread-safe list, because the list is filled while
		// the test thread reads it.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data.clone());
		ShadowAudioTrack.addAudioDataListener(listener);
		try (LoopbackServer server = new LoopbackServer()) {
			// "1": play on this device
			startWithSound(server, "1");
			// A format line comes before each sound line; changing it between the two sounds
			// checks that the second buffer is decoded with the new format.
			server.send("SOUNDFORMAT 6 1 8000 8000 1 8");
			server.send("SOUND 1 100 " + Base64.getEncoder().encodeToString(new byte[] { (byte) 0xd5, 0x55 }));
			// The client acknowledges each sound by echoing its two numbers.
			assertEquals("SOUNDPLAYED 1 100", server.next("SOUNDPLAYED"));
			waitFor(() -> played.size() == 1);
			server.send("SOUNDFORMAT 7 1 8000 8000 1 8");
			server.send("SOUND 2 200 " + Base64.getEncoder().encodeToString(new byte[] { 0x00, (byte) 0x80 }));
			assertEquals("SOUNDPLAYED 2 200", server.next("SOUNDPLAYED"));
			waitFor(() -> played.size() == 2);

			// A-law 0xd5 and 0x55 are +8 and -8; µ-law 0x00 and 0x80 are -32124 and +32124 (little endian)
			assertArrayEquals(new byte[] { 8, 0, -8, -1 }, played.get(0));
			// Samples are 16-bit little endian, so +8 is 8,0 and -8 (0xfff8) is -8,-1; 32124 is
			// 0x7d7c, and -32124 is 0x8284, sent as 0x84,0x82.
			assertArrayEquals(new byte[] { (byte) 0x84, (byte) 0x82, 0x7c, 0x7d }, played.get(1));
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	@Test
	public void withDoNotPlayNoSoundIsPlayed() throws Exception {
		List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data.clone());
		ShadowAudioTrack.addAudioDataListener(listener);
		try (LoopbackServer server = new LoopbackServer()) {
			SessionActivity activity = startWithSound(server, "0");
			server.send("SOUNDFORMAT 6 1 8000 8000 1 8");
			server.send("SOUND 1 100 " + Base64.getEncoder().encodeToString(new byte[] { (byte) 0xd5, 0x55 }));
			// a line after the sound, handled once the sound was
			server.send("WINDOW 4 Notepad");
			waitFor(() -> activity.session.railWindows.size() == 1);
			// Another 300 ms of real time gives a late audio write the chance to show up before
			// the test asserts that nothing was played.
			Thread.sleep(300);
			assertTrue(played.isEmpty());
			// Reads the queue directly instead of calling next, so nothing waits: with sound off,
			// no acknowledgement may have been sent.
			assertFalse(server.lines.contains("SOUNDPLAYED 1 100"));
		} finally {
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}
}
