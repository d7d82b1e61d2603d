/*
 * Runs connection tests in the background for TestScheduler. runTests polls the scheduler's shared
 * queue, so several workers split the bookmarks, and tests each bookmark with this worker's own
 * RdpConnection, through the bookmark's proxy if it has one. It publishes a TestProgress before
 * and after each test. reportProgress, on the UI thread, passes the start and the result to the
 * listener for every bookmark that shares the polled bookmark's tag. The connection is released
 * once the queue is empty or the task is cancelled.
 */
package at.co.sytatro.remoteclient;

import android.os.AsyncTask;

import at.co.sytatro.protocols.rdp.RdpConnection;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.model.ProxyAddress;

import java.util.Iterator;

class TestWorker extends AsyncTask<Integer, TestProgress, Void> {
	
	final TestScheduler owner;
	private final RdpConnection connection;
	
	TestWorker(TestScheduler owner)
	{
		this.connection = RdpConnection.Factory.getInstance().newRdpConnection(null);		
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		return runTests(params);
	}
	
	@Override
	protected void onProgressUpdate(TestProgress... values) {
		reportProgress(values);
	}
	
	protected Void runTests(Integer... params)
	{		
		Bookmark bookmark;
		TestProgress progress;
		ProxyAddress proxy;
		String proxyHost;
		int proxyPort;
		
		while ((bookmark = this.owner.pendingBookmarks.poll()) != null && !isCancelled())
		{
			proxy = bookmark.createProxy(this.owner.context, null);
			// Without a proxy, an empty host and port 0 are passed.
			proxyHost = "";
			proxyPort = 0;
			
			if (proxy != null)
			{
				proxyHost = proxy.getHost();
				proxyPort = proxy.getPort();
			}
			
			// A fresh progress object is published as started. The one whose result testConnection
			// fills is published as finished only after that.
			progress = new TestProgress(bookmark);
			publishProgress(new TestProgress(bookmark));
			
			this.connection.testConnection(bookmark.getHostname(), bookmark.getPort(), bookmark.isGatewayEnabled() ? 1 : 0, bookmark.getGatewayHostname(), bookmark.getGatewayPort(), proxyHost, proxyPort, bookmark.getSecurityLevel(), progress.result);
			
			progress.finished = true;
			publishProgress(progress);
		}
		
		this.connection.release();
		
		return null;
	}
	
	protected void reportProgress(TestProgress... progresses)
	{
		Iterator<Bookmark> it;

		for (TestProgress currentProgress : progresses)
		{	
			if (currentProgress.finished)
			{
				// The tag is the group key set in TestScheduler.schedule, so one result reaches
				// every bookmark with the same host, port, security level and gateway.
				it = this.owner.bookmarksByKey.get(currentProgress.bookmark.getTag()).iterator();
				
				while (it.hasNext())
					this.owner.listener.onTestResult(it.next(), currentProgress.result);	
			}
			else
			{
				it = this.owner.bookmarksByKey.get(currentProgress.bookmark.getTag()).iterator();
				
				while (it.hasNext())
					this.owner.listener.onTestStarted(it.next());	
			}
		}	
	}
}
