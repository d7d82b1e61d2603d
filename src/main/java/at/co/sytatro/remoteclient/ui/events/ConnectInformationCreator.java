/*
 * Factory that Android reaches through ConnectInformation.CREATOR to rebuild instances from a
 * parcel and to allocate typed arrays of them.
 */
package at.co.sytatro.remoteclient.ui.events;

import android.os.Parcel;
import android.os.Parcelable;

final class ConnectInformationCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createInformation(parcel);
	}

	@Override
	public Object[] newArray(int n) {
		// The result is an array of n null slots whose runtime type is ConnectInformation[].
		return newInformationArray(n) ;
	}
	
	public ConnectInformation createInformation(Parcel parcel) {
		return new ConnectInformation(parcel);
	}
	
	public ConnectInformation[] newInformationArray(int n) {
		return new ConnectInformation[n];
	}
}
