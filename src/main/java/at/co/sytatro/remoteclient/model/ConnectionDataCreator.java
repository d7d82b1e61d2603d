/*
 * Rebuilds ConnectionData objects from a Parcel for Android's Parcelable machinery; the untyped
 * createFromParcel and newArray overrides forward to the typed fromParcel and createArray helpers.
 */
package at.co.sytatro.remoteclient.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectionDataCreator implements Parcelable.Creator {
  public ConnectionDataCreator() {
  }

  public ConnectionData fromParcel(Parcel p) {
    return new ConnectionData(p);
  }

  public ConnectionData[] createArray(int size) {
    return new ConnectionData[size];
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
