/*
 * Lets the IME Done action or an Enter key in an EditTextPreference dialog act as its OK button.
 */
package at.co.sytatro.remoteclient;

import android.content.DialogInterface;
import android.preference.EditTextPreference;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DismissOnDoneListener implements TextView.OnEditorActionListener {
  final LoginCredentialsActivity activity;
  final EditTextPreference preference;

  DismissOnDoneListener( final LoginCredentialsActivity activity, final EditTextPreference preference ) {
    this.activity = activity;
    this.preference = preference;
  }

  @Override
  public boolean onEditorAction( final TextView v, final int actionId, final KeyEvent event ) {
    boolean handled = false;
    if( actionId == EditorInfo.IME_ACTION_DONE
        || ( event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) {
      // Recording the positive button before dismissing makes the preference treat the close as OK
      // and keep the typed text. Other keys return false and keep their normal handling.
      preference.onClick( preference.getDialog(), DialogInterface.BUTTON_POSITIVE );
      preference.getDialog().dismiss();
      handled = true;
    }
    return handled;
  }

}
