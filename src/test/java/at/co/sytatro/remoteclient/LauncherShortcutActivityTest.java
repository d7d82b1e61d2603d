/*
 * Checks LauncherShortcutActivity, which lists bookmarks for ACTION_CREATE_SHORTCUT and returns a
 * launcher shortcut for the chosen one. The first test walks through the list click, the label
 * dialog and the result intent. The second checks that the list position survives recreation.
 */
package at.co.sytatro.remoteclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RemoteClientTestRunner.class)
public class LauncherShortcutActivityTest {

	@Test
	public void theLauncherGetsAShortcutOfTheChosenBookmarkUnderTheLabelTyped() {
		Application app = RuntimeEnvironment.getApplication();
		Bookmark testserver = (Bookmark) ((BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class))
				.getAll().get(0);
		Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(app, LauncherShortcutActivity.class);
		LauncherShortcutActivity activity = Robolectric.buildActivity(LauncherShortcutActivity.class, create).setup().get();
		// Idles the main looper so work posted during setup runs before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = activity.getListView();
		// A fresh application holds just the one bookmark, so it is row 0.
		assertEquals(1, list.getAdapter().getCount());
		// The click opens the label dialog, which is then picked up as the latest dialog.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// the label field of the dialog proposes the bookmark's label
		assertEquals(testserver.getDisplayLabel(), activity.labelInput.getText().toString());
		activity.labelInput.setText("My server");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals("My server", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// The shortcut carries ACTION_MAIN, BookmarkActivity and bookmark.id, the same form as the
		// intent BookmarkActivityTest sends in its launcher shortcut test.
		assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
		assertEquals(BookmarkActivity.class.getName(), shortcut.getComponent().getClassName());
		assertEquals(testserver.getId(), shortcut.getStringExtra("bookmark.id"));
	}

	@Test
	public void theListKeepsItsScrollPositionAfterRotation() {
		BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
		// Thirty extra rows make the list long enough for position 20 to be the first visible one.
		for (int i = 0; i < 30; i++) {
			store.createBookmark().setHostname("host" + i + ".example");
		}
		Intent create = new Intent(Intent.ACTION_CREATE_SHORTCUT)
				.setClass(RuntimeEnvironment.getApplication(), LauncherShortcutActivity.class);
		ActivityController<LauncherShortcutActivity> controller = Robolectric
				.buildActivity(LauncherShortcutActivity.class, create).setup();
		controller.get().getListView().setSelection(20);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, controller.get().getListView().getFirstVisiblePosition());

		// recreate destroys and rebuilds the activity as a rotation does, saving and restoring its
		// state.
		LauncherShortcutActivity rotated = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(20, rotated.getListView().getFirstVisiblePosition());
	}
}
