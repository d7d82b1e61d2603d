/*
 * Rebuilds Gateway objects from a Parcel for Android's Parcelable mechanism. The untyped interface
 * methods delegate to helpers returning Gateway and Gateway[].
 */
package at.co.sytatro.remoteclient.gateway;

import android.os.Parcel;
import android.os.Parcelable;

final class GatewayCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return fromParcel(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Gateway fromParcel(Parcel parcel) {
        return new Gateway(parcel);
    }

    public Gateway[] createArray(int size) {
        return new Gateway[size];
    }
}
