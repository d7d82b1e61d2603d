/*
 * Keeps the ordered list of saved bookmarks and stores that order as a space-separated id list in
 * the preferences file named prefsName. Creating, removing and duplicating bookmarks end by
 * writing that list, which posts a BookmarksListChangedEvent on the bus. Stored bookmarks are
 * built with PreferencesChangeListener, which on label or hostname changes schedules
 * SortAndNotifyTask on the main-thread handler. getAll() runs a pending sort first. Temporary
 * bookmarks live only in a map, and imports are read into one first.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;

import at.co.sytatro.remoteclient.gateway.GatewayStore;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookmarkManager implements BookmarkStore {

	private final Context context;
	/**
	 * Order here is the order saved under "bookmarks.ids" and returned by getAll();
	 * package-visible so SortAndNotifyTask can sort it in place.
	 */
	ArrayList<Bookmark> bookmarks;
	/**
	 * Temporary bookmarks by id; they are never added to bookmarks or the id list.
	 */
	private final Map<String, Bookmark> tempConnections = new HashMap<>();
	/**
	 * Only increases, so temporary ids stay unique for this manager: the first is
	 * "temp_connection_1".
	 */
	private int tempCounter;

	final Handler handler;
	/**
	 * Set when a label or hostname edit has scheduled a sort. getAll() then sorts at once, so
	 * callers never get the list in its stale order.
	 */
	boolean pendingNotify;
	final GatewayStore gateways;
	final Bus bus;

	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferencesChangeListener(this);
	final Runnable sortTask = new SortAndNotifyTask(this);
	private final String prefsName;
	private final File sharedPrefsDir;

	public BookmarkManager(Context context, Bus bus, GatewayStore gateways, String prefsName) {
		this.context = context;
		this.gateways = gateways;
		handler = new Handler(context.getMainLooper());
		this.bus = bus;
		this.prefsName = prefsName;
		// Directory next to the app's files directory where deleteBookmarkPrefs looks for the
		// "<id>.xml" preferences file.
		this.sharedPrefsDir = new File(context.getFilesDir(), "../shared_prefs");
		bus.register(this);
        loadBookmarks();
	}

	public void addDebugBookmarks() {
		// dont make changes in release builds
		if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) return;

		for (int i = 0; i < 1; ++i) {
			addBookmark("debug_i" + i, "10.100.3.32", "3389", "WINTEST\\test", "<password>", true, 32);
			addBookmark("debug_h" + i, "10.100.2.33", "3391", "WINTEST\\test", "<password>", true, 24);
			addBookmark("debug_g" + i, "server1.example", "3391", "test", "<password>", true, 16);
			addBookmark("debug_f" + i, "server2.example", "3389", "WINTEST\\test1", "<password>", true, 24);
			addBookmark("debug_e" + i, "10.100.7.1", "3389", "WINTEST\\test", "<password>", true, 32);
			addBookmark("debug_b" + i, "10.100.3.137", "3389", "tester", "<password>", true, 32);
			addBookmark("debug_a" + i, "10.100.2.33", "3389", "WINTEST\\test", "<password>", true, 24);
			addBookmark("debug_d" + i, "server1.example", "3389", "test", "<password>", true, 16);
		}

		// addBookmark does not write the id list, so it is written once here after all additions.
		persistBookmarkIds();
	}

	public void addBookmark(String label, String hostname, String port, String username, String password, boolean sound,
			int depth) {
		// The label doubles as the bookmark id, so an existing bookmark with that id is removed
		// first and replaced.
		Bookmark old = findBookmark(label);
		if (old != null) {
			remove(old.getId());
		}

		final Bookmark bookmark = newBookmarkObject(label);
		bookmarks.add(0, bookmark);

		// Cleared first, so no earlier values remain; sound true is stored as "1", false as "2".
		bookmark.getPreferences().edit().clear()
				.putString("label", "")
				.putString("hostname", hostname)
				.putString("port", port)
				.putString("screen.resolution", "fittoscreen")
				.putString("screen.colors", depth + "")
				.putString("advanced.connection.sound", sound ? "1" : "2")
				.commit();

		String key = bookmark.getCredentialStore().addCredentials(username, password);
		bookmark.getCredentialStore().setCurrent(key);
	}

	@Override
	public Bookmark put(Bookmark bookmark) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bookmark update(Bookmark bookmark) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Bookmark createBookmark() {
		final Bookmark bookmark = newBookmarkObject(generateUniqueId());
		// Starts with empty preferences and is appended at the end, while createBookmarkFirst
		// inserts at index 0.
		bookmark.getPreferences().edit().clear().commit();
		bookmarks.add(bookmark);
		persistBookmarkIds();
		return bookmark;
	}

	@Override
	public Bookmark createBookmarkFirst() {
		final Bookmark bookmark = newBookmarkObject(generateUniqueId());
		bookmark.getPreferences().edit().clear().commit();
		bookmarks.add(0, bookmark);
		persistBookmarkIds();
		return bookmark;
	}

	@Override
	public Bookmark read(String bookmarkId) {
		Bookmark bookmark;
		// Temporary ids are looked up only in the map and give null when unknown; any other
		// unknown id throws.
		if (bookmarkId.startsWith("temp_connection_")) {
			bookmark = tempConnections.get(bookmarkId);
		} else {
			bookmark = findBookmark(bookmarkId);
			if (bookmark == null) throw new IllegalArgumentException("unknown id " + bookmarkId);
		}
		return bookmark;
	}

	private Bookmark findBookmark(String id) {
		for (Bookmark bookmark : bookmarks) {
			if (bookmark.getId().equals(id)) return bookmark;
		}
		return null;
	}

	private void loadBookmarks() {
		bookmarks = new ArrayList<>();
		final SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Ids are split on whitespace; an empty or missing value gives an empty list.
        final String ids = prefs.getString("bookmarks.ids", "");
		Scanner s = new Scanner(ids);
		while (s.hasNext()) {
			final String id = s.next();
			Bookmark bookmark = newBookmarkObject(id);
			bookmarks.add(bookmark);
		}
	}

	private String generateUniqueId() {
		boolean hasid;
		do {
			String uuid = UUID.randomUUID().toString();

			hasid = false;
			for (Bookmark bookmark : bookmarks) {
				if (bookmark.getId().equals(uuid)) {
					hasid = true;
					break;
				}
			}

			if (!hasid) return uuid;
		} while (hasid);

		throw new IllegalStateException();
	}

	private void persistBookmarkIds() {
		boolean first = true;
		StringBuilder sb = new StringBuilder();
		// Ids are joined with single spaces, so bookmarks a, b, c give "a b c", the format
		// loadBookmarks reads back.
		for (Bookmark bookmark : bookmarks) {
			if (first) first = false;
			else sb.append(' ');
			sb.append(bookmark.getId());
		}

        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString("bookmarks.ids", sb.toString())
				.commit();

		// The event is built through getAll(), which first flushes any pending sort.
		bus.post(produceBookmarksListChanged());
	}

	@Override
	public void removeAll(List keys) {
		final Set gatewaysToRemove = Sets.newHashSet();
		// Unknown keys are skipped. Gateway ids are gathered across all removed bookmarks and
		// cleaned up once at the end, so a gateway used only by removed bookmarks goes too.
		for (Object key : keys) {
			Bookmark bookmark = findBookmark((String)key);
			if (bookmark != null) {
				bookmarks.remove(bookmark);
				gatewaysToRemove.add(bookmark.getGatewayId());
				bookmark.getPreferences().edit().clear().commit();
			}
		}
		cleanupGateways(gatewaysToRemove);
		persistBookmarkIds();
	}

	@Override
	public List getAll() {
		flushPendingSort();
		return Collections.unmodifiableList(bookmarks);
	}

	@Override
	public void remove(String bookmarkId) {
		Bookmark old = findBookmark(bookmarkId);

		if (old == null) throw new IllegalArgumentException();

		// The bookmark leaves the list before cleanupGateways runs, so its own gateway id does not
		// count as still in use.
		bookmarks.remove(old);

		cleanupGateways(Sets.newHashSet(new String[] { old.getGatewayId() }));
		deleteBookmarkPrefs(old.getId());

		persistBookmarkIds();
	}

	private void cleanupGateways(Set gatewayIds) {
		// An empty id means "no gateway". Ids still used by a remaining bookmark are kept, and
		// only gateways passing RemovableGatewayFilter are removed.
		gatewayIds.remove("");
		// Example: for gateways {"g1", "g2"} while a remaining bookmark uses "g1", only "g2" goes
		// on to the filter.
		for (Bookmark b : bookmarks) {
			if (gatewayIds.contains(b.getGatewayId())) {
				gatewayIds.remove(b.getGatewayId());
			}
		}
		gateways.removeAll(Lists.newArrayList(Sets.filter(gatewayIds,
				new RemovableGatewayFilter(this))));
	}

	@Override
	public List getFavourites() {
		ArrayList favourites = new ArrayList();
		for (int i = 0; i < bookmarks.size(); ++i) {
			if (bookmarks.get(i).isFavourite()) favourites.add(bookmarks.get(i));
		}
		return favourites;
	}

	@Override
	public void markFavourites(List bookmarkIds) {
		// read() throws on an unknown stored id; one event is posted after the loop.
		for (Object id : bookmarkIds) {
			read((String)id).setFavourite(true);
		}

		bus.post(produceFavouriteListChanged());
	}

	@Override
	public void unfavourite(List bookmarkIds) {
		for (Object id : bookmarkIds) {
			read((String)id).setFavourite(false);
		}

		bus.post(produceFavouriteListChanged());
	}

	@Override
	public void duplicateBookmarks(Iterable bookmarkIds) {
		// Labels of all existing bookmarks and of each copy made here, so that copy names avoid ones
		// already in use.
		final Set labels = Sets.newLinkedHashSet();
		for (int i = 0; i < bookmarks.size(); ++i) {
			labels.add(bookmarks.get(i).getDisplayLabel());
		}

		for (Object id : bookmarkIds) {
			final Bookmark src = findBookmark((String)id);
			if (src != null) {
				// Each copy gets a fresh id, cleared preferences and a slot right after its
				// source; indexOf is taken after earlier inserts, so copies stay next to their
				// sources.
				Bookmark dup = newBookmarkObject(generateUniqueId());
				dup.getPreferences().edit().clear().commit();
				bookmarks.add(bookmarks.indexOf(src) + 1, dup);
				// Adding each new name to labels makes two copies of "Server" become "Server (2)"
				// and "Server (3)".
				final String label = nextCopyName(src.getDisplayLabel(), labels);
				labels.add(label);
				dup.copyFrom(src, label);
			}
		}

		persistBookmarkIds();
	}

	private String nextCopyName(String label, Set labels) {
		label = label.trim();

		int num = 1;
		// A trailing "(n)" is split off and counting resumes from n: "Server (2)" yields "Server
		// (3)", plain "Server" yields "Server (2)".
		Pattern pattern = Pattern.compile("(.*)\\((\\d+)\\)$");
		Matcher matcher = pattern.matcher(label);
		if (matcher.find()) {
			label = matcher.group(1).trim();
			num = Integer.parseInt(matcher.group(2));
		}

		String prospect;
		do {
			++num;
			prospect = label + " (" + num + ")";
		} while (labels.contains(prospect));

		return prospect;
	}

	/**
	 * Returns the stored bookmark with this id, or creates one under exactly this id with empty
	 * preferences, appends it and writes the id list.
	 */
	public Bookmark getOrCreateBookmark(String id) {
		Bookmark existing = findBookmark(id);
		if (existing != null) return existing;

		Bookmark bookmark = newBookmarkObject(id);
		bookmark.getPreferences().edit().clear().commit();
		bookmarks.add(bookmark);
		persistBookmarkIds();
		return bookmark;
	}

	private Bookmark newBookmarkObject(String id) {
		return new Bookmark(context, id, prefsListener);
	}

	@Override
	public synchronized Bookmark createTemporary() {
		tempCounter++;
		Bookmark bookmark = new Bookmark(context, "temp_connection_" + tempCounter, null);
		tempConnections.put(bookmark.getId(), bookmark);
		bookmark.getPreferences().edit().clear().commit();
		return bookmark;
	}

	@Override
	public boolean contains(String bookmarkId) {
		return findBookmark(bookmarkId) != null;
	}

	@Override
	public Bookmark importFromStream(InputStream inStream) throws IOException {
		return importFromStreamWithMap(inStream, null);
	}
	
	public Bookmark importFromStreamWithMap(InputStream inStream, Map map) throws IOException {
		final BookmarkImporter importer = new BookmarkImporter();
		final Bookmark temporary = createTemporary();
		importer.load(inStream, temporary, map);
		return finalizeImported(temporary);
	}

	/**
	 * Non-store bookmarks come back as the temporary itself. For store bookmarks, an embedded
	 * gateway is merged into the gateway store and replaced by its id. An existing stored bookmark
	 * with the cache id is updated in place; otherwise a new bookmark is created, under the cache id
	 * if there is one.
	 */
	public Bookmark finalizeImported(Bookmark bm) {
		Bookmark result;
		if (bm.isStoreBookmark()) {
			if (bm.getGateway() != null) {
				bm.setGatewayId(gateways.merge(bm.getGateway()).id);
				bm.setGateway(null);
			}
			if (bm.hasCacheId() && contains(bm.getCacheId())) {
				result = read(bm.getCacheId());
				result.copyFrom(bm, null, !bm.isUpdateConfiguration());
				bm.clearPreferences();
			} else {
				if (bm.hasCacheId()) {
					result = getOrCreateBookmark(bm.getCacheId());
				} else {
					result = createBookmark();
				}
				result.copyFrom(bm, null, true);
			}
		} else {
			result = bm;
		}
		return result;
	}

	private void deleteBookmarkPrefs(String id) {
		// Cleared through the API first, then the XML file named after the id is deleted if the
		// directory and file exist.
		SharedPreferences prefs = context.getSharedPreferences(id, Context.MODE_PRIVATE);
		prefs.edit().clear().commit();
		if (sharedPrefsDir.isDirectory()) {
			File file = new File(sharedPrefsDir, id + ".xml");
			if (file.exists()) file.delete();
		}
	}

	@Produce
	public BookmarksListChangedEvent produceBookmarksListChanged() {
		return new BookmarksListChangedEvent(getAll());
	}

	@Produce
	public FavouriteListChangedEvent produceFavouriteListChanged() {
		return new FavouriteListChangedEvent(getFavourites());
	}

	/**
	 * Cancels the delayed run and sorts now on the caller's thread, which also posts a list event.
	 */
	private void flushPendingSort() {
		if (pendingNotify) {
			handler.removeCallbacks(sortTask);
			sortTask.run();
		}
	}

}
