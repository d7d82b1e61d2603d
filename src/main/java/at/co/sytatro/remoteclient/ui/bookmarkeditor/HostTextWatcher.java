/*
 * Calls HostSettingsPanel.addEmptyCredentialRow from afterTextChanged; the other two callbacks do
 * nothing.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the trailing empty credentials row: the first character typed into it adds a new empty
 * row below, so there is always one row for new input.
 */
class HostTextWatcher implements TextWatcher {
  final HostSettingsPanel panel;

  HostTextWatcher(HostSettingsPanel panel) {
    this.panel = panel;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // No flag is kept, so the panel is called after every edit that leaves text in the field;
    // clearing the field adds nothing.
    if (s.length() > 0) {
      panel.addEmptyCredentialRow();
    }
  }
}
