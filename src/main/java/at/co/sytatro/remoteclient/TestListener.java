/*
 * Callbacks for connection tests: one when a bookmark's test starts, one with its RDP test result.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.protocols.rdp.RdpConnectionTestResult;
import at.co.sytatro.remoteclient.bookmark.Bookmark;

public interface TestListener {
	
	public void onTestStarted(Bookmark bookmark);
	public void onTestResult(Bookmark bookmark, RdpConnectionTestResult result);

}
