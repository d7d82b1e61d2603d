/*
 * Immutable value of four strings describing a startable remote program. toString returns the
 * label, so a list built from toString shows the label.
 */
package at.co.sytatro.remoteclient.bookmark;

/**
 * One launchable entry: a label and the remote program with its arguments and working directory.
 */
public class BookmarkItem {

	public final String label;
	public final String application;
	public final String arguments;
	public final String workingDirectory;

	public BookmarkItem(String label, String application, String arguments, String workingDirectory) {
		this.label = label;
		this.application = application;
		this.arguments = arguments;
		this.workingDirectory = workingDirectory;
	}

	@Override
	public String toString() {
		return label;
	}

}
