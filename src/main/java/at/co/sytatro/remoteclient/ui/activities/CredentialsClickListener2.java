package at.co.sytatro.remoteclient.ui.activities;

import android.view.View;

import at.co.sytatro.remoteclient.model.Credentials;

class CredentialsClickListener2 implements View.OnClickListener {

  final LoginActivity activity;

  CredentialsClickListener2(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Every view using this listener must carry a Credentials object as its tag.
    Credentials credentials = (Credentials) v.getTag();
    activity.loginWith(credentials.username, credentials.password);
  }
}
