/*
 * Runs one download on the client's executor. It builds a fresh HTTP client whose TLS checks end
 * in this task's callback and copies the client's queued credentials into it. It then sends a GET
 * to the resolved URL with any extra headers and passes a 200 body to acceptStream. The stream is
 * closed once acceptStream returns, so the callback has to read it before returning. onFinished
 * runs from a finally block, so logged failures still report status 0 or the received status.
 */
package at.co.sytatro.remoteclient.net;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * A task for the {@link DownloadClient} that fetches the stream for a given URL and provides it to the
 * {@link DownloadCallback}.
 */
class DownloadTask implements Runnable {

	final DownloadCallback callback;
	final DownloadClient client;
	final String url;
	final Map headers;

	DownloadTask(final DownloadClient client, final DownloadCallback callback, final String url, final Map headers) {
		this.client = client;
		this.callback = callback;
		this.url = url;
		this.headers = headers;
	}

	@Override
	public void run() {
		// This call sits before the try block. If createHttpClient throws, its RuntimeException
		// leaves run() without onFinished being called.
		DefaultHttpClient httpClient = client.createHttpClient(callback);
		// The shared list is read when the task runs, so credentials added after download() was
		// called but before this point are also applied.
		Iterator iterator = client.pendingCredentials.iterator();
		while (iterator.hasNext()) {
			Pair p = (Pair) iterator.next();
			httpClient.getCredentialsProvider().setCredentials((AuthScope) p.first, (Credentials) p.second);

		}
		// Stays 0 when the URI is invalid or execute throws, which is how onFinished tells a
		// missing response from a real status.
		int httpStatus = 0;
		boolean success = false;
		try {
			URI downloadUri = new URI(client.resolveUrl(url));
			HttpGet get = new HttpGet(downloadUri);
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					get.addHeader((String) e.getKey(), (String) e.getValue());
				}
			}
			HttpResponse response = httpClient.execute(get);
			httpStatus = response.getStatusLine().getStatusCode();
			InputStream stream = response.getEntity().getContent();
			try {
				// For any non-200 status the body is only closed, and success stays false.
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					if (callback.acceptStream(stream)) {
						success = true;
					}
				}
			} finally {
				stream.close();
			}
		} catch (URISyntaxException e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} catch (ClientProtocolException e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} catch (IOException e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} finally {
			callback.onFinished(httpStatus, success);
		}
	}
}
