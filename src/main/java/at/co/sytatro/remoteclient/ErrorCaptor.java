/*
 * Carries the details of a connection failure (target host and port, message, phase, type, reason,
 * system code and message, gateway and proxy endpoints) in final fields, and can be written to and
 * rebuilt from an Android Parcel. writeToParcel and the Parcel constructor must keep the same
 * field order, since Parcel values are read back by position. buildSupportUrl turns the details
 * into a support-wizard query, and the two static helpers show the message in a dialog whose
 * dismiss listener receives the activity and the finish flag.
 */
package at.co.sytatro.remoteclient;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Parcel;
import android.os.Parcelable;

import at.co.sytatro.remoteclient.resources.StringResources;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ErrorCaptor implements Parcelable {

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ErrorCaptorCreator();

    /**
     * Public static slots; nothing in this class reads or assigns them.
     */
    public static ErrorCaptor lastCaptor;

    public static ErrorCaptor currentCaptor;

    private final String host;
    private final int port;
    private final String message;
	private final int phase;
	private final int type;
	private final int reason;
	private final int sysCode;
	private final String sysMessage;
	private final String tsgHost;
	private final int tsgPort;
	private final String proxyHost;
	private final int proxyPort;

    /**
     * Builds a message-only error: numeric fields are 0, host strings null and proxyHost empty.
     */
    public ErrorCaptor(final String message) {
        this.host = null;
        this.port = 0;
        this.message = message;
	    this.phase = 0;
	    this.type = 0;
	    this.reason = 0;
	    this.sysCode = 0;
	    this.sysMessage = null;
	    this.tsgHost = null;
	    this.tsgPort = 0;
	    // Empty rather than null, so buildSupportUrl leaves out the proxy parameters.
	    this.proxyHost = "";
	    this.proxyPort = 0;
    }

    public ErrorCaptor(final String host, final int port, final String message,
                       final int phase, final int type, final int reason, final int sysCode,
                       final String sysMessage, final String tsgHost, final int tsgPort, 
                       final String proxyHost, final int proxyPort) {
        this.host = host;
        this.port = port;
        this.message = message;
	    this.phase = phase;
	    this.type = type;
	    this.reason = reason;
	    this.sysCode = sysCode;
	    this.sysMessage = sysMessage;
	    this.tsgHost = tsgHost;
	    this.tsgPort = tsgPort;
	    this.proxyHost = (proxyHost == null) ? "" : proxyHost;
	    this.proxyPort = proxyPort;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    public ErrorCaptor(final Parcel source) {
        this.host = source.readString();
        this.port = source.readInt();
        this.message = source.readString();
        this.phase = source.readInt();
        this.type = source.readInt();
        this.reason = source.readInt();
        this.sysCode = source.readInt();
        this.sysMessage = source.readString();
        this.tsgHost = source.readString();
        this.tsgPort = source.readInt();
        this.proxyHost = source.readString();
        this.proxyPort = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(host);
        dest.writeInt(port);
        dest.writeString(message);
	    dest.writeInt(phase);
	    dest.writeInt(type);
	    dest.writeInt(reason);
	    dest.writeInt(sysCode);
	    dest.writeString(sysMessage);
	    dest.writeString(tsgHost);
	    dest.writeInt(tsgPort);
	    dest.writeString(proxyHost);
	    dest.writeInt(proxyPort);
    }

    /**
     * Appends a query to baseUrl. Only sysmessage and message are URL-encoded, and every other
     * value is appended as it stands. A null host or tsgHost appears as the text "null", and a null
     * sysMessage as an empty sysmessage. For example, port 3389 yields "&port=3389".
     */
    public String buildSupportUrl(final String baseUrl, final String version) {
        String result = baseUrl;

	    result += "/supportwizard";
	    result += "?proto=rdp";
	    result += "&platform=android";
	    result += "&version=" + version;
	    result += "&host=" + host;
	    result += "&port=" + port;
	    result += "&phase=" + phase;
	    result += "&type=" + type;
	    result += "&syscode=" + sysCode;
	    result += "&tsghost=" + tsgHost;
	    result += "&tsgport=" + tsgPort;
	    
	    // A proxyHost of gw with port 8080 adds &proxyhost=gw&proxyport=8080, while an empty
	    // proxyHost adds nothing.
	    if ( ! "".equals(proxyHost) )
	    {
		    result += "&proxyhost=" + proxyHost;
		    result += "&proxyport=" + proxyPort;
	    }

	    // UTF-8 is a charset every Java platform must support, so the catch below should not run;
	    // if it did, the sysmessage parameter would be left out.
	    try {
		    result += "&sysmessage=" + URLEncoder.encode(sysMessage == null ? "" : sysMessage, "UTF-8");
	    } catch (UnsupportedEncodingException e) { }

	    result += "&reason=" + reason;
	    try {
		    result += "&message=" + URLEncoder.encode(message, "UTF-8");
	    } catch (UnsupportedEncodingException e) { }

	    return result;
    }

    public String getMessage() {
        return message;
    }

    public static void showErrorDialog(final Activity activity,
                                       final ErrorCaptor captor, final boolean finish) {
        String message = captor.getMessage();
	    
	    // This one message text shows a nag dialog instead of the error dialog, with the same kind
	    // of dismiss listener.
	    if ("FREE_VERSION_EXPIRED".equals(message)) {
            NagDialog.showNagDialog(activity, 4, StringResources.nag_dialog_closing)
                    .setOnDismissListener(new CurrentCaptorDismissListener(finish, activity));
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so the back key does not close it and only its buttons dismiss it.
            builder.setCancelable(false);
            builder.setTitle(StringResources.error);
            builder.setMessage(message);
            builder.setPositiveButton(StringResources.ok, new CloseDialogListener());

            // The support wizard button is offered only when the secondary feature is enabled.
            if (((RCApplication) activity.getApplication()).isSecondaryFeatureEnabled()) {
                builder.setNeutralButton(StringResources.support_wizard, new HelpClickListener(activity, captor));
            }

            final AlertDialog dialog = builder.create();
            // The dismiss listener gets the finish flag and the activity, and runs however the
            // dialog closes.
            dialog.setOnDismissListener(new CurrentCaptorDismissListener(finish, activity));
            
            dialog.show();
        }
    }

    /**
     * A lighter variant: cancelable, a single OK button, no nag check and no support button, and a
     * LastCaptorDismissListener instead of CurrentCaptorDismissListener.
     */
    public static void showSimpleErrorDialog(final Activity activity,
                                             final ErrorCaptor captor, final boolean finish) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(StringResources.error);
        builder.setMessage(captor.getMessage());

        builder.setNeutralButton(StringResources.ok, new CloseDialogListener());

        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new LastCaptorDismissListener(finish, activity));
        dialog.show();
    }

}
