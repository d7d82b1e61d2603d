/*
 * Turns a DownloadCallback into a trust manager: a server chain passes only when the callback's
 * acceptCertificate returns true for the first certificate, and otherwise a CertificateException
 * is thrown.
 */
package at.co.sytatro.remoteclient.net;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class CallbackTrustManager implements X509TrustManager {

	private final DownloadCallback callback;

	public CallbackTrustManager(final DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		// With an empty chain this index throws ArrayIndexOutOfBoundsException before the callback
		// is asked.
		if (!callback.acceptCertificate(chain[0])) {
			throw new CertificateException();
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
