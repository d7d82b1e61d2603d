/*
 * Builds and shows, on the UI thread, the dialog that asks whether to trust a server certificate
 * met during an RDP file download, with a details view of that certificate.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import at.co.sytatro.remoteclient.resources.StringResources;

import java.security.cert.X509Certificate;

class CertificateAlertRunnable
implements Runnable {

    private final RdpFileDownloadCallback owner;

    final X509Certificate certificate;

    CertificateAlertRunnable(RdpFileDownloadCallback downloadCallback, X509Certificate x509Certificate) {
        owner = downloadCallback;
        certificate = x509Certificate;
    }

    public void run() {
        // Dialog ID 1 with three buttons: trust always, trust once and do not connect.
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(1);
        alertDialogBuilder.setTitleId(StringResources.cert_alert_title);
        alertDialogBuilder.setPositiveTextId(StringResources.cert_trust_always);
        alertDialogBuilder.setNeutralTextId(StringResources.cert_trust_once);
        alertDialogBuilder.setNegativeTextId(StringResources.cert_do_not_connect);
        alertDialogBuilder.setCanceledOnTouchOutside(false);
        AlertDialogFragment alertDialogFragment = alertDialogBuilder.build();
        alertDialogFragment.setViewFactory(new CertificateDetailsViewFactory(this));
        // Targets the download fragment so the chosen answer reaches it.
        alertDialogFragment.setTargetFragment(owner.fragment, 0);
        alertDialogFragment.show(owner.fragment.getFragmentManager(), null);
    }

}
