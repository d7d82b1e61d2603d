/*
 * Keeps the list of feeds and persists it in one preferences file. The ids are stored as one list,
 * each feed's settings under its own key prefix, and each feed's internal state under a second
 * prefix through PrefixedPreferences. Every change to the list rewrites the id list and posts a
 * list-changed event on the bus. Lookups by id scan the list and throw IllegalArgumentException
 * for unknown ids.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.content.Context;
import android.content.SharedPreferences;

import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.net.ClientFactory;
import at.co.sytatro.remoteclient.util.PrefixedPreferences;

import com.google.common.collect.Lists;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.UUID;

public class WebfeedManager implements WebfeedList {

	private final Context context;
	private final Bus eventBus;
	private final ClientFactory clientFactory;
	private final BookmarkStore bookmarkManager;
	private final SharedPreferences preferences;
	private ArrayList<Webfeed> webfeeds;

	public WebfeedManager( Context context,
			               Bus eventBus,
			               ClientFactory factory,
			               BookmarkStore bookmarkManager,
			               String pref ) {
		this.context = context;
		this.eventBus = eventBus;
		this.clientFactory = factory;
		this.bookmarkManager = bookmarkManager;
		preferences = context.getSharedPreferences( pref, Context.MODE_PRIVATE );
		loadWebfeeds();
		// Registering makes the bus call the producer method below for each new subscriber to the
		// list-changed event.
		eventBus.register( this );
	}

	@Override
	public Webfeed addWebfeed( WebfeedSettings settings ) {
		String newId = generateId();
		// The feed gets a fresh id through a rebuilt settings object, since the settings fields
		// are final.
		WebfeedSettings newSettings = settings.toBuilder().setId( newId ).build();
		Webfeed result = new Webfeed( context,
				                      newSettings,
				                      new PrefixedPreferences( preferences, internalPrefix( newId ) ),
				                      eventBus,
				                      clientFactory,
				                      bookmarkManager );
		// Settings are written before the id list that points to them.
		saveSettings( newSettings );
		webfeeds.add( result );
		persistIds();
		return result;
	}

	@Override
	public Webfeed updateWebfeed( String id, WebfeedSettings newSettings ) {
		// The settings are stored under newSettings.id, while the feed is looked up by id.
		saveSettings( newSettings );
		Webfeed result = getWebfeed( id );
		// setSettings also clears the feed's cookie, refresh time and remembered path, so its next
		// refresh starts from scratch.
		result.setSettings( newSettings );
		// Listeners get an empty item list for the updated feed.
		eventBus.post( new WebfeedChangedEvent( id, Collections.emptyList() ) );
		return result;
	}

	@Override
	public Webfeed getWebfeed( String id ) {
		for( Webfeed webfeed : webfeeds ) {
			if( webfeed.getId().equals( id ) ) {
				return webfeed;
			}
		}
		// Callers must pass a known id, because an unknown one throws rather than returning null.
		throw new IllegalArgumentException( "Unknown Webfeed id: " + id );
	}

	@Override
	public Webfeed getWebfeedAt( int position ) {
		return webfeeds.get( position );
	}

	@Override
	public void removeWebfeed( String id ) {
		for( int i = 0; i < webfeeds.size(); i++ ) {
			Webfeed webfeed = ( Webfeed )webfeeds.get( i );
			if( webfeed.getId().equals( id ) ) {
				removeWebfeedInstance( webfeed );
				return;
			}
		}
		throw new IllegalArgumentException( "Unknown Webfeed id: " + id );
	}

	public void removeWebfeedInstance( Webfeed webfeed ) {
		webfeeds.remove( webfeed );
		// The settings are deleted while the feed still knows its id; reset() clears it.
		deleteWebfeedSettings( webfeed );
		webfeed.reset();
		persistIds();
	}

	@Override
	public int getCount() {
		return webfeeds.size();
	}

	// Generates random ids until one is found that no existing feed uses.
	private String generateId() {
		while( true ) {
			String result = UUID.randomUUID().toString();
			boolean used = false;
			for( Webfeed webfeed : webfeeds ) {
				if( webfeed.getId().equals( result ) ) {
					used = true;
					break;
				}
			}
			if( !used ) {
				return result;
			}
		}
	}

	private void deleteWebfeedSettings( Webfeed webfeed ) {
		WebfeedSettings.delete( preferences, settingsPrefix( webfeed.getId() ) );
	}

	private void saveSettings( WebfeedSettings newSettings ) {
		newSettings.save( preferences, settingsPrefix( newSettings.id ) );
	}

	private Webfeed createWebfeed( String id ) {
		WebfeedSettings settings = new WebfeedSettings( preferences, settingsPrefix( id ) );
		return new Webfeed( context,
				            settings,
				            new PrefixedPreferences( preferences, internalPrefix( id ) ),
				            eventBus,
				            clientFactory,
				            bookmarkManager );
	}

	// Stores the feed ids as a space separated list.
	private void persistIds() {
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for( Webfeed webfeed : webfeeds ) {
			if( first ) {
				first = false;
			} else {
				builder.append( ' ' );
			}
			builder.append( webfeed.getId() );
		}
		// commit writes the preferences synchronously, before the list-changed event goes out.
		preferences.edit().putString( "webfeeds.ids", builder.toString() ).commit();
		eventBus.post( produceWebfeedListChangedEvent() );
	}

	private void loadWebfeeds() {
		// Feeds from an earlier load are reset first; the constructor calls this while the list is
		// still null.
		if( webfeeds != null ) {
			for( Webfeed webfeed : webfeeds ) {
				webfeed.reset();
			}
		}
		webfeeds = Lists.newArrayList();
		// Scanner splits the stored list on whitespace, matching the single spaces persistIds
		// writes.
		Scanner scanner = new Scanner( preferences.getString( "webfeeds.ids", "" ) );
		while( scanner.hasNext() ) {
			String id = scanner.next();
			webfeeds.add( createWebfeed( id ) );
		}
	}

	/**
	 * Example: id abc gives keys such as webfeeds.abc.url.
	 */
	private String settingsPrefix( String id ) {
		return "webfeeds." + id + ".";
	}

	// Prefix for the internal per-feed state.
	private String internalPrefix( String id ) {
		return "webfedes." + id + ".internal.";
	}

	/**
	 * Otto calls this producer whenever a subscriber registers, and persistIds reuses it to build
	 * its own event.
	 */
	@Produce
	public WebfeedListChangedEvent produceWebfeedListChangedEvent() {
		return new WebfeedListChangedEvent();
	}

}
