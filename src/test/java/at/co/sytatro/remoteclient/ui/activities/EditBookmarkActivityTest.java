/*
 * Drives EditBookmarkActivity through its add and edit intents and checks the bookmark after Done,
 * Cancel or Back. It types into the connection page and switches pages through the action bar's
 * navigation list or the two-pane side list. It also uses the custom resolution dialog and the
 * credential rows. The assertions read the Bookmark instance that was handed in, so whatever the
 * screen saves must reach that same object. idle() runs after setup, after every page switch and
 * after every selection, so that posted work has run before views are read.
 */
package at.co.sytatro.remoteclient.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.gateway.GatewayStore;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RemoteClientTestRunner.class)
public class EditBookmarkActivityTest {

	/**
	 * The application context, used to build the intents and to look up the expected toast
	 * strings.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);

	private ActivityController<EditBookmarkActivity> start(boolean add, Bookmark bookmark) {
		// Add mode and edit mode differ: in add mode, Cancel or an empty Done drops the bookmark
		// from the store.
		ActivityController<EditBookmarkActivity> controller = Robolectric.buildActivity(EditBookmarkActivity.class,
				add ? EditBookmarkActivity.createAddIntent(app, bookmark.getId())
						: EditBookmarkActivity.createEditIntent(app, bookmark.getId())).setup();
		idle();
		return controller;
	}

	private static void idle() {
		// Runs 500 ms of main-looper time, so that delayed callbacks also run, such as the fading
		// out of a removed credential row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** Clicks Done or Cancel in the action bar and lets the screen close. */
	private static void close(ActivityController<EditBookmarkActivity> controller, int button) {
		// Clicks Done or Cancel. The click must finish the activity, and the controller then runs
		// it to destroy so that any saving done in those steps is complete before the asserts.
		controller.get().findViewById(button).performClick();
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}

	/**
	 * Sets the text only; focus is not changed.
	 */
	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	@Test
	public void addTheConnectionPageWithGatewayAndDefaultPortAndDone() {
		// The gateway is stored before the screen is built, so the gateway spinner lists it.
		Gateway gateway = ((GatewayStore) AppConfig.getInstance().getInstance(GatewayStore.class))
				.put(new GatewayBuilder().setLabel("Gate").setHost("gw.example").setPort(443).build());
		Bookmark bookmark = store.createBookmark();
		ActivityController<EditBookmarkActivity> controller = start(true, bookmark);
		EditBookmarkActivity activity = controller.get();

		type(activity.getWindow().getDecorView(), R.id.label, "Office");
		type(activity.getWindow().getDecorView(), R.id.host, "office.example");
		// Port 1 is typed and then replaced by the default-port button; 3389 is expected below.
		type(activity.getWindow().getDecorView(), R.id.port, "1");
		activity.findViewById(R.id.default_port).performClick();
		Spinner gateways = (Spinner) activity.findViewById(R.id.gateway);
		// Two entries: the no-gateway placeholder at position 0 and the one stored gateway.
		assertEquals(2, gateways.getCount());
		assertEquals(activity.getString(R.string.edit_bm_gateway_no_gateway), ((Gateway) gateways.getItemAtPosition(0)).label);
		gateways.setSelection(1);
		((CheckBox) activity.findViewById(R.id.connection_test)).setChecked(false);
		// Done saves the bookmark and shows the saved toast.
		close(controller, R.id.action_done);

		assertTrue(store.contains(bookmark.getId()));
		assertEquals("Office", bookmark.getLabel());
		assertEquals("office.example", bookmark.getHostname());
		assertEquals(3389, bookmark.getPort());
		assertEquals(gateway.id, bookmark.getGatewayId());
		// The unchecked connection-test box is saved as off.
		assertFalse(bookmark.isConnectionTests());
		assertEquals(app.getString(R.string.edit_bm_toast_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelDropsANewBookmarkAndAnEmptyNewOneIsDropped() {
		Bookmark cancelled = store.createBookmark();
		ActivityController<EditBookmarkActivity> controller = start(true, cancelled);
		// Although a host was typed, Cancel in add mode removes the new bookmark.
		type(controller.get().getWindow().getDecorView(), R.id.host, "office.example");
		close(controller, R.id.action_cancel);
		assertFalse(store.contains(cancelled.getId()));
		assertEquals(app.getString(R.string.edit_bm_toast_cancelled), ShadowToast.getTextOfLatestToast());

		Bookmark empty = store.createBookmark();
		// With nothing typed, Done also drops the new bookmark, but shows a different toast.
		close(start(true, empty), R.id.action_done);
		assertFalse(store.contains(empty.getId()));
		assertEquals(app.getString(R.string.edit_bm_toast_empty_not_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editThePagesOfTheActionBarListAndSaveOnBack() throws Exception {
		// an .rdp file that leaves the sound at the remote computer
		Bookmark bookmark = store.importFromStream(new ByteArrayInputStream(
				"full address:s:office.example\r\naudiomode:i:1\r\n".getBytes("UTF-8")));
		// The imported bookmark is opened in edit mode.
		ActivityController<EditBookmarkActivity> controller = start(false, bookmark);
		EditBookmarkActivity activity = controller.get();
		// Five pages: connection 0, session UI 1, remote program 2, advanced 3 and 3G 4, as the
		// fragments used below show.
		assertEquals(5, activity.getSupportActionBar().getNavigationItemCount());

		activity.getSupportActionBar().setSelectedNavigationItem(2);
		idle();
		// The program is stored exactly as typed, "||calc".
		type(activity.remoteProgramFragment.getView(), R.id.program, "||calc");
		((CheckBox) activity.remoteProgramFragment.getView().findViewById(R.id.rail)).setChecked(true);
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		((CheckBox) activity.sessionUiFragment.getView().findViewById(R.id.swap_buttons)).setChecked(true);
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		idle();
		((CheckBox) activity.advancedFragment.getView().findViewById(R.id.console)).setChecked(true);
		Spinner sound = (Spinner) activity.advancedFragment.getView().findViewById(R.id.sound);
		// The imported audiomode setting shows as "Leave at remote computer".
		assertEquals("Leave at remote computer", ((TextView) sound.getSelectedView()).getText().toString());
		// Spinner position 2, "Do not play", is saved as sound 0, as asserted below, so the stored
		// value is not the position.
		sound.setSelection(2);
		idle();
		assertEquals("Do not play", ((TextView) sound.getSelectedView()).getText().toString());
		activity.getSupportActionBar().setSelectedNavigationItem(4);
		idle();
		View threeG = activity.threeGModeFragment.getView();
		// Resolution stays disabled until 3G mode is checked.
		assertFalse(threeG.findViewById(R.id.resolution).isEnabled());
		((CheckBox) threeG.findViewById(R.id.enable_3gmode)).setChecked(true);
		assertTrue(threeG.findViewById(R.id.resolution).isEnabled());
		// Only the selected page is visible; the remote program page is hidden.
		assertTrue(activity.threeGModeFragment.isVisible());
		assertFalse(activity.remoteProgramFragment.isVisible());

		// Back saves in edit mode; the lifecycle runs to destroy before the bookmark is read.
		activity.onBackPressed();
		controller.pause().stop().destroy();
		assertEquals("||calc", bookmark.getRemoteProgram());
		assertTrue(bookmark.isRail());
		assertTrue(bookmark.isSwapButtons());
		assertTrue(bookmark.isConsole());
		assertEquals(0, bookmark.getSound());
		assertTrue(bookmark.isThreeGEnabled());
		// The host from the imported file survives all the edits.
		assertEquals("office.example", bookmark.getHostname());
	}

	/**
	 * The sw600dp-land qualifiers give a wide landscape layout, which shows the side list of
	 * pages.
	 */
	@Test
	@Config(qualifiers = "sw600dp-land")
	public void twoPanesShowTheSideListOfPages() {
		Bookmark bookmark = store.createBookmark();
		EditBookmarkActivity activity = start(false, bookmark).get();
		// The side list holds the same five pages, and the connection page is shown first.
		ListView side = (ListView) activity.findViewById(android.R.id.list);
		assertEquals(5, side.getCount());
		assertTrue(activity.connectionFragment.isVisible());

		// Clicking position 3 shows the advanced page and hides the connection page.
		shadowOf(side).performItemClick(3);
		idle();
		assertTrue(activity.advancedFragment.isVisible());
		assertFalse(activity.connectionFragment.isVisible());
	}

	@Test
	public void theLastResolutionEntryOpensTheDialogWhoseOkNeedsValidNumbers() {
		Bookmark bookmark = store.createBookmark();
		ActivityController<EditBookmarkActivity> controller = start(false, bookmark);
		EditBookmarkActivity activity = controller.get();
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		idle();
		Spinner resolution = (Spinner) activity.sessionUiFragment.getView().findViewById(R.id.resolution);
		// Choosing the last resolution entry opens the custom-size dialog.
		resolution.setSelection(resolution.getCount() - 1);
		idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText width = (EditText) dialog.findViewById(R.id.width);
		EditText height = (EditText) dialog.findViewById(R.id.height);
		// With width 0 and height still empty, OK stays disabled; both fields need valid numbers.
		width.setText("0");
		assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		width.setText("1280");
		height.setText("720");
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
		// After OK, the chosen entry's text ends with "(1280x720)".
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(((String) resolution.getSelectedItem()).endsWith("(1280x720)"));

		close(controller, R.id.action_done);
		// The saved screen configuration is custom and resolves to 1280 by 720.
		assertTrue(bookmark.getScreenConfiguration().isCustom());
		assertEquals(1280, bookmark.getScreenConfiguration().getResolvedWidth());
		assertEquals(720, bookmark.getScreenConfiguration().getResolvedHeight());
	}

	@Test
	public void typingInTheLastCredentialRowAddsARowAndRemoveFadesARowOut() {
		Bookmark bookmark = store.createBookmark();
		// One saved credential plus a trailing blank row makes two rows.
		bookmark.getCredentialStore().addCredentials("old", "oldpw");
		ActivityController<EditBookmarkActivity> controller = start(false, bookmark);
		LinearLayout rows = (LinearLayout) controller.get().findViewById(R.id.credentials_container);
		assertEquals(2, rows.getChildCount());

		((EditText) rows.getChildAt(1).findViewWithTag("username")).setText("alice");
		((EditText) rows.getChildAt(1).findViewWithTag("password")).setText("secret");
		// Typing into the last, blank row adds another blank row. Its remove button is invisible,
		// so the trailing blank row cannot be removed.
		assertEquals(3, rows.getChildCount());
		assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.remove).getVisibility());

		// Removes the old row. idle() lets its fade-out finish before the row leaves the layout.
		rows.getChildAt(0).findViewById(R.id.remove).performClick();
		idle();
		assertEquals(2, rows.getChildCount());

		close(controller, R.id.action_done);
		// The trailing blank row is not saved; only alice remains, and she is current.
		assertEquals(1, bookmark.getCredentialStore().getAllCredentials().size());
		assertEquals("alice", bookmark.getCredentialStore().getCurrent().username);
		assertEquals("secret", bookmark.getCredentialStore().getCurrent().password);
	}
}
