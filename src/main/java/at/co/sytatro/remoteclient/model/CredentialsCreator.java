/*
 * Rebuilds Credentials from a Parcel for Android's Parcelable machinery; createFromParcel and
 * newArray forward to the typed fromParcel and createArray helpers.
 */
package at.co.sytatro.remoteclient.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CredentialsCreator implements Parcelable.Creator {
  public CredentialsCreator() {
  }

  public Credentials fromParcel(Parcel p) {
    return new Credentials(p);
  }

  public Credentials[] createArray(int size) {
    return new Credentials[size];
  }

  @Override
  public Object createFromParcel(Parcel in) {
    return this.fromParcel(in);
  }

  @Override
  public Object[] newArray(int size) {
    return this.createArray(size);
  }
}
