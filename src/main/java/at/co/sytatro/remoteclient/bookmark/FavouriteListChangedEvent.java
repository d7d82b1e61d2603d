/*
 * Bus event carrying the favourites list, built anew by getFavourites when the event is produced.
 */
package at.co.sytatro.remoteclient.bookmark;

import java.util.List;

public class FavouriteListChangedEvent {

	public final List favourites;

	public FavouriteListChangedEvent(List favourites) {
		this.favourites = favourites;
	}

	@Override
	public String toString() {
		return "FavouriteListChangedEvent";
	}

}
