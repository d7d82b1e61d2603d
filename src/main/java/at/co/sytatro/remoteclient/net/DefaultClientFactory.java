package at.co.sytatro.remoteclient.net;

import at.co.sytatro.remoteclient.cert.CertManager;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.X509TrustManager;

public class DefaultClientFactory implements ClientFactory {

	private final String[] urlPrefixes;
	private final ExecutorService executor;
	private final X509TrustManager trustManager;
	
	public DefaultClientFactory(final String[] urlPrefixes, final ExecutorService executor, final CertManager certManager) {
		this.urlPrefixes = urlPrefixes;
		this.executor = executor;
		// All clients from one factory share this trust manager, the urlPrefixes array and the executor,
		// and none of them is copied.
		this.trustManager = new CertificatePinTrustManager(certManager);
	}

	@Override
	public DownloadClient createClient() {
		DownloadClient client = new DownloadClient(urlPrefixes, executor);
		client.setTrustManager(trustManager);
		return client;
	}
}
