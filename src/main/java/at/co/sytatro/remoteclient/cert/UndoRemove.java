/*
 * Holds the id and certificate pairs taken out by a removal so they can travel in a Parcel. The
 * parcel holds the count, then for each entry its id and its DER encoding as unpadded, unwrapped
 * Base64 text. The Parcel constructor reads that layout back.
 */
package at.co.sytatro.remoteclient.cert;

import android.os.Parcel;
import android.util.Base64;

import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;

class UndoRemove implements PrivateUndo
{
    public static final Creator CREATOR = new UndoRemoveCreator();

    private final List removed;

    UndoRemove(List removed) {
        this.removed = removed;
    }

    public UndoRemove(Parcel in) {
        int size = in.readInt();
        removed = Lists.newArrayListWithCapacity(size);
        CertificateFactory certificateFactory;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");
        }
        catch( CertificateException ce ) {
            // Without a factory the list stays empty and the entries are left unread in the
            // parcel.
            return;
        }

        for( int i = 0; i < size; i++ ) {
            int id = in.readInt();
            String base64Cert = in.readString();
            byte[] der = Base64.decode(base64Cert, Base64.NO_PADDING | Base64.NO_WRAP);
            try {
                // Entries that fail to parse are dropped, so the list can be shorter than the
                // count read.
                X509Certificate cert = (X509Certificate)certificateFactory.generateCertificate(new ByteArrayInputStream(der));
                removed.add(new CertEntry(id, cert));
            }
            catch( CertificateException ce ) {
                // ignore
            }
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(removed.size());
        for( Iterator it = removed.iterator(); it.hasNext(); ) {
            CertEntry entry = (CertEntry)it.next();
            dest.writeInt((Integer) entry.first);
            try {
                byte[] der = ((X509Certificate) entry.second).getEncoded();
                String base64Certs = Base64.encodeToString(der, Base64.NO_PADDING | Base64.NO_WRAP);
                dest.writeString(base64Certs);
            }
            catch( CertificateEncodingException ce ) {
                dest.writeString("");
            }
        }
    }
}
