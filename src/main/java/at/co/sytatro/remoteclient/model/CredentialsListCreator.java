/*
 * Rebuilds CredentialsList objects from a Parcel for Android's Parcelable machinery;
 * createFromParcel and newArray forward to the typed fromParcel and createArray helpers.
 */
package at.co.sytatro.remoteclient.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CredentialsListCreator implements Parcelable.Creator {
  public CredentialsListCreator() {
  }

  public CredentialsList fromParcel(Parcel p) {
    return new CredentialsList(p);
  }

  public CredentialsList[] createArray(int size) {
    return new CredentialsList[size];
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
