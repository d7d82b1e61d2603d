/*
 * An immutable message that names the feed by id. A messageResId of 0 marks a change with items,
 * and the failure constructor always sets an empty list.
 */
package at.co.sytatro.remoteclient.webfeed;

import java.util.Collections;
import java.util.List;

/**
 * Posted when a feed's items changed (items) or its update failed (messageResId, a string
 * resource). The list is held as given, without copying.
 */
public class WebfeedChangedEvent {

	public final String id;
	public final List items;
	public final int messageResId;

	public WebfeedChangedEvent( String id, List items ) {
		this.id = id;
		this.items = items;
		this.messageResId = 0;
	}

	public WebfeedChangedEvent( String id, int messageResId ) {
		this.id = id;
		// An empty list instead of null, so readers of a failure event need no null check.
		this.items = Collections.emptyList();
		this.messageResId = messageResId;
	}

	@Override
	public String toString() {
		return "WebfeedChangedEvent[" + id + "]";
	}

}
