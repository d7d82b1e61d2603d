/*
 * Shows the details of one X.509 certificate in text views found in its inflated layout. Once
 * inflation is done, setCertificate reads the subject, serial number, validity dates and DER
 * encoding and fills each view. Subject fields come from splitting the subject string, dates use
 * the device's date and time formats, and the serial number and the SHA-1 and MD5 digests are
 * shown as colon-separated hex.
 */
package at.co.sytatro.remoteclient.cert;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.co.sytatro.remoteclient.resources.ViewIds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.StringTokenizer;

public class DetailsView extends LinearLayout
{
    private TextView commonNameView;
    private TextView organizationView;
    private TextView organizationalUnitView;
    private TextView serialNumberView;
    private TextView expiresView;
    private TextView validFromView;
    private TextView sha1View;
    private TextView md5View;

    public DetailsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailsView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the child views once the layout is inflated; setCertificate relies on these
        // fields, so it must not be called before inflation finishes.
        commonNameView = (TextView) findViewById(ViewIds.cert_detailsview_cn);
        organizationView = (TextView) findViewById(ViewIds.cert_detailsview_o);
        organizationalUnitView = (TextView) findViewById(ViewIds.cert_detailsview_ou);
        serialNumberView = (TextView) findViewById(ViewIds.cert_detailsview_serial_number);
        validFromView = (TextView) findViewById(ViewIds.cert_detailsview_valid_from);
        expiresView = (TextView) findViewById(ViewIds.cert_detailsview_expires);
        sha1View = (TextView) findViewById(ViewIds.cert_detailsview_sha1);
        md5View = (TextView) findViewById(ViewIds.cert_detailsview_md5);
    }

    public void setCertificate(X509Certificate c) {
        String subject = c.getSubjectX500Principal().toString();
        // Stays empty if encoding fails; the digests below are then taken over zero bytes.
        byte[] encoded = new byte[0];
        try {
            encoded = c.getEncoded();
        }
        catch( CertificateEncodingException ce ) {
            // ignore
        }
        // Both formats follow the device's locale and clock settings; each date shows as date, a
        // space, then time.
        DateFormat df = android.text.format.DateFormat.getDateFormat(getContext());
        DateFormat tf = android.text.format.DateFormat.getTimeFormat(getContext());
        commonNameView.setText(extractField(subject, "CN"));
        organizationView.setText(extractField(subject, "O"));
        organizationalUnitView.setText(extractField(subject, "OU"));
        // toByteArray is the two's-complement form, so it can carry a leading zero byte: serial
        // 255 gives bytes 00 FF and shows as 00:FF.
        serialNumberView.setText(hexFingerprint(c.getSerialNumber().toByteArray()));
        validFromView.setText(df.format(c.getNotBefore()) + " " + tf.format(c.getNotBefore()));
        expiresView.setText(df.format(c.getNotAfter()) + " " + tf.format(c.getNotAfter()));
        sha1View.setText( hexFingerprint(computeDigest(encoded, "SHA-1")) );
        md5View.setText( hexFingerprint(computeDigest(encoded, "MD5")) );
    }

    /**
     * Returns an empty array when the algorithm is unavailable, which hexFingerprint shows as
     * <unknown>.
     */
    private byte[] computeDigest(byte[] value, String algorithm) {
        byte digest[];
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        }
        catch( NoSuchAlgorithmException nsae )
        {
            return new byte[0];
        }
        md.update(value);
        digest = md.digest();
        return digest;
    }

    /**
     * Splits the subject on commas and, for each piece containing key followed by '=', appends the
     * text after it. Matches from several pieces are joined with no separator, and no match gives
     * an empty string. For example, "CN=a, O=b" with key O yields b, since only the piece " O=b"
     * contains "O=".
     */
    private static String extractField(String subject, String key) {
        String fieldValue = "";
        StringTokenizer st = new StringTokenizer(subject, ",");
        String look = key + "=";
        while( st.hasMoreTokens() ) {
            String token = st.nextToken();
            int start = token.indexOf(look);
            if( start >= 0 ) {
                fieldValue += token.substring(start + look.length());
            }
        }
        return fieldValue;
    }

    /**
     * Formats each byte as two uppercase hex digits joined by colons, so 0A FF becomes 0A:FF. A
     * negative byte prints as its unsigned value, so -1 shows as FF, and an empty array gives
     * <unknown>.
     */
    private static String hexFingerprint(byte[] fingerprint) {
        String fingerprintStr;
        if( fingerprint.length == 0 ) {
            fingerprintStr = "<unknown>";
        }
        else {
            final StringBuilder st = new StringBuilder(fingerprint.length * 3);
            for( int i = 0; i < fingerprint.length; i++ ) {
                st.append(String.format("%02X", fingerprint[i]));
                if( i + 1 < fingerprint.length )
                    st.append(':');
            }
            fingerprintStr = st.toString();
        }
        return fingerprintStr;
    }
}
