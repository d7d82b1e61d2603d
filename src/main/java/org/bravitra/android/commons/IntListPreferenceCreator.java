/*
 * Rebuilds IntListPreference.SavedState objects from a Parcel and allocates typed arrays of them;
 * the raw Parcelable.Creator methods delegate to the typed helpers so callers get SavedState
 * instances.
 */
package org.bravitra.android.commons;

import android.os.Parcel;
import android.os.Parcelable;

final class IntListPreferenceCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
	    return createState(source);
	}

    @Override
	public Object[] newArray(int size) {
    	return newStateArray(size);
    }
      
    public IntListPreference.SavedState createState(Parcel source) {
        return new IntListPreference.SavedState(source);
    }
    
    public IntListPreference.SavedState[] newStateArray(int size) {
        return new IntListPreference.SavedState[size];
    }
}
