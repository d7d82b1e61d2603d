/*
 * Lets a keyboard editor action start a login.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

  final LoginActivity activity;

  LoginEditorActionListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    // Only action id 100 starts a login and is consumed; every other action returns false, so the
    // text view handles it as usual.
    if (actionId == 100) {
      activity.attemptLogin();
      return true;
    }
    return false;
  }
}
