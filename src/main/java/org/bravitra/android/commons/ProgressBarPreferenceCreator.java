/*
 * Rebuilds ProgressBarPreference.SavedState objects from a Parcel and allocates typed arrays of
 * them; the raw Parcelable.Creator methods delegate to these typed helpers.
 */
package org.bravitra.android.commons;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgressBarPreferenceCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}

	public ProgressBarPreference.SavedState createState(Parcel source) {
		return new ProgressBarPreference.SavedState(source);
	}

	public ProgressBarPreference.SavedState[] newStateArray(int size) {
		// The returned array holds only nulls until it is filled.
		return new ProgressBarPreference.SavedState[size];
	}
}
