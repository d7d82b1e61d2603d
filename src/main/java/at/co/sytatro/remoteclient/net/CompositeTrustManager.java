package at.co.sytatro.remoteclient.net;

import com.google.common.collect.Lists;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * A mediating {@link X509TrustManager} that authenticates server certificates using
 * a list of delegates. As soon as the certificate chain is trusted by one of these
 * delegates, the check is successful.
 */
public class CompositeTrustManager implements X509TrustManager {

	/**
	 * A list of {@link javax.net.ssl.X509TrustManager} instances this compositor will
	 * delegate to.
	 */
	private final List trustManagers;

	/**
	 * Constructs an instance of {@link CompositeTrustManager} with the given list of
	 * managers to consult for certificates.
	 * 
	 * @param trustManagers the delegates to be consulted for server certificate checks
	 */
	public CompositeTrustManager(final List trustManagers) {
		// The list is kept by reference, so later changes to the caller's list change which
		// delegates are consulted. All elements must be X509TrustManagers, or the casts below
		// throw ClassCastException.
		this.trustManagers = trustManagers;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @throws UnsupportedOperationException
	 */
	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
		// Client authentication is not supported. This throws an unchecked exception rather than a
		// CertificateException.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException {
		// Delegates are asked in list order, and the first one that accepts ends the check. Later
		// delegates, such as a callback, are then never consulted for that chain.
		CertificateException ce = null;
		Iterator iterator = trustManagers.iterator();
		while (iterator.hasNext()) {
			X509TrustManager x509TrustManager = (X509TrustManager) iterator.next();
			try {
				// Only CertificateException is caught. Any other exception from a delegate ends
				// the loop and propagates.
				x509TrustManager.checkServerTrusted(chain, authType);
				return;
			}
			catch (CertificateException e) {
				ce = e;
			}
		}
		// Only the last delegate's exception is kept as the cause. With an empty list the cause is
		// null and every chain is rejected.
		throw new CertificateException(ce);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		final List issuers = Lists.newArrayList();
		final Iterator iterator = trustManagers.iterator();
		while (iterator.hasNext()) {
			X509TrustManager trustManager = (X509TrustManager) iterator.next();
			final X509Certificate[] certs = trustManager.getAcceptedIssuers();
			// Issuers of all delegates are concatenated in list order, and duplicates are kept.
			issuers.addAll(Arrays.asList(certs));
		}
		return (X509Certificate[]) issuers.toArray(new X509Certificate[issuers.size()]);
	}
	
}
