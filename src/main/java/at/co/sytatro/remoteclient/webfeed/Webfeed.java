/*
 * Loads one web feed into a list of entries with bookmarks. startRefresh builds a base URI from
 * the settings and tries candidate paths one at a time. Each path is fetched with credentials, and
 * a reply that is no feed is sent back as a cookie on a second fetch. Each parsed entry then gets
 * a bookmark, imported from a download or from inline content, plus an icon download, while
 * pendingCount decides when loading ends. Download results arrive as runnables posted to handler,
 * and outcomes go out on the event bus as WebfeedChangedEvent.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkImporter;
import at.co.sytatro.remoteclient.bookmark.BookmarkItem;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.bookmark.CredentialsStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.net.DownloadCallback;
import at.co.sytatro.remoteclient.net.DownloadClient;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.util.PreferenceStore;

import com.google.common.base.CharMatcher;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.squareup.otto.Bus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class Webfeed {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	// Paths tried relative to the feed URL; the last entry is tried first.
	private static final String[] CANDIDATE_PATHS = new String[] {
		"webfeed.aspx",
		"rdweb/feed/webfeed.aspx",
		"/rdweb/feed/webfeed.aspx",
		"feed/webfeed.aspx",
		"Default.aspx",
		"TS/Default.aspx",
		"/TS/Default.aspx",
		"TS/en-US/Default.aspx",
		""
	};
	private static final long REFRESH_INTERVAL = 1000 * 60 * 10;

	/**
	 * Serves the first, credentials-only download of each path.
	 */
	private final DownloadCallback feedCallback = new FeedCookieCallback( this );
	/**
	 * Serves the cookie-carrying second download. Both callbacks are reused for every download, so
	 * their fields carry over from one download to the next.
	 */
	private final DownloadCallback cookieCallback = new FeedListCallback( this );
	final FeedParser parser = new FeedParser();
	private final Runnable refreshTask = new RefreshRunnable( this );

	private WebfeedSettings settings;
	final BookmarkStore bookmarkManager;
	private final Bus eventBus;
	private final ClientFactory clientFactory;
	private final PreferenceStore preferences;
	final android.os.Handler handler;
	/**
	 * True from a started refresh until the last entry is handled or onError runs, and getItems
	 * hides the list meanwhile.
	 */
	private boolean loading;
	private boolean loaded;
	private int errorCode;
	private long lastUpdate;
	private final List items;
	private ArrayList candidateUrls;
	/**
	 * Cookie header of the current path, or null while downloads authenticate with credentials.
	 */
	private HashMap headers;
	private URI baseUri;
	private URI currentUri;
	private int errorStatus;
	/**
	 * Entries not yet handled; the load ends when onItemLoaded counts this down to zero.
	 */
	private int pendingCount;
	/**
	 * Set whenever a download offers a certificate, which the callbacks decline. While set,
	 * failures end the refresh with a certificate error instead of trying on.
	 */
	private X509Certificate certificate;
	private String username;
	private String domain;
	private String currentPath;

	public Webfeed( Context context,
			        WebfeedSettings settings,
			        PreferenceStore preferences,
			        Bus eventBus,
			        ClientFactory clientFactory,
			        BookmarkStore bookmarkManager ) {
		this.settings = settings;
		this.preferences = preferences;
		this.eventBus = eventBus;
		this.clientFactory = clientFactory;
		this.bookmarkManager = bookmarkManager;
		handler = new android.os.Handler( context.getMainLooper() );
		lastUpdate = 0;
		items = Lists.newArrayList();
	}

	public WebfeedSettings getSettings() {
		return settings;
	}

	/**
	 * resetSession drops the cookie, the refresh time and the remembered path, so the next refresh
	 * starts over.
	 */
	void setSettings( WebfeedSettings newSettings ) {
		settings = newSettings;
		resetSession();
	}

	public String getId() {
		return settings.id;
	}

	public String getUrl() {
		return settings.url;
	}

	public String getUsername() {
		return settings.username;
	}

	public String getPassword() {
		return settings.password;
	}

	public boolean isReuseCredentials() {
		return settings.reuseCredentials;
	}

	public List getItems() {
		return loading ? Collections.emptyList() : items;
	}

	public boolean isLoading() {
		return loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	// Called once the user trusts the feed's certificate: the next refresh runs at once.
	public void setTrusted( boolean trusted ) {
		if( trusted ) {
			lastUpdate = 0;
		}
	}

	private boolean hasCurrentPostfix() {
		return !"".equals( getCurrentPostfix() );
	}

	private String getCurrentPostfix() {
		return preferences.getString( "current_postfix_url", "" );
	}

	private void setCurrentPostfix( String postfix ) {
		preferences.edit().putString( "current_postfix_url", postfix ).commit();
	}

	void reset() {
		// Without an id, processItems and onError ignore late results, and an emptied candidate
		// list makes any ongoing path search end.
		settings = settings.toBuilder().setId( null ).build();
		if( candidateUrls != null ) {
			candidateUrls.clear();
		}
		recycleItems();
	}

	public boolean startRefresh( boolean force ) {
		// Unless forced, refreshes come at most every ten minutes. With lastUpdate 1000, the next
		// refresh runs from time 601000 on.
		if( !force && lastUpdate + REFRESH_INTERVAL > System.currentTimeMillis() ) {
			return false;
		}
		if( loading ) {
			return false;
		}
		username = getUsername();
		domain = "";
		// A name such as corp\admin gives domain corp and user name admin. Any other number of
		// backslash-separated parts keeps the whole name and an empty domain.
		if( username.contains( "\\" ) ) {
			String[] pair = username.split( "\\\\" );
			if( pair.length == 2 ) {
				domain = pair[0]; username = pair[1];
			}
		}
		String spec = getUrl();
		if( !spec.startsWith( "http://" ) && !spec.startsWith( "https://" ) ) {
			spec = "http://" + spec;
		}
		// Treat the URL as a directory unless its last path segment contains URI delimiters.
		if( !spec.endsWith( "/" ) ) {
			int idxStart = spec.lastIndexOf( '/' );
			int idxEnd = CharMatcher.anyOf( ":?#[]@!$&'()*+,;=." ).lastIndexIn( spec );
			if( idxEnd <= idxStart ) spec += "/";
		}
		try {
			baseUri = URI.create( spec );
		} catch( IllegalArgumentException exception ) {
			onError( StringResources.webfeed_invalid_feed_url );
			return false;
		}
		// The array is copied, so removals leave it intact. The remembered path is added last and
		// is therefore tried first.
		candidateUrls = Lists.newArrayList( CANDIDATE_PATHS );
		if( hasCurrentPostfix() ) {
			candidateUrls.add( getCurrentPostfix() );
		}
		// Items from the previous load are dropped and their icons recycled, and listeners get the
		// emptied list at once.
		if( !items.isEmpty() ) {
			recycleItems();
			notifyUpdated();
		}
		errorCode = 0;
		loaded = false;
		this.loading = true;
		// A certificate declined in an earlier refresh must not turn this refresh's failures into
		// a certificate error.
		certificate = null;
		errorStatus = 0;
		tryNextUrl( 0 );
		return true;
	}

	private void recycleItems() {
		for( Iterator iter = items.iterator(); iter.hasNext(); ) {
			FeedEntry entry = ( FeedEntry )iter.next();
			if( entry.icon != null ) {
				entry.icon.recycle();
				entry.icon = null;
			}
		}
		items.clear();
	}

	private void tryNextUrl( int status ) {
		// Keeps the first failure status, but an authentication failure always wins.
		if( errorStatus == 0 || status == 401 ) {
			// Example: failures 404, 401, 500 leave 401; failures 404, 500 leave 404.
			errorStatus = status;
		}
		if( candidateUrls.isEmpty() ) {
			onError( errorStatus == 401 ? StringResources.webfeed_failed_wrong_credentials
					                    : StringResources.webfeed_failed_to_find_feed );
		} else {
			currentPath = ( String )candidateUrls.remove( candidateUrls.size() - 1 );
			currentUri = baseUri.resolve( currentPath );
			// A cookie from a failed candidate is not carried over to the next one.
			headers = null;
			DownloadClient client = clientFactory.createClient();
			client.addCredentials( baseUri.getHost(), username, getPassword(), domain );
			client.download( currentUri.toString(), feedCallback );
		}
	}

	void setCertificate( X509Certificate certificate ) {
		this.certificate = certificate;
	}

	void onCookieResult( int status, boolean result, String info ) {
		// On success the reply text becomes the cookie value, and the same URI is fetched again
		// with it, answered through cookieCallback and onFeedResult.
		if( result ) {
			// headers stays set after this, so bookmark and icon downloads pass the cookie instead
			// of adding credentials.
			headers = Maps.newHashMap();
			headers.put( "Cookie", ".ASPXAUTH=" + info );
			DownloadClient client = clientFactory.createClient();
			client.downloadWithHeaders( currentUri.toString(), headers, cookieCallback );
		} else {
			// A declined certificate ends the refresh. Otherwise the next path is tried, and this
			// status counts toward the final error.
			if( certificate == null )
				tryNextUrl( status );
			else
				onError( StringResources.webfeed_untrusted_certificate );
		}
	}

	void onFeedResult( int status, boolean result, List entries ) {
		if( result )
		{
			setCurrentPostfix( currentPath );
			processItems( entries );
		}
		else
		{
			if( certificate == null )
				tryNextUrl( status );
			else
				onError( StringResources.webfeed_untrusted_certificate );
		}
	}

	private void processItems( List entries ) {
		if( settings.id == null ) return;
		// The count must be set before the loop, because entries without a download finish
		// synchronously inside it and count down at once.
		pendingCount = entries.size();
		if( pendingCount == 0 ) {
			loading = false;
			loaded = true;
			lastUpdate = System.currentTimeMillis();
			scheduleRefresh();
		}
		for( Iterator iter = entries.iterator(); iter.hasNext(); ) {
			FeedEntry entry = ( FeedEntry ) iter.next();
			if( entry.link != null ) {
				// A blank or unparsable link becomes null, and then no icon is fetched for the
				// entry.
				if( entry.link.trim().length() != 0 ) {
					try {
						entry.link = baseUri.resolve( escapeUrl( entry.link ) ).toString();
					} catch( IllegalArgumentException exception ) {
						entry.link = null;
					}
				} else {
					entry.link = null;
				}
			}
			if( entry.imageUrl != null && !entry.imageUrl.trim().equals( "" ) ) {
				try {
					// The path-only URI constructor quotes characters that are illegal in a path,
					// so a space becomes %20. On a syntax error the raw value is kept.
					URI uri = new URI( null, null, entry.imageUrl, null );
					entry.imageUrl = baseUri.resolve( uri.toString() ).toString();
				} catch( URISyntaxException ignore ) {
				}
				DownloadClient client = clientFactory.createClient();
				// Without a cookie the download authenticates with credentials. With a cookie, no
				// credentials are added and the cookie header is passed.
				if( headers == null ) {
					client.addCredentials( baseUri.getHost(), username, getPassword(), domain );
				}
				client.downloadWithHeaders( entry.imageUrl, headers, new BookmarkCallback( this, entry ) );
			} else if( entry.content != null && !entry.content.trim().equals( "" ) ) {
				BookmarkImporter importer = new BookmarkImporter();
				Bookmark bookmark = bookmarkManager.createTemporary();
				try {
					importer.load( new ByteArrayInputStream( entry.content.getBytes() ),
							       bookmark,
							       createHeaders() );
					onItemLoaded( entry, true, bookmark );
				} catch( IOException exception ) {
					onItemLoaded( entry, false, null );
				}
			} else {
				// Neither an .rdp URL nor content: the entry still counts as done.
				onItemLoaded( entry, false, null );
			}
		}
	}

	void onItemLoaded( FeedEntry entry, boolean result, Bookmark bookmark ) {
		if( result ) {
			// The bookmark's current credentials are replaced by the feed's, using the user name
			// as configured, domain part included.
			if( isReuseCredentials() ) {
				CredentialsStore credentialStore = bookmark.getCredentialStore();
				Credentials current = credentialStore.getCurrent();
				if( current != null ) {
					credentialStore.removeCredentials( current );
				}
				String newCredentials = credentialStore.addCredentials( getUsername(), getPassword() );
				credentialStore.setCurrent( newCredentials );
				
			}
			DownloadClient client = clientFactory.createClient();
			if( headers == null ) {
				client.addCredentials( baseUri.getHost(), username, getPassword(), domain );
			}
			if( entry.link != null ) {
				client.downloadWithHeaders( entry.link, headers, new IconCallback( this, entry ) );
			}
			entry.bookmark = bookmark;
			items.add( entry );
		} else {
			// A failure while a certificate is recorded aborts the whole refresh, and returning
			// skips the countdown; other failures just count down.
			if( certificate != null ) {
				onError( StringResources.webfeed_untrusted_certificate );
				return;
			}
		}
		pendingCount--;
		// The last pending entry ends the load. With three entries, the third call links the
		// bookmarks, stamps lastUpdate and schedules the update.
		if( pendingCount <= 0 ) {
			linkItems();
			loading = false;
			loaded = true;
			lastUpdate = System.currentTimeMillis();
			scheduleRefresh();
		}
	}

	// Gives every bookmark the list of all feed items that share its host.
	private void linkItems() {
		for( Iterator iterator = items.iterator(); iterator.hasNext(); ) {
			FeedEntry entry = ( FeedEntry )iterator.next();
			List credentials = Lists.newArrayList();
			int size = items.size();
			for( int i = 0; i < size; i++ ) {
				Bookmark target = ( ( FeedEntry )items.get( i ) ).bookmark;
				FeedEntry fe = ( FeedEntry )items.get( i );
				// Each entry is compared with every item including itself, so each list holds at
				// least its own entry; n items cost n times n comparisons.
				if( entry.bookmark.getHostname().equals( target.getHostname() ) ) {
					BookmarkItem credential = new BookmarkItem( fe.author,
							                                    target.getRemoteProgram(),
							                                    target.getRemoteArgs(),
							                                    target.getRemoteWorkingDir() );
					credentials.add( credential );
				}
			}
			entry.bookmark.setCredentials( credentials );
		}
	}

	final void setIcon( FeedEntry entry, Bitmap bitmap ) {
		entry.icon = bitmap;
		scheduleRefresh();
	}

	private void onError( int message ) {
		if( settings.id == null ) return;
		// Dropping the cookie makes the next refresh log in again. Setting lastUpdate holds off
		// unforced retries for ten minutes.
		headers = null;
		loading = false;
		lastUpdate = System.currentTimeMillis();
		loaded = false;
		errorCode = message;
		recycleItems();
		eventBus.post( new WebfeedChangedEvent( settings.id, StringResources.webfeed_update_failed ) );
	}

	private void resetSession() {
		headers = null;
		lastUpdate = 0L;
		setCurrentPostfix( "" );
	}

	private void scheduleRefresh() {
		// Removing the pending task first restarts the 700 ms delay, so a burst of calls, such as
		// several icons arriving, collapses into one notifyUpdated.
		handler.removeCallbacks( refreshTask );
		handler.postDelayed( refreshTask, 700L );
	}

	final void notifyUpdated() {
		eventBus.post( new WebfeedChangedEvent( settings.id, items ) );
	}

	final HashMap createHeaders() {
		HashMap result = new HashMap();
		// Fit-to-screen sets screen mode id to 2; otherwise the resolved width and height are
		// given. Colour depth and filtering, as 1 or 0, are always added.
		if( settings.screenConfiguration.isFitToScreen() ) {
			result.put( "screen mode id", "2" );
		} else {
			result.put( "desktopwidth", "" + settings.screenConfiguration.getResolvedWidth() );
			result.put( "desktopheight", "" + settings.screenConfiguration.getResolvedHeight() );
		}
		result.put( "session bpp", "" + settings.screenConfiguration.colorDepth );
		result.put( "itap filter screen", settings.screenConfiguration.filtering ? "1" : "0" );
		return result;
	}

	// Escapes spaces as %20 and characters above U+00FF as \\uXXXX.
	private String escapeUrl( String data ) {
		StringBuilder sb = new StringBuilder();
		char[] input = data.toCharArray();
		for( int i = 0; i < input.length; i++ ) {
			char next = input[ i ];
			if( next == ' ' ) {
				sb.append( "%20" );
			} else if( next > 255 ) {
				sb.append( '\\' );
				sb.append( 'u' );
				// Example: U+4E2D gives a backslash, a u and the hex digits 4, E, 2, D, taken from
				// the highest four bits down.
				sb.append( HEX_DIGITS[ ( ( next >> 12 ) & 0xF ) ] );
				sb.append( HEX_DIGITS[ ( ( next >> 8 ) & 0xF ) ] );
				sb.append( HEX_DIGITS[ ( ( next >> 4 ) & 0xF ) ] );
				sb.append( HEX_DIGITS[ ( next & 0xF ) ] );
			} else {
				sb.append( next );
			}
		}
		return sb.toString();
	}

}
