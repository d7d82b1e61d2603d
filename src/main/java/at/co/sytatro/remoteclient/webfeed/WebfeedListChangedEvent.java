/*
 * Event without data that signals a change in the set of feeds.
 */
package at.co.sytatro.remoteclient.webfeed;

public class WebfeedListChangedEvent {

	@Override
	public String toString() {
		return "WebfeedListChangedEvent";
	}
}
