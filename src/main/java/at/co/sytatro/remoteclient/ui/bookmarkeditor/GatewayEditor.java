/*
 * Edits a gateway's label, host, port and one set of credentials through text inputs. populate
 * copies a Gateway into the inputs, and collect reads them back into a new Gateway built from the
 * passed one's builder. A button sets the port to 443. Credentials are written as a list holding
 * at most one entry, which is selected.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsBuilder;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;

import com.actionbarsherlock.app.SherlockFragmentActivity;

public class GatewayEditor extends SettingsEditor {

  @Override
  public Object collect(Object gateway) {
    return applyFields((Gateway) gateway);
  }

  @Override
  public void populate(Object gateway, Bundle savedInstanceState) {
    fillFields((Gateway) gateway, savedInstanceState);
  }

  private final EditText labelInput;
  private final EditText hostInput;
  /**
   * Left package-private so HttpsPortClickListener can write the default port into it.
   */
  final EditText portInput;
  private final Button defaultPortButton;
  private final EditText usernameInput;
  private final EditText passwordInput;

  public GatewayEditor(SherlockFragmentActivity activity, View settingsPanel,
      Bundle savedInstanceState) {
    super();
    labelInput = (EditText) settingsPanel.findViewById(R.id.label);
    hostInput = (EditText) settingsPanel.findViewById(R.id.host);
    portInput = (EditText) settingsPanel.findViewById(R.id.port);
    defaultPortButton = (Button) settingsPanel.findViewById(R.id.default_port);
    defaultPortButton.setOnClickListener(new HttpsPortClickListener(this));
    usernameInput = (EditText) settingsPanel.findViewById(R.id.username);
    passwordInput = (EditText) settingsPanel.findViewById(R.id.password);
  }

  @Override
  public void onResume() {}

  @Override
  public void onPause() {}

  @Override
  public void onDestroy() {}

  @Override
  public void onSaveInstanceState(Bundle savedInstanceState) {}

  public void fillFields(Gateway gateway, Bundle savedInstanceState) {
    // Inputs are filled only on a fresh start; when a saved state exists they are left as they
    // are.
    if(savedInstanceState == null) {
      labelInput.setText(gateway.label);
      hostInput.setText(gateway.host);
      portInput.setText(gateway.port + "");
      // With no current credentials, both inputs get empty strings instead of null.
      Credentials credentials = gateway.credentials.getCurrent();
      setTextAndMoveCursorToEnd(usernameInput, credentials != null ? credentials.username : "");
      setTextAndMoveCursorToEnd(passwordInput, credentials != null ? credentials.password : "");
    }
  }

  public Gateway applyFields(Gateway gateway) {
    // Starts from gateway.toBuilder() rather than a blank builder, so any property not set below
    // comes from that builder.
    GatewayBuilder gatewayBuilder = gateway.toBuilder();
    gatewayBuilder.setLabel(labelInput.getText().toString().trim());
    gatewayBuilder.setHost(hostInput.getText().toString().trim());
    String portStr = portInput.getText().toString().trim();
    // An empty port falls back to the HTTPS default.
    gatewayBuilder.setPort(Integer.parseInt(TextUtils.isEmpty(portStr) ? "443" : portStr));
    // Username and password are trimmed, so "  bob " is stored as "bob".
    CredentialsBuilder credentialsBuilder = new CredentialsBuilder();
    credentialsBuilder.setUsername(usernameInput.getText().toString().trim());
    credentialsBuilder.setPassword(passwordInput.getText().toString().trim());
    Credentials credentials = credentialsBuilder.build();
    // If the trimmed pair counts as empty, the gateway gets an empty list; otherwise it gets a
    // list containing this entry, selected as current.
    if(credentials.isEmpty()) {
      gatewayBuilder.setCredentials(new CredentialsListBuilder().build());
    } else {
      gatewayBuilder.setCredentials(new CredentialsListBuilder().addAndSelect(credentials).build());
    }
    return gatewayBuilder.build();
  }

  /**
   * Only label, host, username and password are checked, and they are not trimmed, so a field
   * holding just spaces makes the editor non-empty; the port is not checked.
   */
  @Override
  public boolean isEmpty() {
    return TextUtils.isEmpty(labelInput.getText().toString())
        && TextUtils.isEmpty(hostInput.getText().toString())
        && TextUtils.isEmpty(usernameInput.getText().toString())
        && TextUtils.isEmpty(passwordInput.getText().toString());
  }
}
