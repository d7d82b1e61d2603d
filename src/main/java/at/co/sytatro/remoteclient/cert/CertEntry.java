/*
 * Pairs an integer key with a certificate. CertListAdapter keys both row selection and row
 * expansion on that integer.
 */
package at.co.sytatro.remoteclient.cert;

import android.util.Pair;

import java.security.cert.X509Certificate;

public class CertEntry extends Pair {

    public CertEntry(final Integer first, final X509Certificate second) {
        super(first, second);
    }
}
