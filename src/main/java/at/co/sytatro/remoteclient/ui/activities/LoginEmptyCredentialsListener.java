/*
 * Click listener that logs in with an empty username and an empty password, ignoring whatever the
 * fields hold.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

class LoginEmptyCredentialsListener implements View.OnClickListener {

  final LoginActivity activity;

  LoginEmptyCredentialsListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.loginWith("", "");
  }
}
