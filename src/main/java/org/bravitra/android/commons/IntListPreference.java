/*
 * Keeps the chosen index in the value field, writes it through persistInt and restores it with
 * getPersistedInt. The dialog opens with value checked. onDialogClosed then either persists value,
 * once the change listener accepts it, or reloads the persisted one. SavedState carries an unsaved
 * value across recreation.
 */
package org.bravitra.android.commons;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A list preference that stores the index of the chosen entry (android:entries) as an int. A tap on
 * an entry chooses and closes at once (IntListPreferenceClickListener).
 */
public class IntListPreference extends DialogPreference {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/** The chosen index; stored when the dialog closes with a choice. */
	int value;
	private CharSequence[] entries;

	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attributes or an android:entries reference, the list starts empty rather than
		// null.
		final int entriesId = attrs != null ? attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0) : 0;
		entries = entriesId != 0 ? context.getResources().getTextArray(entriesId) : new CharSequence[0];
	}

	public CharSequence[] getEntries() {
		return entries;
	}

	public void setEntries(CharSequence[] entries) {
		this.entries = entries;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		// The value is persisted before notifyChanged, so views redrawn by it read the new one.
		persistInt(value);
		notifyChanged();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		builder.setSingleChoiceItems(entries, value, new IntListPreferenceClickListener(this));
		// The choice itself confirms, so there is no OK button.
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// callChangeListener runs only for a positive close; a veto or a cancel drops the picked
		// index and reloads the stored one.
		if (positiveResult && callChangeListener(value)) {
			setValue(value);
		} else {
			value = getPersistedInt(value);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// An unset default attribute reads as 0, the first entry.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			// The current value serves only as the fallback when nothing has been persisted yet.
			value = getPersistedInt(value);
		} else {
			setValue((Integer) defaultValue);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final SavedState state = new SavedState(super.onSaveInstanceState());
		state.value = value;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The exact class is compared, so state saved by another preference type goes to the base
		// class untouched.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		final SavedState saved = (SavedState) state;
		value = saved.value;
		super.onRestoreInstanceState(saved.getSuperState());
	}

	/**
	 * Keeps the chosen index across recreation.
	 */
	static class SavedState extends BaseSavedState {
		public static final Parcelable.Creator CREATOR = new IntListPreferenceCreator();

		int value;

		SavedState(Parcel source) {
			super(source);
			// Read after the base fields, in the order writeToParcel writes them.
			value = source.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(value);
		}
	}
}
