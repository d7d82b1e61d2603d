/*
 * Carries one bookmark's test state to the UI thread: the bookmark, a result the test fills, and a
 * finished flag.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.bookmark.Bookmark;

public class TestProgress {

	boolean finished;
	Bookmark bookmark;
	RdpConnectionTestResult result;
	
	public TestProgress(Bookmark bookmark)
	{
		this.bookmark = bookmark;
		this.result = new RdpConnectionTestResult();
	}
}
