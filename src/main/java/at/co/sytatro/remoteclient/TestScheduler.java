/*
 * Schedules RDP connection tests for bookmarks. It filters the bookmarks, groups them into
 * bookmarksByKey by host, port, security level and gateway, and puts one bookmark per group in
 * pendingBookmarks. It then starts three TestWorkers that drain that shared queue, and each result
 * goes to every bookmark in its group through the listener. cancelAll stops the workers.
 */
package at.co.sytatro.remoteclient;

import android.content.Context;

import at.co.sytatro.remoteclient.bookmark.Bookmark;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TestScheduler {

	final Context context;
	final ConcurrentLinkedQueue<Bookmark> pendingBookmarks;
	final TestListener listener;
	final Map<String, List<Bookmark>> bookmarksByKey;
	
	private final List workers;
	
	public TestScheduler(Context context, TestListener listener)
	{
		this.context = context;
		this.listener = listener;
		
		this.pendingBookmarks = new ConcurrentLinkedQueue<>();
		this.workers = new ArrayList();
		this.bookmarksByKey = new HashMap<>();
	}
	
	public void schedule(Collection bookmarks)
	{
		Iterator it = bookmarks.iterator();
		Bookmark currentBookmark;
		String currentKey;
		
		while (it.hasNext())
		{
			currentBookmark = (Bookmark)it.next();
			
			// only bookmarks without a gateway whose last result is older than a minute are tested
			if (!currentBookmark.isConnectionTests() || currentBookmark.isGatewayEnabled() || (currentBookmark.getTestTime() + 60000L >= System.currentTimeMillis()))
				continue;
			
			currentKey = buildKey(currentBookmark);				
			// TestWorker reads the tag back to find this bookmark's group when it reports.
			currentBookmark.setTag(currentKey);
			
			// bookmarks with the same key share a single test
			if (!this.bookmarksByKey.containsKey(currentKey))
			{
				this.bookmarksByKey.put(currentKey, new ArrayList<Bookmark>());
				this.pendingBookmarks.add(currentBookmark);
			}
			
			this.bookmarksByKey.get(currentKey).add(currentBookmark);
		}
				
		// Each call starts three more workers, and all of them poll the same queue.
		for (int i = 0; i < 3; i++)
		{
			TestWorker worker = new TestWorker(this);
			this.workers.add(worker);				
			worker.execute(0);
		}
	}
	
	private String buildKey(Bookmark bookmark)
	{
		// Example: host h, port 3389, level 2 and no gateway give "h,3389,2,,-1".
		return String.format(Locale.getDefault(), "%s,%d,%d,%s,%d", bookmark.getHostname(), bookmark.getPort(), bookmark.getSecurityLevel(), bookmark.isGatewayEnabled() ? bookmark.getGatewayHostname() : "", bookmark.isGatewayEnabled() ? bookmark.getGatewayPort() : -1);
	}
	
	public void cancelAll()
	{
		Iterator it = this.workers.iterator();
		
		while (it.hasNext())
			((TestWorker)it.next()).cancel(false);		
		
		this.workers.clear();
	}

}
