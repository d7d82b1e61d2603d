package at.co.sytatro.remoteclient.cert;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for PrivateStoreCertManager.UndoRemove. The UndoRemove(Parcel) constructor
 * must read fields in the order they were written.
 */
final class UndoRemoveCreator implements Parcelable.Creator<PrivateStoreCertManager.UndoRemove> {

    @Override
    public PrivateStoreCertManager.UndoRemove createFromParcel(final Parcel parcel) {
        return createUndo(parcel);
    }

    @Override
    public PrivateStoreCertManager.UndoRemove[] newArray(final int size) {
        return createUndoArray(size);
    }

    public PrivateStoreCertManager.UndoRemove createUndo(final Parcel parcel) {
        return new PrivateStoreCertManager.UndoRemove(parcel);
    }

    /**
     * Returns an array of nulls of the requested size.
     */
    public PrivateStoreCertManager.UndoRemove[] createUndoArray(final int size) {
        return new PrivateStoreCertManager.UndoRemove[size];
    }
}
