/*
 * Lets the user pick an int on a seek bar inside a preference dialog and persists it only when the
 * dialog is confirmed. The progress field is the one shared value. It seeds the bar each time
 * onCreateDialogView builds the dialog. onDialogClosed persists it on confirmation or reloads the
 * stored value otherwise. onSetInitialValue and SavedState also set it. updateSummary copies it
 * into the summary whenever a formatter is present.
 */
package org.bravitra.android.commons;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * An int preference chosen on a seek bar in a dialog, from 0 to android:max (100 when not given).
 * The label above the bar and the summary are made by the ValueFormatter, when one is set.
 */
public class ProgressBarPreference extends DialogPreference {

	/**
	 * Namespace URI used to read android:max straight from the AttributeSet.
	 */
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	/** The value shown on the bar; stored only when the dialog is confirmed. */
	int progress;
	/**
	 * Optional; while null, neither the summary nor the label above the bar is set.
	 */
	ValueFormatter formatter;
	/**
	 * Read once in the constructor; with attrs null or no android:max it is 100.
	 */
	private final int max;

	public ProgressBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs != null ? attrs.getAttributeIntValue(ANDROID_NS, "max", 100) : 100;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		this.formatter = formatter;
		// Refreshes at once, so a formatter set after the initial value was loaded still shows the
		// current value.
		updateSummary();
	}

	public int getProgress() {
		return progress;
	}

	private void updateSummary() {
		if (formatter != null) {
			// The summary uses formatTitle, while the label in the dialog uses formatValue.
			setSummary(formatter.formatTitle(progress));
		}
	}

	@Override
	protected View onCreateDialogView() {
		final Context context = getContext();
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 10 dp in pixels, truncated: density 1.5 gives 15 px and density 2.625 gives 26 px.
		final int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(padding, padding, padding, padding);

		final TextView valueView = new TextView(context);
		valueView.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
		layout.addView(valueView);

		final SeekBar seekBar = new SeekBar(context);
		seekBar.setMax(max);
		layout.addView(seekBar);

		// Attached before setProgress, so the listener also receives the starting value when it
		// differs from the bar's initial 0; the label is set below in either case.
		seekBar.setOnSeekBarChangeListener(new ProgressLabelListener(this, valueView));
		seekBar.setProgress(progress);
		if (formatter != null) {
			valueView.setText(formatter.formatValue(progress));
		}
		return layout;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// If callChangeListener returns false, the value is vetoed and takes the same path as a
		// cancel, being reloaded from storage.
		if (positiveResult && callChangeListener(progress)) {
			persistInt(progress);
			updateSummary();
		} else {
			// The bar changed progress while sliding: back to the stored value.
			progress = getPersistedInt(progress);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// android:defaultValue read as an int, 0 when it is absent.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the current field value (0 for a fresh instance) is the fallback if
		// nothing is stored; otherwise the default from onGetDefaultValue is taken and written
		// back at once.
		progress = restorePersistedValue ? getPersistedInt(progress) : (Integer) defaultValue;
		if (!restorePersistedValue) {
			persistInt(progress);
		}
		updateSummary();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState state = new SavedState(superState);
		state.progress = progress;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Exact class match, so a state of any other class, a subclass of SavedState included,
		// goes straight to the super class.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		final SavedState saved = (SavedState) state;
		// The dialog, if open, is restored by the super class and reads progress.
		progress = saved.progress;
		super.onRestoreInstanceState(saved.getSuperState());
	}

	/**
	 * Keeps the unconfirmed value of an open dialog across recreation.
	 */
	static class SavedState extends BaseSavedState {
		/**
		 * The framework finds this creator through the CREATOR field name.
		 */
		public static final Parcelable.Creator CREATOR = new ProgressBarPreferenceCreator();

		int progress;

		/**
		 * Reads the super state first and then the int, the order writeToParcel writes them;
		 * changing one side alone garbles the restored state.
		 */
		SavedState(Parcel source) {
			super(source);
			progress = source.readInt();
		}

		SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(progress);
		}
	}
}
