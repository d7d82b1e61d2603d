package at.co.sytatro.remoteclient.net;

import java.io.InputStream;
import java.security.cert.X509Certificate;

/**
 * Callback for a download started by a {@link DownloadClient}. By default certificates and streams are rejected.
 */
public abstract class DownloadCallback {

	/**
	 * Callback invoked when the server certificate is not trusted by the system or the client's additional trust
	 * manager.
	 * 
	 * @param certificate
	 *            The server certificate
	 * @return whether the certificate is trusted
	 */
	public boolean acceptCertificate(final X509Certificate certificate) {
		// Reached only after the system trust store and the client's extra trust manager both
		// rejected the chain. Only the first certificate is passed in, and returning true accepts
		// the connection.
		return false;
	}

	/**
	 * Callback invoked with the response body when the server answered with HTTP status 200.
	 * 
	 * @param stream
	 *            The (downloaded) stream
	 * @return whether the stream was processed successfully
	 */
	public boolean acceptStream(final InputStream stream) {
		// The task closes the stream once this returns, so read it fully here. Without an
		// override, no download counts as successful.
		return false;
	}

	/**
	 * Callback invoked when the {@link DownloadTask} is finished.
	 * 
	 * @param httpStatus
	 *            the HTTP status code received from the requested server, or {@code 0} if no response was received.
	 * @param success
	 *            indicator that the download was fully processed by {@link #acceptStream(InputStream)}.
	 */
	public void onFinished(final int httpStatus, final boolean success) {
	}
}
