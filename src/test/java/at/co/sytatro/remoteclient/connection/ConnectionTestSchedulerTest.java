/*
 * Tests ConnectionTestScheduler in two ways. End to end, through HomeActivity, it polls each
 * bookmark row's status icon while real tests run against an open port, a closed port and a
 * gateway bookmark on 127.0.0.1. In isolation, heldScheduler() builds a scheduler whose executor
 * only records runnables, so a test decides when each one ends and can count how many were handed
 * over. Results reach the test through a private Otto Bus. JUnit makes one instance per test
 * method, so the started and results lists start empty in every test.
 */
package at.co.sytatro.remoteclient.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.NetworkStatus;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.ConnectionData;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Connection tests of the bookmarks that the home screen shows, against ports on 127.0.0.1.
 */
@RunWith(RemoteClientTestRunner.class)
public class ConnectionTestSchedulerTest {

	/**
	 * The injected store, which HomeActivity also uses, so bookmarks made here appear on the home
	 * screen.
	 */
	private final BookmarkStore bookmarks = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);

	private final List<Runnable> started = new ArrayList<Runnable>();
	private final List<ConnectionTestResultEvent> results = new ArrayList<ConnectionTestResultEvent>();

	/** A scheduler whose executor holds the tests back in started; results are collected. */
	private ConnectionTestScheduler heldScheduler() {
		// execute only records the command, so the pool's thread never runs anything.
		// started.size() is the number of tests the scheduler has handed out.
		ExecutorService held = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()) {
			@Override
			public void execute(Runnable command) {
				started.add(command);
			}
		};
		// A Bus of its own rather than the injector's, so only this scheduler's results are
		// collected.
		Bus bus = new Bus();
		bus.register(new Object() {
			@Subscribe
			public void onResult(ConnectionTestResultEvent event) {
				results.add(event);
			}
		});
		return new ConnectionTestScheduler(bus, held);
	}

	private Bookmark bookmark(String label, int port) {
		Bookmark bookmark = bookmarks.createBookmark();
		new BookmarkEditor(bookmark).setLabel(label).setHostname("127.0.0.1").setPort(port).save();
		return bookmark;
	}

	/**
	 * Searches the view tree depth first for a TextView whose text equals the label. It returns
	 * null when no row shows that label, and shown() then fails with a NullPointerException.
	 */
	private static ImageView statusIcon(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
			// The status icon is looked up under the text view's grandparent, the row that also
			// holds the label.
			return (ImageView) ((View) view.getParent().getParent()).findViewById(android.R.id.icon1);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ImageView found = statusIcon(((ViewGroup) view).getChildAt(i), label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int shown(HomeActivity home, String label) {
		// Compares icons by the resource id the drawable was created from, the same ids
		// NetworkStatus.getIconRes() returns.
		return shadowOf(statusIcon(home.getWindow().getDecorView(), label).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachShownBookmarkShowsWhetherItsHostAnswers() throws Exception {
		// Ids are gathered first and then removed together, so that the home screen shows only the
		// three bookmarks made below.
		List<String> old = new ArrayList<String>();
		for (Bookmark bookmark : bookmarks.getAll()) {
			old.add(bookmark.getId());
		}
		bookmarks.removeAll(old);
		// Port 0 lets the system pick a free port. Connections complete through the backlog of 5
		// even though accept() is never called.
		try (ServerSocket open = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			int closed;
			// This socket is closed as soon as its port is read, so connecting to that port should
			// be refused.
			try (ServerSocket gone = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
				closed = gone.getLocalPort();
			}
			bookmark("Answers", open.getLocalPort());
			bookmark("Closed", closed);
			Gateway gateway = ((GatewayStore) AppConfig.getInstance().getInstance(GatewayStore.class))
					.put(new GatewayBuilder().setHost("127.0.0.1").setPort(open.getLocalPort()).build());
			// The gateway id is set on the saved bookmark; as in the held tests, no connection is
			// tried through a gateway, so its row ends as DISABLED.
			bookmark("Via gateway", open.getLocalPort()).setGatewayId(gateway.id);

			ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
			HomeActivity home = controller.get();
			// A 15 s deadline, checked on each pass of the loop.
			long end = System.currentTimeMillis() + 15000;
			// Polls while any row still shows RUNNING, or while Answers still shows DISABLED, a
			// state it has to leave for a success icon.
			while (shown(home, "Answers") == NetworkStatus.RUNNING.getIconRes() || shown(home, "Closed") == NetworkStatus.RUNNING.getIconRes()
					|| shown(home, "Via gateway") == NetworkStatus.RUNNING.getIconRes() || shown(home, "Answers") == NetworkStatus.DISABLED.getIconRes()) {
				assertTrue("tests did not finish", System.currentTimeMillis() < end);
				// The sleep gives the worker threads time to finish; idleFor then delivers their
				// results to the main-thread UI.
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			// Either success icon is accepted, because which one shows depends on the network type
			// reported.
			assertTrue(shown(home, "Answers") == NetworkStatus.SUCCESS_WIFI.getIconRes()
					|| shown(home, "Answers") == NetworkStatus.SUCCESS_3G.getIconRes());
			assertEquals(NetworkStatus.ERROR.getIconRes(), shown(home, "Closed"));
			assertEquals(NetworkStatus.DISABLED.getIconRes(), shown(home, "Via gateway"));
			// The activity is taken through to destroy before the server socket closes.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void atMostThreeTestsRunAtOnceAndEachEndStartsTheNext() {
		// the executor holds the tests back; each is run by hand
		ConnectionTestScheduler scheduler = heldScheduler();
		// acquire comes before enqueue; after release, as tested below, nothing more starts and no
		// results are delivered.
		scheduler.acquire();
		// Five tests are queued, but only three are handed to the executor; the other two wait for
		// a free slot.
		for (int i = 0; i < 5; i++) {
			// through a gateway: no connection is tried
			scheduler.enqueue(new ConnectionData("rdp.invalid", 3389 + i, "gw.invalid", 443, 1, null));
		}
		assertEquals(3, started.size());
		// Ending the first test frees a slot. Idling the main looper lets the scheduler start the
		// fourth test and post the first result.
		started.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, started.size());
		assertEquals(1, results.size());
		// A gateway connection gives a REASON_DISABLED result without any network traffic.
		assertEquals(RdpConnectionTestResult.REASON_DISABLED, results.get(0).result.errorReason);

		// after release, results and ends are dropped and nothing more starts
		scheduler.release();
		// A held test that ends after release posts no result and starts no further test, so both
		// counts stay as they were.
		started.get(1).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, started.size());
		assertEquals(1, results.size());
	}

	@Test
	public void testsFromBeforeAReleaseKeepTheirSlotsAfterTheNextAcquireAndLoseTheirResults() {
		ConnectionTestScheduler scheduler = heldScheduler();
		scheduler.acquire();
		for (int i = 0; i < 3; i++) {
			scheduler.enqueue(new ConnectionData("rdp.invalid", 3389 + i, "gw.invalid", 443, 1, null));
		}
		// Releasing and acquiring again while the three held tests from the first acquire still
		// occupy every slot.
		scheduler.release();
		scheduler.acquire();
		for (int i = 0; i < 3; i++) {
			// These three are queued but not handed out, since all three slots are still taken.
			scheduler.enqueue(new ConnectionData("rdp.invalid", 3400 + i, "gw.invalid", 443, 1, null));
		}
		// the three earlier tests still run
		assertEquals(3, started.size());
		// Ending an earlier test frees its slot for a new one (4 started), but its own result is
		// dropped because it was started before the release.
		started.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, started.size());
		assertEquals(0, results.size());
	}
}
