package at.co.sytatro.remoteclient.cert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for UndoRemove. The UndoRemove(Parcel) constructor
 * must read fields in the order they were written.
 */
final class UndoRemoveCreator implements Parcelable.Creator<UndoRemove> {

    @Override
    public UndoRemove createFromParcel(final Parcel parcel) {
        return createUndo(parcel);
    }

    @Override
    public UndoRemove[] newArray(final int size) {
        return createUndoArray(size);
    }

    public UndoRemove createUndo(final Parcel parcel) {
        return new UndoRemove(parcel);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public UndoRemove[] createUndoArray(final int size) {
        return new UndoRemove[size];
    }
}
