/*
 * Shows the session's certificate dialog when run, if one is set at that moment; a null dialog
 * makes it do nothing.
 */
package at.co.sytatro.remoteclient;

class CertificateDialogRunnable implements Runnable {
    final SessionActivity activity;

    CertificateDialogRunnable(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.certificateDialog != null)
            activity.certificateDialog.show();
    }
}
