package at.co.sytatro.remoteclient.gateway;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import at.co.sytatro.remoteclient.model.CredentialsList;

/**
 * A gateway's value, held as public final fields apart from the id. Copies are made through
 * toBuilder(). Each gateway can be persisted to a Parcel or to SharedPreferences.
 */
public class Gateway implements Parcelable {
    public static final Creator CREATOR = new GatewayCreator();
    
    public final String label;
    public final String host;
    public final int port;
    public final CredentialsList credentials;
    
    public String id;
    public final boolean modified;

    public Gateway(GatewayBuilder builder) {
        this.id = builder.id;
        this.label = builder.label;
        this.host = builder.host;
        this.port = builder.port;
        this.modified = builder.modified;
        this.credentials = builder.credentials;
    }

    /**
     * The read order must match writeToParcel exactly. The credentials come last and consume the
     * rest of this gateway's data.
     */
    public Gateway(Parcel in) {
        id = in.readString();
        label = in.readString();
        host = in.readString();
        port = in.readInt();
        modified = in.readByte() != 0;
        credentials = new CredentialsList(in);
    }

    /**
     * Restores a {@link Gateway} from the supplied <code>{@link SharedPreferences}</code>, using
     * the supplied keyPrefix.
     */
    public Gateway(SharedPreferences prefs, String keyPrefix) {
        id =     prefs.getString(keyPrefix+"id", "");
        label =  prefs.getString(keyPrefix+"label", "");
        host =   prefs.getString(keyPrefix+"host", "");
        // These defaults match the GatewayBuilder defaults, so a missing key yields the same value
        // as a fresh builder.
        port =   prefs.getInt(keyPrefix+"port", 443);
        modified =   prefs.getBoolean(keyPrefix+"modified", false);
        credentials = new CredentialsList(prefs, keyPrefix+"creds.");
    }

    // -- Public Methods --

    /**
     * Returns the label if it is not empty; the host otherwise.
     */
    public String displayName() {
        // When the label is empty, the host is shown instead.
        return "".equals(label) ? host : label;
    }

    public GatewayBuilder toBuilder() {
        return new GatewayBuilder(this);
    }

    // -- Parcelable Methods --

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Any change to this field order must be mirrored in the Parcel constructor.
        parcel.writeString(id);
        parcel.writeString(label);
        parcel.writeString(host);
        parcel.writeInt(port);
        parcel.writeByte((byte) (modified ? 1 : 0));
        credentials.writeToParcel(parcel, flags);
    }

    /**
     * Stores this {@link Gateway} in the supplied {@link SharedPreferences} with the supplied shared
     * prefix.
     * 
     * See {@link #putValues(SharedPreferences.Editor, String)} for storable attributes and prefix
     * semantic.
     */
    public void save(SharedPreferences prefs, String keyPrefix) {
        SharedPreferences.Editor editor = prefs.edit();
        putValues(editor, keyPrefix);
        // commit() writes synchronously, and its result is ignored here.
        editor.commit();
    }

    /**
     * Adds the {@link Gateway} attributes to the supplied {@link SharedPreferences} with the
     * supplied shared prefix.
     * <p>
     * All attributes are stored directly under the <code>keyPrefix</code>, the credentials under
     * the prefix <code>keyPrefix + "creds."</code>.
     */
    public void putValues(SharedPreferences.Editor editor, String keyPrefix) {
        // Each key here needs a matching remove in removeValues, or deleted gateways leave stale
        // keys behind.
        editor.putString(keyPrefix+"id", id);
        editor.putString(keyPrefix+"label", label);
        editor.putString(keyPrefix+"host", host);
        editor.putInt(keyPrefix+"port", port);
        editor.putBoolean(keyPrefix+"modified", modified);

        credentials.save(editor, keyPrefix+"creds.");
    }

    /**
     * Removes this {@link Gateway} from the supplied {@link SharedPreferences} using the supplied
     * shared prefix.
     * 
     * See {@link #removeValues(SharedPreferences.Editor, String)} for removed attributes and prefix
     * semantic.
     */
    public void delete(SharedPreferences prefs, String keyPrefix) {
        SharedPreferences.Editor editor = prefs.edit();
        removeValues(editor, keyPrefix);
        editor.commit();
    }
    
    /**
     * Removes the {@link Gateway} attributes from the supplied {@link SharedPreferences} using the
     * supplied shared prefix.
     * <p>
     * All attributes are removed directly under the <code>keyPrefix</code>, the credentials under
     * the prefix <code>keyPrefix + "creds."</code>.
     */
    public void removeValues(SharedPreferences.Editor editor, String keyPrefix) {
        editor.remove(keyPrefix+"id");
        editor.remove(keyPrefix+"label");
        editor.remove(keyPrefix+"host");
        editor.remove(keyPrefix+"port");
        editor.remove(keyPrefix+"modified");

        credentials.clear(editor, keyPrefix+"creds.");
    }

    /**
     * Checks if the supplied gateway matches this gateway, i.e. if all relevant attributes
     * except the id match.
     */
    public boolean matches(Gateway that) {
        if (this == that) {
            return true;
        }

        return that != null
                && this.label.equals(that.label)
                && this.host.equals(that.host)
                && this.port == that.port
                && this.modified == that.modified
                && this.credentials.isSameAs(that.credentials);
    }
}
