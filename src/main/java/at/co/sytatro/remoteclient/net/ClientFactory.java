package at.co.sytatro.remoteclient.net;

/**
 * Supplies DownloadClients without the caller configuring hosts, executor or trust.
 */
public interface ClientFactory {

	public DownloadClient createClient();
}
