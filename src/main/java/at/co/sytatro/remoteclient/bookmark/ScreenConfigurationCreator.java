/*
 * Parcelable creator that rebuilds a ScreenConfiguration from a Parcel and allocates
 * ScreenConfiguration arrays; the untyped interface methods simply delegate to the typed ones.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

final class ScreenConfigurationCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.createScreenConfiguration(parcel);
	}
	
	public ScreenConfiguration createScreenConfiguration(Parcel parcel) {
		return new ScreenConfiguration(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return this.newScreenConfigurationArray(size);
	}
	
	public ScreenConfiguration[] newScreenConfigurationArray(int size) {
		return new ScreenConfiguration[size];
	}
}
