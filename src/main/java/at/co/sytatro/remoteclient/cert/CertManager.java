/*
 * Declares the certificate store operations: parse DER bytes, validate a certificate for a
 * hostname, add, list and remove stored certificates, with batch removal returning a Parcelable
 * undo token.
 */
package at.co.sytatro.remoteclient.cert;

import android.os.Parcelable;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

public interface CertManager
{
    Undo removeCertificates(List ids);
    void removeCertificateById(int id);

    X509Certificate parseCertificate(byte[] der) throws CertificateException;
    CertInfoBuilder validate(X509Certificate cert, String hostname);

    int addCertificate(X509Certificate cert);
    List getCertificates();
    List getEncodedCertificates();

    interface Undo extends Parcelable
    {
    }
}
