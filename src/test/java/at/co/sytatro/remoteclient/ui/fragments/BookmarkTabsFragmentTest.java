/*
 * Robolectric tests drive the home screen's bookmark tabs through their list pages, selection
 * mode, search and favourites page. Setup adds one bookmark to the shared store, launches
 * HomeActivity and takes the tabs fragment from the content frame. The helpers act on whichever
 * page the pager currently shows, and each runs the main looper afterwards so that posted work is
 * done before the next assertion. Started activities are read from the application shadow and
 * confirmations from ShadowDialog. The counts asserted below expect two bookmarks at first: this
 * one and one whose host matches testserver.example.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.ListView;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.ui.activities.EditBookmarkActivity;
import at.co.sytatro.remoteclient.ui.activities.HomeActivity;

import com.actionbarsherlock.widget.SearchView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RemoteClientTestRunner.class)
public class BookmarkTabsFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity reads this same store instance, so bookmarks created or deleted here show up in
	 * its lists.
	 */
	private final BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
	private HomeActivity home;
	private BookmarkTabsFragment tabs;

	@Before
	public void launch() {
		// Created before the activity starts, so the first list layout already holds it.
		Bookmark office = store.createBookmark();
		office.setLabel("Office");
		office.setHostname("office.example");
		// Started with the launcher intent, as the system would start it from the home screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
		// Fragment transactions commit on the looper, so the lookup below finds the fragment only
		// after this.
		idle();
		tabs = (BookmarkTabsFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static void idle() {
		// Advances the virtual clock by 500 ms and runs every task due in that time, delayed ones
		// included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The list filters on its own thread: runs the main looper until the list holds count rows (at most 5 s). */
	private static int awaitCount(ListView list, int count) throws InterruptedException {
		// At most 50 rounds of 100 ms real sleep plus an idle, about 5 s. The real count is
		// returned rather than asserted here, so a timeout shows the wrong number in the caller's
		// assertEquals.
		for (int i = 0; i < 50 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(100);
			idle();
		}
		return list.getAdapter().getCount();
	}

	/** The options menu as the action bar holds it. */
	private static Menu actionBarMenu(View view) {
		// Depth-first search of the view tree; the first ActionMenuView found supplies the menu.
		if (view instanceof ActionMenuView) {
			return ((ActionMenuView) view).getMenu();
		}
		// The instanceof check runs in the loop condition, so a leaf view ends the loop at once
		// and the method returns null for it.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Menu menu = actionBarMenu(((ViewGroup) view).getChildAt(i));
			if (menu != null) {
				return menu;
			}
		}
		return null;
	}

	private ExtendedSherlockListFragment page() {
		// Reads the pager adapter's current fragment, so the result changes when another tab is
		// shown.
		return (ExtendedSherlockListFragment) tabs.pagerAdapter.getCurrentFragment();
	}

	/** Long-presses the row at position: the list starts the selection mode. */
	private void select(int position) {
		ListView list = page().getListView();
		// Calls the listener directly instead of simulating a gesture; the position is passed as
		// the row id too.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	private void selectAlso(int position) {
		ListView list = page().getListView();
		// While selection mode is active, a plain item click adds the row to the selection instead
		// of opening it.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	private void act(int item) {
		// The assert shows that the action-mode menu handled the item; actionMode is null unless a
		// row was long-pressed first.
		assertTrue(page().actionMode.getMenu().performIdentifierAction(item, 0));
		idle();
	}

	private String labelAt(int position) {
		// Reads from the adapter, so the label follows the current filter and page rather than the
		// store's order.
		return ((Bookmark) page().getListView().getAdapter().getItem(position)).getDisplayLabel();
	}

	private String idAt(int position) {
		return ((Bookmark) page().getListView().getAdapter().getItem(position)).getId();
	}

	private static AlertDialog confirmation() {
		// The latest dialog shown anywhere in the app; callers take it right after the action that
		// opens the confirmation.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private Intent next() {
		// Each call takes the intent off the shadow's queue, so repeated calls return successive
		// intents and null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void editFromTheRowAndFromTheSelectionAndAddFromTheMenuOpenTheEditor() {
		page().getListView().getChildAt(0).findViewById(android.R.id.edit).performClick();
		Intent edit = next();
		assertEquals(EditBookmarkActivity.class.getName(), edit.getComponent().getClassName());
		// The action extra is 2 for editing an existing bookmark here and 1 for adding one below.
		assertEquals(2, edit.getIntExtra("action", 0));
		assertEquals(idAt(0), edit.getStringExtra("model.id"));

		select(1);
		act(R.id.menu_edit);
		assertEquals(idAt(1), next().getStringExtra("model.id"));
		// Edit from the selection also ends selection mode.
		assertEquals(null, page().actionMode);

		assertTrue(shadowOf(home).clickMenuItem(R.id.menu_add_bookmark));
		Intent add = next();
		assertEquals(EditBookmarkActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(1, add.getIntExtra("action", 0));
		// Adding creates the bookmark in the store before the editor opens, so its id is already
		// known.
		assertTrue(store.contains(add.getStringExtra("model.id")));
	}

	@Test
	public void theNoCredentialsButtonOfARecycledRowConnectsItsNewBookmark() {
		ListView list = page().getListView();
		View row = list.getChildAt(0);
		// The first two clicks expand and collapse row 0. getView then rebinds the same row view
		// to position 1, and the third click expands it for that bookmark.
		row.findViewById(R.id.expand).performClick();
		row.findViewById(R.id.expand).performClick();
		// the row is reused for the second bookmark and expanded there
		list.getAdapter().getView(1, row, list);
		row.findViewById(R.id.expand).performClick();
		((ViewGroup) row.findViewById(R.id.credentials_list)).getChildAt(1).performClick();
		idle();

		// The dialog fragment must carry the id of the bookmark the row was rebound to, not of the
		// one it first showed.
		Fragment nag = home.getSupportFragmentManager().findFragmentByTag("dialog");
		assertEquals(idAt(1), nag.getArguments().getString("bookmark_id"));
	}

	@Test
	public void searchFiltersByLabelAndHostAlsoNewBookmarksAndCollapseClearsIt() throws Exception {
		ListView list = page().getListView();
		// The search item is looked up in the menu that the action bar view holds, not through the
		// activity.
		MenuItem search = actionBarMenu(home.getWindow().getDecorView()).findItem(R.id.menu_search_bookmark);
		search.expandActionView();
		// the native action bar holds the search view in a wrapper
		SearchView view = (SearchView) ((ViewGroup) search.getActionView()).getChildAt(0);

		// The upper-case query still matches "Office", so matching ignores case.
		view.setQuery("OFFICE", false);
		assertEquals(1, awaitCount(list, 1));
		assertEquals("Office", labelAt(0));
		// A host name query matches the other bookmark, so the filter also looks at hosts.
		view.setQuery("testserver.example", false);
		assertEquals(1, awaitCount(list, 1));
		// a bookmark added meanwhile shows only when it matches the search
		Bookmark other = store.createBookmark();
		other.setHostname("other.example");
		idle();
		// The new bookmark's host does not match, so the filtered list stays at one row.
		assertEquals(1, awaitCount(list, 1));

		search.collapseActionView();
		// Collapsing clears the filter: the two bookmarks from the start plus the one added during
		// the search.
		assertEquals(3, awaitCount(list, 3));
	}

	@Test
	public void selectionModeDuplicatesAndDeletesOnlyWhenConfirmed() {
		select(0);
		selectAlso(1);
		// With two rows selected, Edit is hidden, since it acts on a single bookmark.
		assertEquals(false, page().actionMode.getMenu().findItem(R.id.menu_edit).isVisible());
		act(R.id.menu_duplicate);
		// Two selected bookmarks plus a copy of each gives 4.
		assertEquals(4, store.getAll().size());
		assertEquals(null, page().actionMode);

		select(0);
		act(R.id.menu_delete);
		// Cancelling keeps every bookmark but still ends selection mode.
		confirmation().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(4, store.getAll().size());
		assertEquals(null, page().actionMode);

		// Taken before deleting, because row 0 shows another bookmark afterwards.
		String deleted = idAt(0);
		select(0);
		act(R.id.menu_delete);
		confirmation().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(3, store.getAll().size());
		// The list drops the row as soon as the store does.
		assertEquals(3, page().getListView().getAdapter().getCount());
		assertFalse(store.contains(deleted));
	}

	@Test
	public void favouritesShowOnTheirPageAndLeaveItByUnfavourite() {
		select(0);
		act(R.id.menu_favourite);
		String favourite = labelAt(0);

		// the pager's title strip shows both pages; a tap on "Favourites" opens that page
		ViewGroup strip = (ViewGroup) ((ViewGroup) tabs.getView().findViewById(R.id.pager)).getChildAt(0);
		// The titles are joined with "|" after each one, so the leading bar in the check below
		// means some child, even one with empty text, stands before "Bookmarks".
		String titles = "";
		for (int i = 0; i < strip.getChildCount(); i++) {
			titles += ((TextView) strip.getChildAt(i)).getText() + "|";
		}
		assertTrue(titles, titles.contains("|Bookmarks|Favourites|"));
		for (int i = 0; i < strip.getChildCount(); i++) {
			if ("Favourites".equals(((TextView) strip.getChildAt(i)).getText().toString())) {
				// Clicks every strip child whose text is exactly "Favourites".
				strip.getChildAt(i).performClick();
			}
		}
		idle();
		assertTrue(page() instanceof FavouriteListFragment);
		// Only the bookmark marked above is on the favourites page.
		assertEquals(1, page().getListView().getAdapter().getCount());
		assertEquals(favourite, labelAt(0));

		select(0);
		act(R.id.menu_unfavourite);
		// Unfavouriting removes the row from the favourites page at once.
		assertEquals(0, page().getListView().getAdapter().getCount());
	}
}
