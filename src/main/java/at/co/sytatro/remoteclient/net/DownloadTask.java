package at.co.sytatro.remoteclient.net;

import a.a.a.b.l;
import a.a.a.h.b.i;
import a.a.a.s;

import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.Map;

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
		i httpClient = client.createHttpClient(callback);
		// Credentials are applied before the request, so one queued after this point is not used
		// by this task.
		Iterator iterator = client.pendingRequests.iterator();
		while (iterator.hasNext()) {
			Pair p = (Pair) iterator.next();
			httpClient.E().a((a.a.a.b.f) p.first, (l) p.second);

		}
		int httpStatus = 0;
		boolean success = false;
		try {
			URI downloadUri = new URI(client.resolveUrl(url));
			a.a.a.c.a.b_2 get = new a.a.a.c.a.b_2(downloadUri);
			if (headers != null) {
				for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					// Header keys and values must be Strings, or these casts throw.
					get.a((String) e.getKey(), (String) e.getValue());
				}
			}
			s response = httpClient.a(get);
			// Set before the 200 check, so onFinished also reports other status codes, with
			// success false.
			httpStatus = response.a().b();
			InputStream stream = response.b().f();
			try {
				if (response.a().b() == HttpURLConnection.HTTP_OK) {
					if (callback.acceptStream(stream)) {
						success = true;
					}
				}
			} finally {
				// Closed even if acceptStream throws, so a callback must not keep the stream.
				stream.close();
			}
		} catch (URISyntaxException e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} catch (a.a.a.c.f e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} catch (IOException e) {
			Log.w("iTapDownload", "Cannot download url " + e);
		} finally {
			// Also runs after the logged failures. If the URI is invalid or no response arrived,
			// the status stays 0.
			callback.onFinished(httpStatus, success);
		}
	}
}
