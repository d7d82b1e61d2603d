/*
 * Appends timestamped lines to one log file and shares the file's content through an Android send
 * chooser. Every entry point goes through write, which drops entries above the current level,
 * opens the file in append mode for that one line and closes it again, so no file handle is held
 * between entries. write and read are synchronized on the instance, as is the level change in
 * startDevLogs, so lines from several threads do not interleave and a send does not read a
 * half-written line.
 */
package at.co.sytatro.protocols.internal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import at.co.sytatro.protocols.LogCommandHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The log file of the protocol library: each entry is one timestamped line appended to the file
 * at the given path. Entries above the current level are left out; level 2 (info) is the normal
 * log, level 3 (debug) adds the developer entries and mirrors every entry to logcat.
 */
public class NativeITapLog implements LogCommandHandler {

	public static final int LEVEL_ERROR = 1;
	public static final int LEVEL_INFO = 2;
	public static final int LEVEL_DEBUG = 3;

	private static final String TAG = "iTapLog";
	private static final String SEND_LOGS_PREFIX = "itaprdp:send-logs:";

	private final File file;
	/**
	 * Entries with a level greater than this are dropped; 0 drops everything, since LEVEL_ERROR is
	 * 1.
	 */
	private int level;

	public NativeITapLog(String path, int level) {
		this.file = new File(path);
		this.level = level;
	}

	@Override
	public void log(String message) {
		// Free text goes in at error level, so it is kept at every level from 1 up.
		write(LEVEL_ERROR, message);
	}

	@Override
	public void logRdpConfig(String config) {
		write(LEVEL_INFO, "RDP config: " + config);
	}

	@Override
	public void logUrischemeEvent(String uri) {
		write(LEVEL_INFO, "URI scheme event: " + uri);
	}

	@Override
	public void logCredentialsScreenShown() {
		write(LEVEL_INFO, "Credentials screen shown");
	}

	@Override
	public void startDevLogs() {
		synchronized (this) {
			// Raised before the entry below is written, because at level 2 an entry of level 3
			// would be dropped.
			level = LEVEL_DEBUG;
		}
		write(LEVEL_DEBUG, "Developer logs started");
	}

	@Override
	public void handleUri(Context context, String uri) {
		// A URI without the prefix, or with only blanks after it, gives an empty address, and the
		// chooser then opens without a recipient.
		String address = uri.startsWith(SEND_LOGS_PREFIX) ? uri.substring(SEND_LOGS_PREFIX.length()).trim() : "";
		// Written before read, so the shared text already contains this line when the level is 2
		// or more.
		write(LEVEL_INFO, "Sending log" + (address.length() > 0 ? " to " + address : ""));
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (address.length() > 0) {
			send.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		}
		send.putExtra(Intent.EXTRA_SUBJECT, file.getName());
		send.putExtra(Intent.EXTRA_TEXT, read());
		Intent chooser = Intent.createChooser(send, null);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Log.w(TAG, "No activity to send the log", e);
		}
	}

	private synchronized void write(int entryLevel, String message) {
		if (entryLevel > level) {
			return;
		}
		// A new formatter is built on every call; Locale.US keeps the digits ASCII whatever the
		// device locale is.
		String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
				+ " " + message + "\n";
		if (level >= LEVEL_DEBUG) {
			Log.d(TAG, message);
		}
		Writer writer = null;
		try {
			// Append mode; the file is created on the first write if its directory exists.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(line);
		} catch (IOException e) {
			Log.w(TAG, "Could not write to " + file, e);
		} finally {
			close(writer);
		}
	}

	/**
	 * Returns the whole log, or "" when there is none yet.
	 */
	private synchronized String read() {
		StringBuilder text = new StringBuilder();
		Reader reader = null;
		try {
			// A missing file throws FileNotFoundException, an IOException, so it is logged and ""
			// is returned.
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) != -1) {
				text.append(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.w(TAG, "Could not read " + file, e);
		} finally {
			close(reader);
		}
		return text.toString();
	}

	/**
	 * Accepts null, because the finally blocks pass null when opening failed; errors on close are
	 * ignored.
	 */
	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignore) {
			}
		}
	}
}
