/*
 * Access to the stored feeds by position or id, including changes to the set of feeds;
 * WebfeedManager implements it.
 */
package at.co.sytatro.remoteclient.webfeed;

public interface WebfeedList {

	int getCount();

	Webfeed getWebfeedAt( int position );

	Webfeed addWebfeed( WebfeedSettings settings );

	Webfeed getWebfeed( String id );

	Webfeed updateWebfeed( String id, WebfeedSettings settings );

	void removeWebfeed( String id );

}
