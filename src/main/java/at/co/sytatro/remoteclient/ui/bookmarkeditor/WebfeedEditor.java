/*
 * Edits web feed settings: URL, username, password, a reuse-credentials checkbox, and a nested
 * ScreenEditor built on the panel's screen subview. The nested editor's saved state is kept in a
 * child bundle under "screen_view". onSaveInstanceState writes that bundle, and both the
 * constructor and populate unpack it. collect returns new settings built from the passed object's
 * builder with the inputs applied.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.webfeed.WebfeedSettings;
import at.co.sytatro.remoteclient.webfeed.WebfeedSettingsBuilder;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class WebfeedEditor extends SettingsEditor {

  @Override
  public Object collect(Object settings) {
    return applyFields((WebfeedSettings) settings);
  }

  @Override
  public void populate(Object settings, Bundle savedInstanceState) {
    fillFields((WebfeedSettings) settings, savedInstanceState);
  }

  private final EditText urlInput;
  private final EditText usernameInput;
  private final EditText passwordInput;
  private final CheckBox reuseCredentialsCheck;
  private final ScreenEditor screenEditor;

  public WebfeedEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    urlInput = (EditText) settingsPanel.findViewById(R.id.url);
    usernameInput = (EditText) settingsPanel.findViewById(R.id.username);
    passwordInput = (EditText) settingsPanel.findViewById(R.id.password);
    reuseCredentialsCheck = (CheckBox) settingsPanel.findViewById(R.id.reuse_credentials);
    // Null on a fresh start; otherwise it is the child bundle that holds only the screen editor's
    // keys.
    Bundle intSavedInstanceState =
        savedInstanceState != null ? savedInstanceState.getBundle("screen_view") : null;
    screenEditor =
        new ScreenEditor(activity, settingsPanel.findViewById(R.id.screen), intSavedInstanceState);
  }

  @Override
  public void onResume() {
    screenEditor.onResume();
  }

  @Override
  public void onPause() {
    screenEditor.onPause();
  }

  @Override
  public void onDestroy() {
    screenEditor.onDestroy();
  }

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {
    // Giving the screen editor its own bundle keeps its keys apart from anything else in the outer
    // bundle.
    Bundle outState = new Bundle();
    screenEditor.onSaveInstanceState(outState);
    savedInstanceState.putBundle("screen_view", outState);
  }

  public void fillFields(WebfeedSettings settings, Bundle savedInstanceState) {
    // The text inputs and the checkbox are filled only on a fresh start, but the screen editor is
    // populated every time so that its adapters get installed.
    if(savedInstanceState == null) {
      setTextAndMoveCursorToEnd(urlInput, settings.url);
      setTextAndMoveCursorToEnd(usernameInput, settings.username);
      setTextAndMoveCursorToEnd(passwordInput, settings.password);
      reuseCredentialsCheck.setChecked(settings.reuseCredentials);
    }
    Bundle intSavedInstanceState =
        savedInstanceState != null ? savedInstanceState.getBundle("screen_view") : null;
    screenEditor.populate(settings.screenConfiguration, intSavedInstanceState);
  }

  /**
   * Values are taken untrimmed; the screen part comes from readConfiguration, so populate must
   * have run first.
   */
  public WebfeedSettings applyFields(WebfeedSettings settings) {
    WebfeedSettingsBuilder builder = settings.toBuilder();
    builder.setUrl(urlInput.getText().toString());
    builder.setUsername(usernameInput.getText().toString());
    builder.setPassword(passwordInput.getText().toString());
    builder.setReuseCredentials(reuseCredentialsCheck.isChecked());
    builder.setScreenConfiguration(screenEditor.readConfiguration());
    return builder.build();
  }

  /**
   * Only the three text inputs count; neither the checkbox nor the screen settings make the editor
   * non-empty.
   */
  @Override
  public boolean isEmpty() {
    return TextUtils.isEmpty(urlInput.getText()) && TextUtils.isEmpty(usernameInput.getText())
        && TextUtils.isEmpty(passwordInput.getText());
  }
}
