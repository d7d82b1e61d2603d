/*
 * Two checks that imported settings reach the bookmark fields that a session reads. The first
 * feeds an .rdp text to BookmarkStore.importFromStream and reads back sound, screen and zoom
 * values. The second hands a feed entry straight to Webfeed.onFeedResult and checks that the
 * bookmark it makes holds the feed's own credentials. No network is used: the feed's address and
 * user are set through reflection.
 */
package at.co.sytatro.remoteclient.webfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * The wiring faults of the bookmark import: the audio mode and zoom size keys, and the credentials id
 * that a feed item takes from CredentialsStore.addCredentials.
 */
@RunWith(RemoteClientTestRunner.class)
public class ImportWiringFaultsTest {

	@Test
	public void theAudioModeAndDesktopSizeOfAFileReachWhatTheSessionReads() throws Exception {
		BookmarkStore store = (BookmarkStore) AppConfig.getInstance().getInstance(BookmarkStore.class);
		// An .rdp text in UTF-8 with CR LF line ends.
		Bookmark bookmark = store.importFromStream(new ByteArrayInputStream(("full address:s:rdp.example\r\n"
				+ "audiomode:i:1\r\nscreen mode id:i:2\r\ndesktopwidth:i:1280\r\ndesktopheight:i:720\r\n").getBytes("UTF-8")));
		// audiomode 1 in the file reads back as sound value 2.
		assertEquals(2, bookmark.getSound());
		// fit to screen, first zoomed to the file's desktop size
		assertTrue(bookmark.getScreenConfiguration().isFitToScreen());
		assertEquals(1280, bookmark.getZoomWidth());
		assertEquals(720, bookmark.getZoomHeight());
	}

	@Test
	public void aFeedItemLogsInWithTheFeedCredentials() {
		WebfeedList feeds = (WebfeedList) AppConfig.getInstance().getInstance(WebfeedList.class);
		Webfeed feed = feeds.addWebfeed(new WebfeedSettingsBuilder().setUrl("https://127.0.0.1/rdweb/feed/")
				.setUsername("CORP\\carol").setPassword("pw").setReuseCredentials(true).build());
		// the address and user that startRefresh sets before it downloads the feed
		ReflectionHelpers.setField(feed, "baseUri", URI.create("https://127.0.0.1/rdweb/feed/"));
		ReflectionHelpers.setField(feed, "username", "carol");
		ReflectionHelpers.setField(feed, "domain", "CORP");
		FeedEntry entry = new FeedEntry();
		entry.title = "Calc";
		// The file names its own user, but the asserts below expect the feed's user to be used
		// instead.
		entry.content = "full address:s:rdp.example\r\nusername:s:dave\r\n";

		feed.onFeedResult(200, true, Arrays.asList(entry));

		Bookmark bookmark = ((FeedEntry) feed.getItems().get(0)).bookmark;
		assertEquals(1, bookmark.getCredentialStore().getAllCredentials().size());
		assertEquals("CORP\\carol", bookmark.getCredentialStore().getCurrent().username);
		assertEquals("pw", bookmark.getCredentialStore().getCurrent().password);
	}
}
