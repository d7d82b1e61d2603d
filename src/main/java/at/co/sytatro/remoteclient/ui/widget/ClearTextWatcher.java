/*
 * Calls ClearableEditText.updateClearIcon after every change of the watched text; the other two
 * callbacks do nothing.
 */
package at.co.sytatro.remoteclient.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows or hides the clear icon of its ClearableEditText after each change of the text.
 */
class ClearTextWatcher implements TextWatcher {

    final ClearableEditText editText;

    ClearTextWatcher(ClearableEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged sees the finished text, so an edit that empties the field is checked
        // too.
        editText.updateClearIcon();
    }
}
