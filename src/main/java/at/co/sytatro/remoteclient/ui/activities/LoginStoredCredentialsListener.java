/*
 * Logs in with a stored username and password when a credentials row is clicked, reading the
 * Credentials object from the tag on the row's label.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

import at.co.sytatro.remoteclient.model.Credentials;

class LoginStoredCredentialsListener implements View.OnClickListener {

  final LoginActivity activity;

  LoginStoredCredentialsListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The row's label (android.R.id.text1) carries the Credentials object as its tag.
    Credentials credentials = (Credentials) v.findViewById(android.R.id.text1).getTag();
    activity.loginWith(credentials.username, credentials.password);
  }
}
