/*
 * Base for all settings screens, adding an up button that can close a whole chain of screens and
 * helpers that attach summary or range listeners to preferences. upPressed is set when up closes
 * this screen or when a child screen reports up. createResultIntent turns it into the result extra
 * that the parent reads in handleUpPressed. Subclasses must add their preferences before calling
 * the bind helpers, which look them up by key.
 */
package at.co.sytatro.remoteclient.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * Base of the settings screens. A screen started with "up_activity" (true, or the caller's class
 * name) shows the up button. When finishOnUp is set, up finishes the screen and its result intent
 * (createResultIntent) carries "up_pressed", so each caller that passes the result to
 * handleUpPressed closes as well, back to the first screen of the chain.
 */
public abstract class AbstractSettingsActivity extends SherlockPreferenceActivity {

  public static final String EXTRA_UP_PRESSED = "up_pressed";

  /**
   * Set by subclasses whose up button closes the screen and the screens that opened it.
   */
  protected boolean finishOnUp;

  /**
   * Set only on the way to finish, either by an up press with finishOnUp or by a child's up
   * result. createResultIntent reads it.
   */
  private boolean upPressed;

  @Override
  protected void onCreate(Bundle state) {
    super.onCreate(state);

    // For example, true or any String shows the up arrow, while false, a missing extra or no
    // extras at all leave it hidden.
    Object up = getIntent().getExtras() != null ? getIntent().getExtras().get("up_activity") : null;
    if (Boolean.TRUE.equals(up) || up instanceof String) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Without finishOnUp, up still finishes this screen but reports a plain close, so the caller
      // stays open.
      upPressed = finishOnUp;
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * A new result intent; it carries "up_pressed" when this screen closes by up.
   */
  protected Intent createResultIntent() {
    Intent result = new Intent();
    if (upPressed) {
      result.putExtra(EXTRA_UP_PRESSED, true);
    }
    return result;
  }

  /**
   * Called with the result of a screen opened from here: when that one was closed by up, this one
   * closes too and passes the up on.
   */
  protected void handleUpPressed(Intent data) {
    // Null data, as from a screen that returned no intent, never closes this one.
    if (data != null && data.getBooleanExtra(EXTRA_UP_PRESSED, false)) {
      upPressed = true;
      finish();
    }
  }

  /**
   * Accepts only integers in min..max for key and shows value as its summary.
   */
  protected void bindRangePreference(String key, int min, int max, int value) {
    Preference p = findPreference(key);
    p.setOnPreferenceChangeListener(new IntRangeListener(this, min, max));
    // Runs the new listener once with the current value, passed as a String, so the summary is
    // filled before any edit is made.
    p.getOnPreferenceChangeListener().onPreferenceChange(p, "" + value);
  }

  /**
   * Shows the text of key as its summary: a hint when blank (optional or empty), a placeholder
   * when hidden.
   */
  protected void bindBooleanPreference(String key, boolean optional, boolean hidden, String value) {
    Preference p = findPreference(key);
    p.setOnPreferenceChangeListener(new TextSummaryListener(this, optional, hidden));
    // Same pattern as above: the listener is run once with the stored text to set the first
    // summary.
    p.getOnPreferenceChangeListener().onPreferenceChange(p, value);
  }
}
