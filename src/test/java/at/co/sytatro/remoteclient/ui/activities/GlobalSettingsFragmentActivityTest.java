/*
 * Robolectric tests drive the global settings screen as a user would: they click a row in its
 * list, choose from the dialog that opens or press its OK, and then check both the summary shown
 * and the value written to the "global" shared preferences file. The helpers click, ok and seekBar
 * either idle the main looper or search a dialog's view tree, so each assertion sees the state
 * after queued work has run. Each test builds its own activity into the activity field, and click
 * reads that field, so the build must come first.
 */
package at.co.sytatro.remoteclient.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.RemoteClientTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RemoteClientTestRunner.class)
public class GlobalSettingsFragmentActivityTest {

	/**
	 * Set at the start of each test; click resolves preferences and the list view through it.
	 */
	private GlobalSettingsFragmentActivity activity;

	/** Clicks the row of key in the settings list, as the user does. */
	private void click(String key) {
		Preference preference = activity.findPreference(key);
		ListView list = activity.getListView();
		// Finds the row by comparing adapter items to the preference by identity; if no row
		// matches, nothing is clicked and only the looper is idled.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				shadowOf(list).performItemClick(i);
			}
		}
		// Runs what the click posted, such as showing the preference's dialog, so callers can then
		// read ShadowDialog.getLatestDialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Assumes an AlertDialog; any other dialog fails the cast.
	 */
	private static void ok(Dialog dialog) {
		((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first SeekBar in the tree, or null if there is none; a
	 * leaf that is not a ViewGroup ends the loop at once.
	 */
	private static SeekBar seekBar(View view) {
		if (view instanceof SeekBar) {
			return (SeekBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			SeekBar found = seekBar(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void thePreferencesShowTheirValuesAndStoreInTheGlobalFile() {
		activity = Robolectric.buildActivity(GlobalSettingsFragmentActivity.class).setup().get();
		SharedPreferences global = RuntimeEnvironment.getApplication().getSharedPreferences("global", Context.MODE_PRIVATE);
		String[] keyRepeats = activity.getResources().getStringArray(R.array.global_keyrepeat_entries);
		for (String key : new String[] { "global.connectioncenterview", "global.keyrepeat",
				"global.hardware_keyboard_mode", "global.scope", "global.background" }) {
			ListPreference list = (ListPreference) activity.findPreference(key);
			// Every list preference must show, as its summary, the entry that belongs to its
			// stored value.
			assertEquals(key, list.getEntry(), list.getSummary());
		}
		for (String key : new String[] { "global.lefthanded", "global.clicksounds", "global.invertscrolling",
				"global.connectiontests" }) {
			// These checkbox keys must already be in the file once the screen is built, before the
			// user touches them.
			assertTrue(key, global.contains(key));
		}

		click("global.keyrepeat");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(keyRepeats[0], activity.findPreference("global.keyrepeat").getSummary());
		assertEquals(activity.getResources().getStringArray(R.array.global_keyrepeat_values)[0],
				global.getString("global.keyrepeat", null));

		String[] speeds = activity.getResources().getStringArray(R.array.global_scrollingspeed_summaries);
		String format = activity.getString(R.string.global_scrollingspeed_summary);
		// The starting summary is built from the third speed summary.
		assertEquals(String.format(format, speeds[2]), activity.findPreference("global.scrollingspeed").getSummary());
		click("global.scrollingspeed");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Progress 120 is expected to be stored as is and to map to the last summary entry.
		seekBar(dialog.getWindow().getDecorView()).setProgress(120);
		ok(dialog);
		assertEquals(120, global.getInt("global.scrollingspeed", 0));
		assertEquals(String.format(format, speeds[speeds.length - 1]), activity.findPreference("global.scrollingspeed").getSummary());
	}

	@Test
	public void hardwareRenderingIsTurnedOnOnlyThroughItsDialog() {
		activity = Robolectric.buildActivity(GlobalSettingsFragmentActivity.class).setup().get();
		SharedPreferences global = RuntimeEnvironment.getApplication().getSharedPreferences("global", Context.MODE_PRIVATE);
		CheckBoxPreference hardware = (CheckBoxPreference) activity.findPreference("global.hardwarerendering");
		assertTrue(hardware.isChecked());

		// Turning the box off stores false at once, with no dialog.
		click("global.hardwarerendering");
		assertFalse(global.getBoolean("global.hardwarerendering", true));

		// Turning it back on opens a confirmation dialog, and the box stays unchecked until OK is
		// pressed; only then is true stored.
		click("global.hardwarerendering");
		assertFalse(hardware.isChecked());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ok(dialog);
		assertTrue(hardware.isChecked());
		assertTrue(global.getBoolean("global.hardwarerendering", false));
	}
}
