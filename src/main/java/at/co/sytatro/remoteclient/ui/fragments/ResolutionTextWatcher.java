/*
 * Calls ResolutionDialogFragment.updateOkButton after each text change; the before and on
 * callbacks are empty.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the width and height fields on every change, enabling OK only for valid numbers.
 */
class ResolutionTextWatcher implements TextWatcher {

    final ResolutionDialogFragment fragment;

    ResolutionTextWatcher(ResolutionDialogFragment dialogFragment) {
        fragment = dialogFragment;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Runs after the edit is applied, so the check sees the field's new text.
        fragment.updateOkButton();
    }

}
