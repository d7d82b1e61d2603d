/*
 * Keeps manually trusted X.509 certificates and decides whether a server certificate is accepted.
 * The constructor creates the factories, loads the file and registers with the bus. validate first
 * tries each system X509TrustManager together with a hostname check, then falls back to an exact
 * match against the stored certificates. addCertificate and both remove methods change the map and
 * then rewrite the whole file, and that rewrite posts a change event. removeCertificates returns
 * an UndoRemove holding the removed id and certificate pairs.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import at.co.sytatro.remoteclient.resources.StringResources;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

/**
 * Manually accepted certificates, held in a sorted map keyed by increasing ids and stored in the
 * file as one unpadded, unwrapped Base64 DER line each. Every load and save ends by passing
 * produceTrustedCertsListChanged() to bus.post.
 */
public class PrivateStoreCertManager implements CertManager
{
    private static final String tag = PrivateStoreCertManager.class.getSimpleName();

    private final Bus bus;
    private final File file;

    private final Context context;
    private final X509HostnameVerifier hostnameVerifier;

    /**
     * Pre-incremented for each certificate loaded or added, so the first gets id 1. Removal never
     * lowers it, so ids are not reused while this object lives.
     */
    private int lastId;
    /**
     * Maps Integer ids to X509Certificate in ascending id order, the order used for the file,
     * getCertificates and getEncodedCertificates.
     */
    private final SortedMap certificates;

    /**
     * Stays null when the X.509 factory cannot be created; parseCertificate then throws and
     * loadCertificates returns at once.
     */
    private CertificateFactory certificateFactory;
    /**
     * Stays null when no default factory exists; validate then skips the system check and goes
     * straight to the stored certificates.
     */
    private TrustManagerFactory trustManagerFactory;

    public PrivateStoreCertManager(Context context, Bus bus, File file) {
        this.context = context;
        this.bus = bus;
        this.file = file;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
        }
        catch( CertificateException cf ) {
            Log.w(tag, "No X.509 cert factory available");
        }

        try {
            trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        }
        catch( NoSuchAlgorithmException nsa ) {
            Log.w(tag, "No TrustManager factory for default algorithm");
        }

        // A null KeyStore selects the system's default trust store
        try {
            if( trustManagerFactory != null ) {
                trustManagerFactory.init((KeyStore) null);
            }
        }
        catch( KeyStoreException e ) {
            Log.w(tag, "Null KeyStore invalid");
        }

        hostnameVerifier = new BrowserCompatHostnameVerifier();
        certificates = Maps.newTreeMap();
        // Loading runs before bus.register(this), so the first change event is created before this
        // object is passed to bus.register.
        loadCertificates();
        bus.register(this);
    }

    @Override
    public X509Certificate parseCertificate(byte[] der) throws CertificateException {
        if( certificateFactory == null ) throw new CertificateException("No Cert factory available");

        Certificate cert = certificateFactory.generateCertificate(new ByteArrayInputStream(der));
        // This check keeps the cast below from throwing ClassCastException; callers get a
        // CertificateException instead.
        if( cert instanceof X509Certificate == false ) {
            throw new CertificateException("No X.509 certificate generated");
        }
        return (X509Certificate)cert;
    }

    @Override
    public CertInfoBuilder validate(X509Certificate cert, String hostname) {
        // Each outcome appends message lines; only the returns below that call setEnabled(true)
        // enable the result.
        CertInfoBuilder info = new CertInfoBuilder(hostname);

        info.append( context.getString(StringResources.connecting_to_host, hostname) );
        // Try to validate certificate via system's default TrustManager
        if( cert == null ) {
            info.append( context.getString(StringResources.cert_could_not_read) );
            return info;
        }

        // For each X509TrustManager: a trusted certificate with a matching hostname returns
        // enabled. An expired one with a matching hostname returns disabled, without reaching the
        // stored list. A hostname mismatch or any other certificate failure appends a message and
        // moves on to the next manager and then to the stored list.
        if( trustManagerFactory != null ) {
            X509Certificate[] certs = {cert};
            for(TrustManager trustManager: trustManagerFactory.getTrustManagers()) {
                if( trustManager instanceof X509TrustManager ) {
                    // Hostname mismatches are caught for valid and for expired certificates
                    try {
                        try {
                            ((X509TrustManager)trustManager).checkServerTrusted(certs, "https");
                            info.append( context.getString(StringResources.cert_is_valid) );

                            hostnameVerifier.verify(hostname, cert);
                            return info.setEnabled(true);
                        }
                        catch( CertificateExpiredException ce ) {
                            info.append( context.getString(StringResources.cert_is_expired) );

                            hostnameVerifier.verify(hostname, cert);
                            return info.setEnabled(false);
                        }
                        catch( CertificateException ce ) {
                            info.append( context.getString(StringResources.cert_not_validated) );
                        }
                    }
                    catch( SSLException se ) {
                        info.append( context.getString(StringResources.cert_hostname_does_not_match) );
                    }
                }
            }
        }

        // Manual trust path
        for( Iterator it = certificates.values().iterator(); it.hasNext(); ) {
            X509Certificate trusted = (X509Certificate)it.next();
            // Certificate equality compares encoded forms, so only an identical certificate
            // matches; hostname and validity are not checked on this path.
            if( trusted.equals(cert) ) {
                return info.setEnabled(true);
            }
        }
        return info;
    }

    @Override
    public int addCertificate(X509Certificate cert) {
        // Pre-increment gives the new id: with lastId 4, the certificate is stored as 5 and 5 is
        // returned, after the file is rewritten and a change event posted.
        certificates.put(++lastId, cert);
        saveCertificates();
        return lastId;
    }

    private void loadCertificates() {
        // A missing factory returns before clearing and a missing file returns after it; neither
        // early return posts a change event.
        if( certificateFactory == null ) {
            return;
        }
        certificates.clear();
        if( !file.isFile() ) {
            return;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            while( true ) {
                String base64 = reader.readLine();
                if( base64 == null ) {
                    break;
                }
                // Decoding matches the flags saveCertificates writes with. A line that does not
                // decode or parse is logged and skipped, and it takes no id.
                try {
                    byte[] der = Base64.decode(base64, Base64.NO_PADDING | Base64.NO_WRAP);
                    X509Certificate trusted = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(der));
                    // Ids follow line order, so they do not survive a restart: ids 1, 3 and 4
                    // saved as three lines load back as 1, 2 and 3.
                    certificates.put(++lastId, trusted);
                }
                catch( CertificateException | IllegalArgumentException ce ){
                    Log.w(tag,"Reading previously trusted cert failed", ce);
                }
            }
            reader.close();
        }
        catch( IOException ioe ) {
            if( reader != null ) {
                try{ reader.close(); } catch( IOException ie ) { /*ignore*/ }
            }
        }
        bus.post( produceTrustedCertsListChanged() );
    }

    private void saveCertificates() {
        FileWriter wr = null;
        try {
            // Opening with append false truncates the file, so each save replaces its whole
            // content with the current map.
            wr = new FileWriter( file, false );
            for(Iterator it = certificates.values().iterator(); it.hasNext(); ) {
                X509Certificate trusted = (X509Certificate)it.next();
                try {
                    wr.write(Base64.encodeToString(trusted.getEncoded(), Base64.NO_PADDING | Base64.NO_WRAP));
                    wr.write('\n');
                }
                catch( CertificateEncodingException ce ) {
                    // ignore
                }
            }
            wr.close();
        }
        catch( IOException ioe ) {
            if( wr != null ) {
                try{ wr.close(); } catch( IOException ie ) { /*ignore*/ }
            }
        }
        bus.post( produceTrustedCertsListChanged() );
    }

    @Override
    public List getCertificates() {
        // Builds a new list of CertEntry id and certificate pairs in ascending id order on each
        // call.
        List list = Lists.newArrayListWithCapacity(certificates.size());
        for(Iterator it = certificates.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            list.add(new CertEntry((Integer)entry.getKey(), (X509Certificate)entry.getValue()));
        }
        return list;
    }

    @Override
    public List getEncodedCertificates() {
        // Uses the same encoding as the file. Entries that fail to encode are skipped, so
        // positions may not line up with getCertificates.
        List list = Lists.newArrayListWithCapacity(certificates.size());
        for( Iterator it = certificates.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            try {
                list.add(Base64.encodeToString(((X509Certificate)entry.getValue()).getEncoded(), Base64.NO_PADDING | Base64.NO_WRAP));
            }
            catch( CertificateEncodingException ce ) {
                // ignore
            }
        }
        return list;
    }

    @Override
    public void removeCertificateById(int id) {
        // An unknown id removes nothing, but the file is still rewritten and a change event
        // posted.
        certificates.remove(id);
        saveCertificates();
    }

    @Override
    public Undo removeCertificates(List ids) {
        List removed = Lists.newArrayList();
        for( Iterator it = ids.iterator(); it.hasNext(); ) {
            Integer id = (Integer) it.next();
            // For an id not in the map, remove returns null, and a CertEntry with a null
            // certificate is still recorded.
            X509Certificate cert = (X509Certificate)certificates.remove(id);
            removed.add(new CertEntry(id,cert));
        }
        // One save and one change event cover the whole batch, after all removals.
        saveCertificates();
        return new UndoRemove(removed);
    }

    @Produce
    public CertsChangedEvent produceTrustedCertsListChanged() {
        return new CertsChangedEvent(getCertificates());
    }
}
