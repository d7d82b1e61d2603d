/*
 * Collects WebfeedSettings fields through chained setters, each of which returns the builder
 * itself. The fields are package-private, so WebfeedSettings in the same package can read them
 * when build passes the builder to its constructor.
 */
package at.co.sytatro.remoteclient.webfeed;

import at.co.sytatro.remoteclient.bookmark.ScreenConfiguration;
import at.co.sytatro.remoteclient.bookmark.ScreenConfigurationBuilder;

/**
 * Mutable staging area for a WebfeedSettings. build() copies the current field values into a new
 * instance.
 */
public class WebfeedSettingsBuilder {

	String id;
	String url;
	String username;
	String password;
	boolean reuseCredentials;
	ScreenConfiguration screenConfiguration;

	/**
	 * These defaults mirror the fallbacks in WebfeedSettings' SharedPreferences constructor.
	 */
	public WebfeedSettingsBuilder() {
		this.id = "";
		this.url = "";
		this.username = "";
		this.password = "";
		// reuseCredentials is the only default that is not empty.
		this.reuseCredentials = true;
		// A freshly built ScreenConfiguration is the default, so the screen configuration starts
		// non-null.
		this.screenConfiguration = new ScreenConfigurationBuilder().build();
	}

	public WebfeedSettingsBuilder( WebfeedSettings settings ) {
		this.id = settings.id;
		this.url = settings.url;
		this.username = settings.username;
		this.password = settings.password;
		this.reuseCredentials = settings.reuseCredentials;
		// The ScreenConfiguration reference is shared with the source settings rather than
		// rebuilt.
		this.screenConfiguration = settings.screenConfiguration;
	}

	public WebfeedSettingsBuilder setId( String id ) {
		this.id = id;
		return this;
	}

	public WebfeedSettingsBuilder setUrl( String url ) {
		this.url = url;
		return this;
	}

	public WebfeedSettingsBuilder setUsername( String username ) {
		this.username = username;
		return this;
	}

	public WebfeedSettingsBuilder setPassword( String password ) {
		this.password = password;
		return this;
	}

	public WebfeedSettingsBuilder setReuseCredentials( boolean reuseCredentials ) {
		this.reuseCredentials = reuseCredentials;
		return this;
	}

	public WebfeedSettingsBuilder setScreenConfiguration( ScreenConfiguration screenConfiguration ) {
		this.screenConfiguration = screenConfiguration;
		return this;
	}

	public WebfeedSettings build() {
		return new WebfeedSettings( this );
	}

}
