package at.co.sytatro.remoteclient.net;

/**
 * Supplies DownloadClients without the caller configuring URL prefixes, executor or trust.
 */
public interface ClientFactory {

	public DownloadClient createClient();
}
