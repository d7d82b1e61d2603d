/*
 * Rebuilds ErrorCaptor objects from a Parcel through the ErrorCaptor(Parcel) constructor, and
 * creates ErrorCaptor arrays of the requested size.
 */
package at.co.sytatro.remoteclient;

import android.os.Parcel;
import android.os.Parcelable;

final class ErrorCaptorCreator implements Parcelable.Creator {
	
	public ErrorCaptor createFromParcel(Parcel source) {
		return readCaptor(source);
	}

	public Object[] newArray(int size) {
		return newCaptorArray(size);
	}

	public ErrorCaptor readCaptor(Parcel source) {
		return new ErrorCaptor(source);
	}

	public ErrorCaptor[] newCaptorArray(int size) {
		return new ErrorCaptor[size];
	}			
	
}
