/*
 * Pins server certificates: a chain passes only when its first certificate, Base64-encoded without
 * padding or line wraps, equals one of the strings from the CertManager's getEncodedCertificates.
 * Issuers and the rest of the chain are not looked at, and client checks are unsupported.
 */
package at.co.sytatro.remoteclient.net;

import android.util.Base64;

import at.co.sytatro.remoteclient.cert.CertManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class CertificatePinTrustManager implements X509TrustManager {

	private final CertManager certManager;

	public CertificatePinTrustManager(final CertManager certManager) {
		this.certManager = certManager;
	}

	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// check certificate pin for first certificate in chain
		if (chain.length == 0) {
			throw new CertificateException("No certificate to check");
		}
		// These flags must match the form of the stored strings, because a padded or wrapped
		// encoding of the same bytes would not compare equal.
		String encFirstCertificate = Base64.encodeToString(chain[0].getEncoded(), Base64.NO_PADDING | Base64.NO_WRAP);
		for (String encCert : (List<String>) certManager.getEncodedCertificates()) {
			if (encCert.equals(encFirstCertificate)) {
				return;
			}
		}
		
		throw new CertificateException("No trusted certificate found that equals the one to check");
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
