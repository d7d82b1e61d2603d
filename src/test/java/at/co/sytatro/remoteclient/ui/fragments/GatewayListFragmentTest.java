/*
 * Tests of the gateways page of the home screen and of the gateway editor. gatewayPage builds
 * HomeActivity once per test, selects the gateways page and looks up the GatewayListFragment among
 * the attached fragments; edit takes the editor intent that the home screen started, fills one
 * field and taps Done. The gateway and bookmark stores come from AppConfig and are shared with the
 * UI, so entries put into them here show in the list, and the effects of UI actions are checked by
 * reading the stores back. stop tears the home activity down after each test.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.ui.activities.EditGatewayActivity;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The gateways page of the home screen and the gateway editor.
 */
@RunWith(RemoteClientTestRunner.class)
public class GatewayListFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final GatewayStore gateways = (GatewayStore) AppConfig.getInstance().getInstance(GatewayStore.class);
	private final BookmarkStore bookmarks = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	private ActivityController<HomeActivity> home;

	@After
	public void stop() {
		// Runs the activity through its remaining lifecycle so that nothing of it carries into the
		// next test.
		home.pause().stop().destroy();
	}

	private static void idle() {
		// the usage labels come from an AsyncTask
		ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private GatewayListFragment gatewayPage() {
		if (home == null) {
			// Built on the first call, so a test can fill the stores before the screen exists;
			// later calls reuse the same activity.
			home = Robolectric.buildActivity(HomeActivity.class).setup();
		}
		// Position 2 is the gateways page; it is selected on every call and the looper is idled so
		// the page's fragment is attached before the search.
		home.get().setSelectedPosition(2);
		idle();
		for (Fragment fragment : home.get().getSupportFragmentManager().getFragments()) {
			if (fragment instanceof GatewayListFragment) {
				return (GatewayListFragment) fragment;
			}
		}
		throw new AssertionError("no gateway list");
	}

	private String subtitle(ListView list, int position) {
		// The subtitle is the row's text2 view.
		return ((TextView) list.getChildAt(position).findViewById(android.R.id.text2)).getText().toString();
	}

	/** Fills the editor that the home screen started and taps Done. */
	private void edit(int id, String text) {
		// Takes the intent off the shadow's queue, so each call consumes the next started
		// activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(EditGatewayActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<EditGatewayActivity> editor = Robolectric.buildActivity(EditGatewayActivity.class, intent).setup();
		idle();
		((EditText) editor.get().findViewById(id)).setText(text);
		editor.get().findViewById(R.id.action_done).performClick();
		// Done finishes the editor only when it accepted the input, so this shows the save went
		// through.
		assertTrue(editor.get().isFinishing());
		// The editor is torn down and the looper idled so the home screen can refresh its list
		// before the next lookup.
		editor.pause().stop().destroy();
		idle();
	}

	@Test
	public void addEditAndListGatewaysWithTheBookmarksThatUseThem() {
		// put returns the stored gateway, whose id the bookmark refers to below.
		Gateway used = gateways.put(new GatewayBuilder().setHost("gw1.example").build());
		Bookmark office = bookmarks.createBookmark();
		office.setLabel("Office");
		office.setGatewayId(used.id);
		ListView list = gatewayPage().getListView();
		assertEquals(1, list.getCount());
		// The subtitle is the used_gateway_start text, a space and the labels of the bookmarks
		// using the gateway.
		assertEquals(app.getString(R.string.used_gateway_start) + " Office", subtitle(list, 0));

		shadowOf(home.get()).clickMenuItem(R.id.menu_add_gateway);
		edit(R.id.host, "gw2.example");
		assertEquals(2, gateways.getAll().size());
		// The new gateway comes second in getAll.
		Gateway added = gateways.getAll().get(1);
		assertEquals("gw2.example", added.host);

		// The page is looked up again after the editor, then the list is read from it.
		list = gatewayPage().getListView();
		assertEquals(2, list.getCount());
		assertEquals(app.getString(R.string.unused_gateway), subtitle(list, 1));
		// Tapping a row opens the editor for that row's gateway.
		list.performItemClick(list.getChildAt(1), 1, 1);
		edit(R.id.label, "Branch");
		assertEquals("Branch", gateways.read(added.id).label);
		// Editing only the label leaves the host as it was.
		assertEquals("gw2.example", gateways.read(added.id).host);

		// the bookmark still finds its gateway by the id it keeps
		assertEquals("gw1.example", gateways.read(((Bookmark) bookmarks.read(office.getId())).getGatewayId()).host);
	}

	@Test
	public void duplicateAndDeleteSelectedGatewaysAfterConfirmation() {
		Gateway first = gateways.put(new GatewayBuilder().setHost("gw1.example").build());
		GatewayListFragment page = gatewayPage();
		ListView list = page.getListView();
		// The long press starts selection mode, which sets actionMode for the menu calls below.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		page.actionMode.getMenu().performIdentifierAction(R.id.menu_duplicate, 0);
		idle();
		assertEquals(2, gateways.getAll().size());
		// The copy is appended after the original and has its host.
		assertEquals("gw1.example", gateways.getAll().get(1).host);

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		page.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		idle();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Cancelling the confirmation keeps the gateway.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(gateways.contains(first.id));

		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		page.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Row 0 is still the original, since the copy was appended, so the original is the one
		// deleted.
		assertFalse(gateways.contains(first.id));
		assertEquals(1, gateways.getAll().size());
		// The list drops the row after the confirmed delete.
		assertEquals(1, page.getListView().getCount());
	}
}
