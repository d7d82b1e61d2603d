/*
 * Settings screen for app-wide options, backed by the private shared-preferences file named
 * global. On first use it writes the defaults from both preference XML resources. It then shows
 * both resources on one screen and binds the current values from GlobalPreferences into their
 * summaries. It also attaches a formatter to the scrolling-speed bar, handles the
 * hardware-rendering option according to API level, and builds the dialog with id 1.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.preferences.AbstractSettingsActivity;
import at.co.sytatro.remoteclient.preferences.GlobalPreferences;

import com.actionbarsherlock.view.MenuItem;

import org.bravitra.android.commons.CompatUtils;
import org.bravitra.android.commons.PreferenceSummaryBinder;
import org.bravitra.android.commons.ProgressBarPreference;

public class GlobalSettingsFragmentActivity extends AbstractSettingsActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Name and mode must be set before any getSharedPreferences call below; otherwise values
		// would be read from and written to the default preferences file instead of global.
		getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);
		getPreferenceManager().setSharedPreferencesName("global");

		// readAgain true makes both setDefaultValues calls apply their XML whatever marker earlier
		// calls left behind. The app's own has_defaults_set flag, written first, limits this to a
		// single run.
		if (!getPreferenceManager().getSharedPreferences().getBoolean("has_defaults_set", false)) {
			getPreferenceManager().getSharedPreferences().edit().putBoolean("has_defaults_set", true).commit();
			PreferenceManager.setDefaultValues(this, "global", Context.MODE_PRIVATE, R.xml.global_ui_preferences, true);
			PreferenceManager.setDefaultValues(this, "global", Context.MODE_PRIVATE, R.xml.global_session_preferences, true);
		}

		addPreferencesFromResource(R.xml.global_ui_preferences);
		addPreferencesFromResource(R.xml.global_session_preferences);

		final GlobalPreferences preferences = new GlobalPreferences(this);

		final PreferenceSummaryBinder binder = new PreferenceSummaryBinder(getPreferenceScreen());
		binder.setPreferenceValue("global.connectioncenterview",  preferences.getConnectionCenterView());
		binder.setPreferenceValue("global.keyrepeat", preferences.getKeyRepeatSetting());
		binder.setPreferenceValue("global.hardware_keyboard_mode", preferences.getHardwareKeyboardMode());
		binder.setPreferenceValue("global.scope", preferences.getScope());
		binder.setPreferenceValue("global.background", preferences.getBackground());

		final String[] scrollingSpeeds = getResources()
				.getStringArray(R.array.global_scrollingspeed_summaries);
		final String summaryString = getString(R.string.global_scrollingspeed_summary);

		final ProgressBarPreference barPref = (ProgressBarPreference) findPreference("global.scrollingspeed");
		barPref.setValueFormatter(new ScrollingSpeedFormatter(this, scrollingSpeeds, summaryString));
		final Preference hwRenderPref = findPreference("global.hardwarerendering");
		// Below Honeycomb the hardware rendering entry is removed from the global.session group.
		// From Honeycomb on, changes to that entry go through HardwareRenderingPreferenceListener.
		if (!CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
			final PreferenceGroup preference = (PreferenceGroup) findPreference("global.session");
			preference.removePreference(hwRenderPref);
		} else {
			hwRenderPref
					.setOnPreferenceChangeListener(new HardwareRenderingPreferenceListener(this));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}



	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Dialog id 1 builds the hardware rendering dialog with an OK listener and a Cancel
		// listener, and a touch outside it does not cancel it. Every other id falls back to the
		// superclass.
		switch (id) {
		case 1:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.global_hardwarerendering_dialog_title);
			builder.setMessage(R.string.global_hardwarerendering_dialog_message);

			builder.setPositiveButton(R.string.ok, new HardwareRenderingDialogListener(this));

			builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
