/*
 * Immutable username, password and domain with an id, able to pass between Android components as a
 * Parcelable and to be stored in SharedPreferences under a caller-chosen key prefix. The Parcel
 * constructor and writeToParcel must handle the four strings in the same order, and the
 * SharedPreferences constructor, save and clear must use the same key suffixes. equals and
 * hashCode include the id while isSameAs ignores it, so two separately created entries with equal
 * contents match only by isSameAs.
 */
package at.co.sytatro.remoteclient.model;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.UUID;

public class Credentials implements Parcelable {
  /**
   * Android looks up this static CREATOR field to unparcel instances; CredentialsCreator calls the
   * Parcel constructor.
   */
  public static final Parcelable.Creator CREATOR = new CredentialsCreator();

  public final String username;
  public final String password;
  public final String domain;
  public final String id;

  public Credentials(CredentialsBuilder b) {
    this.id = b.id;
    this.username = b.username;
    this.password = b.password;
    this.domain = b.domain;
  }

  /**
   * Reads id, username, password, domain in exactly the order writeToParcel writes them; changing
   * the order on one side alone shifts every field.
   */
  public Credentials(Parcel p) {
    this.id = p.readString();
    this.username = p.readString();
    this.password = p.readString();
    this.domain = p.readString();
  }

  /**
   * Keys are the prefix plus a field name, e.g. prefix "a." reads "a.id" and "a.username"; missing
   * entries become empty strings.
   */
  public Credentials(SharedPreferences p, String key) {
    this.id = p.getString(key + "id", "");
    this.username = p.getString(key + "username", "");
    this.password = p.getString(key + "password", "");
    this.domain = p.getString(key + "domain", "");
  }

  public Credentials(String id, String username, String password) {
    this(id, username, password, "");
  }

  /**
   * A null or empty id is replaced by a random UUID string, so each new entry gets a distinct id
   * that CredentialsListBuilder.replace can later match.
   */
  @Deprecated
  public Credentials(String id, String username, String password, String domain) {
    if (TextUtils.isEmpty(id)) {
      this.id = UUID.randomUUID().toString();
    } else {
      this.id = id;
    }
    this.username = username;
    this.password = password;
    this.domain = domain;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.username);
    dest.writeString(this.password);
    dest.writeString(this.domain);
  }

  public void save(SharedPreferences.Editor e, String key) {
    e.putString(key + "id", this.id);
    e.putString(key + "username", this.username);
    e.putString(key + "password", this.password);
    e.putString(key + "domain", this.domain);
  }

  /**
   * Static so stored entries can be removed by prefix without loading them first; removes the same
   * four keys that save writes.
   */
  public static void clear(SharedPreferences.Editor e, String key) {
    e.remove(key + "id");
    e.remove(key + "username");
    e.remove(key + "password");
    e.remove(key + "domain");
  }

  @Override
  public int hashCode() {
    int prime = 31;
    int result = 1;
    result = prime * result + ((this.domain == null) ? 0 : this.domain.hashCode());
    result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
    result = prime * result + ((this.password == null) ? 0 : this.password.hashCode());
    result = prime * result + ((this.username == null) ? 0 : this.username.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Credentials other = (Credentials) obj;
    if (this.domain == null) {
      if (other.domain != null)
        return false;
    } else if (!this.domain.equals(other.domain))
      return false;
    if (this.id == null) {
      if (other.id != null)
        return false;
    } else if (!this.id.equals(other.id))
      return false;
    if (this.password == null) {
      if (other.password != null)
        return false;
    } else if (!this.password.equals(other.password))
      return false;
    if (this.username == null) {
      if (other.username != null)
        return false;
    } else if (!this.username.equals(other.username))
      return false;
    return true;
  }

  // Compares username, password and domain; the id is ignored.
  public boolean isSameAs(Credentials other) {
    if (this == other)
      return true;
    if (other == null)
      return false;
    return username.equals(other.username) && password.equals(other.password)
            && domain.equals(other.domain);
  }

  /**
   * True only when username, password and domain are all null or empty; the id is not considered.
   */
  public boolean isEmpty() {
    return TextUtils.isEmpty(this.username) && TextUtils.isEmpty(this.password)
            && TextUtils.isEmpty(this.domain);
  }
}
