/*
 * Download callback for RDP files that runs off the UI thread. It blocks on a latch while the UI
 * thread asks the user about an unknown certificate, buffers the response body as text, and posts
 * completion back to the fragment's handler.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.remoteclient.net.DownloadCallback;

import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

class RdpFileDownloadCallback
extends DownloadCallback {

    final RdpFileDownloadFragment fragment;

    /**
     * Starts empty and holds the whole downloaded body once acceptStream succeeds.
     */
    String content;

    RdpFileDownloadCallback(RdpFileDownloadFragment downloadFragment) {
        fragment = downloadFragment;
        content = "";
    }

    public boolean acceptCertificate(X509Certificate x509Certificate) {
        boolean trusted;

        // A fresh latch for each certificate; the fragment must count it down after setting
        // trustCertificate, or await below blocks this thread indefinitely.
        fragment.resultLatch = new CountDownLatch(1);
        fragment.certificate = x509Certificate;
        fragment.getActivity().runOnUiThread(new CertificateAlertRunnable(this, x509Certificate));

        try {
            fragment.resultLatch.await();
            trusted = fragment.trustCertificate;
        } catch (InterruptedException e) {
            // An interrupted wait is treated as not trusted.
            Thread.interrupted();
            trusted = false;
        }

        return trusted;
    }

    public boolean acceptStream(InputStream inputStream) {
        boolean successful = true;

        try {
            // Reads the whole stream into memory as ISO-8859-1, one char per byte, so the import
            // gets the downloaded bytes back unchanged.
            content = CharStreams.toString(new InputStreamReader(inputStream, "ISO-8859-1"));
        } catch (IOException e) {
            successful = false;
        }

        return successful;
    }

    public void onFinished(int i, boolean success) {
        fragment.handler.post(new FileDownloadCompletionRunnable(this, success));
    }

}
