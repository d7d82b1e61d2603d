/*
 * Implementations should store the decision before counting the latch down, because the waiting
 * thread may read getTrustDecision as soon as its wait ends.
 */
package at.co.sytatro.remoteclient;

import at.co.sytatro.remoteclient.cert.CertDecision;
import at.co.sytatro.remoteclient.cert.CertInfoBuilder;

import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

/**
 * Asks the user about a certificate the app does not trust. showCertificatePrompt is called on the
 * engine's thread, which then waits on latch; once it is counted down, getTrustDecision holds the
 * answer.
 */
public interface CertificatePrompt {
    void showCertificatePrompt(CountDownLatch latch, X509Certificate cert, CertInfoBuilder certInfo,
            boolean acceptAlways);

    /**
     * Meaningful only after the latch has reached zero.
     */
    CertDecision getTrustDecision();
}
