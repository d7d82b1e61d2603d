package at.co.sytatro.remoteclient.net;

import android.util.Pair;

import com.google.common.collect.Lists;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.NTCredentials;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Downloads URLs asynchronously using {@link DownloadTask}s.
 * 
 * A server certificate is accepted if the system trust store, the additional trust manager set with
 * {@link #setTrustManager(X509TrustManager)} or the {@link DownloadCallback} trusts it.
 */
public class DownloadClient {

	/**
	 * Entries are only ever added here, never removed. Every task started later applies all of
	 * them, in queue order.
	 */
	final List pendingCredentials = Lists.newArrayList();

	private final String[] urlPrefixes;
	private final ExecutorService executor;
	private X509TrustManager trustManager;

	/**
	 * Creates an instance of {@link DownloadClient} with the prefixes that get stripped from URLs in
	 * {@link #resolveUrl(String)}, using the given executor service to run the downloads.
	 * 
	 * @param urlPrefixes the prefixes to strip from URLs
	 * @param executor the executor service to use
	 */
	public DownloadClient(final String[] urlPrefixes, final ExecutorService executor) {
		this.urlPrefixes = urlPrefixes;
		this.executor = executor;
	}

	/**
	 * Sets the {@link X509TrustManager} this {@link DownloadClient} will ask in addition to the ones from the
	 * {@link TrustManagerFactory}.
	 * 
	 * @param trustManager the additional trust manager to use for checking server certificates
	 */
	public void setTrustManager(final X509TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	/**
	 * A helper method to create a {@link SSLContext} configured to check server certificates using the system
	 * default {@link TrustManagerFactory}, the local {@link #trustManager} if set and the specified
	 * {@link DownloadCallback}.
	 */
	private SSLContext createSslContext(final DownloadCallback callback) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
		// A new context is built for each call, so each download's callback takes part in that
		// download's own handshake checks.
		SSLContext sslContext = SSLContext.getInstance("TLS");

		// fetch the system default trust manager
		final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store.
		trustManagerFactory.init((KeyStore) null);
		// Only the first manager from the factory is used, and it must be an X509TrustManager for
		// this cast.
		final X509TrustManager systemTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

		// create a list of trust managers in order of their check preference
		List trustManagers = Lists.newArrayList();
		trustManagers.add(systemTrustManager);
		if (trustManager != null) {
			trustManagers.add(trustManager);
		}
		// The callback goes last, so it is asked only when the system trust manager and the extra
		// trust manager both reject the chain.
		trustManagers.add(new CallbackTrustManager(callback));

		sslContext.init(null, new TrustManager[] { new CompositeTrustManager(trustManagers) }, null);
		return sslContext;
	}

	/**
	 * Helper method to create an {@link DefaultHttpClient} whose https scheme uses the SSL context from
	 * {@link #createSslContext(DownloadCallback)}.
	 */
	final DefaultHttpClient createHttpClient(final DownloadCallback callback) {

		DefaultHttpClient httpClient = new DefaultHttpClient();
		ClientConnectionManager clientConnectionManager = null;
		try {
			SSLSocketFactory ssf = new SSLSocketFactory(createSslContext(callback), SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			clientConnectionManager = new PoolingClientConnectionManager();
			clientConnectionManager.getSchemeRegistry().register(new Scheme("https", 443, ssf));
			// The first instance only supplies getParams() for the second one. The second, built on the
			// connection manager with the https registration, is the one returned.
			httpClient = new DefaultHttpClient(clientConnectionManager, httpClient.getParams());
		} catch (GeneralSecurityException e) {
			throw new RuntimeException();
		}

		return httpClient;
	}

	/**
	 * Queues a credential for the specified host that is used by the following requests.
	 * 
	 * @param host the host to use this credential for
	 * @param user the username to use for authentication
	 * @param password the password to use for authentication
	 * @param domain the domain to use for authentication
	 */
	public void addCredentials(final String host, final String user, final String password, final String domain) {
		NTCredentials credentials = new NTCredentials(user, password, "", domain);
		// Queuing twice for the same host stores two pairs, and both are applied in that order.
		AuthScope scope = new AuthScope(host, -1);
		pendingCredentials.add(Pair.create(scope, credentials));
	}

	/**
	 * Downloads the provided url asynchronously.
	 * 
	 * @param url the url to download
	 * @param callback the callback to notify when the stream is ready to process
	 */
	public void download(final String url, final DownloadCallback callback) {
		downloadWithHeaders(url, null, callback);
	}

	/**
	 * Downloads the provided url asynchronously.
	 * 
	 * @param url the url to download
	 * @param httpHeaders additional HTTP headers to send with the request, may be {@code null}
	 * @param callback the callback to notify when the stream is ready to process
	 */
	public void downloadWithHeaders(final String url, final Map httpHeaders, final DownloadCallback callback) {
		// Returns at once. The callback runs wherever the executor runs the task.
		executor.execute(new DownloadTask(this, callback, url, httpHeaders));
	}

	/**
	 * Resolves a URL: if it starts with one of the prefixes given in the constructor, the prefix is stripped, the rest
	 * is trimmed and prefixed with "http://" unless it already starts with "http://" or "https://".
	 * 
	 * @param url the url to resolve
	 * @return the resolved URL
	 */
	String resolveUrl(final String url) {
		for (String prefix : urlPrefixes) {
			if (url.startsWith(prefix)) {
				String path = url.substring(prefix.length()).trim();
				if (!path.startsWith("http://") && !path.startsWith("https://")) {
					path = "http://" + path;
				}
				return path;
			}
		}
		return url;
	}

}
