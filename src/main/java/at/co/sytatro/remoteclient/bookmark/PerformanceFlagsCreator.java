/*
 * Parcelable creator for PerformanceFlags: the untyped overrides delegate to typed methods that
 * rebuild an instance through its Parcel constructor or allocate an empty typed array of the
 * requested size.
 */
package at.co.sytatro.remoteclient.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

final class PerformanceFlagsCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createPerformanceFlags(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPerformanceFlagsArray(size);
	}

	public PerformanceFlags createPerformanceFlags(Parcel source) {
		return new PerformanceFlags(source);
	}

	public PerformanceFlags[] newPerformanceFlagsArray(int size) {
		return new PerformanceFlags[size];
	}

}
