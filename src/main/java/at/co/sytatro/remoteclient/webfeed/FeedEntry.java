/*
 * One parsed feed item, completed later by Webfeed.
 */
package at.co.sytatro.remoteclient.webfeed;

import android.graphics.Bitmap;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

public class FeedEntry {
	
	public String title;
	public String subtitle;
	public String content;
	/**
	 * Webfeed downloads the entry's icon from this URL.
	 */
	public String link;
	/**
	 * Webfeed downloads the entry's bookmark file from this URL.
	 */
	public String imageUrl;
	public String author;
	public Bitmap icon;
	public Bookmark bookmark;

}
