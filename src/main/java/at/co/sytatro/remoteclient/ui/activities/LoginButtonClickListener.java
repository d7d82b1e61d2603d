/*
 * Button click listener that starts a login attempt on the login activity whenever the view is
 * clicked.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

class LoginButtonClickListener implements View.OnClickListener {

  final LoginActivity activity;

  LoginButtonClickListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.attemptLogin();
  }
}
