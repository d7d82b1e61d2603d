package at.co.sytatro.protocols;

import android.content.Context;

/**
 * The protocol log: records connection events and answers the log commands that arrive as
 * itaprdp: URIs (send the log, start developer logs).
 */
public interface LogCommandHandler {

	/**
	 * Appends a free text entry, e.g. a caught exception with its stack trace.
	 */
	void log(String message);

	/**
	 * Records the configuration a session connects with.
	 */
	void logRdpConfig(String config);

	/**
	 * Records a URI the app was opened with.
	 */
	void logUrischemeEvent(String uri);

	/**
	 * Records that the credentials screen was shown.
	 */
	void logCredentialsScreenShown();

	/**
	 * Handles "itaprdp:send-logs:[address]": shares the log by ACTION_SEND, addressed to the part
	 * after the prefix when one is given.
	 */
	void handleUri(Context context, String uri);

	/**
	 * Handles "itaprdp:start-dev-logs": from now on the log also records developer entries.
	 */
	void startDevLogs();

}
