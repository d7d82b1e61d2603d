/*
 * Hands the download outcome and the text read by RdpFileDownloadCallback to the fragment's
 * startImport when the handler runs it.
 */
package at.co.sytatro.remoteclient.ui.fragments;

class FileDownloadCompletionRunnable
implements Runnable {

    private final RdpFileDownloadCallback owner;
    private final boolean success;

    FileDownloadCompletionRunnable(RdpFileDownloadCallback downloadCallback, boolean trustedCertificate) {
        owner = downloadCallback;
        success = trustedCertificate;
    }

    public void run() {
        owner.fragment.startImport(success, owner.content);
    }

}
