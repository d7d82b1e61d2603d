/*
 * Editor panel for a bookmark's remote host settings and a variable list of username and password
 * rows. loadBookmark fills the gateway spinner from the injected GatewayStore with a leading
 * no-gateway entry, builds one row per credential, and appends a blank row at the end of
 * credentialsContainer. saveBookmark writes the host fields through a BookmarkEditor and then
 * reconciles the bookmark's CredentialsStore with the rows. The helper listeners each hold this
 * panel; RemoveRowClickListener calls back into animateRowRemoval or removeRow. Credential rows
 * exist only as children of the container, each tagged with its RowHolder.
 */
package at.co.sytatro.remoteclient.ui.bookmarkeditor;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkEditor;
import at.co.sytatro.remoteclient.bookmark.CredentialsStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayBuilder;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.remoteclient.model.CredentialsList;
import at.co.sytatro.remoteclient.model.CredentialsListBuilder;
import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.ui.adapters.GatewaySpinnerAdapter;
import at.co.sytatro.remoteclient.util.TooltipHelper;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.bravitra.android.commons.CompatUtils;

/**
 * Implements the remote host section of the bookmark editor.
 */
public class HostSettingsPanel extends SettingsEditor {

  // Injected objects

  @Inject
  private GatewayStore gatewayStore;

  // Event handlers

  private final View.OnClickListener removeClickListener = new RemoveRowClickListener(this);

  /**
   * Sits only on the trailing blank row; addEmptyCredentialRow detaches it from the previous last
   * row and attaches it to the new one.
   */
  private final TextWatcher textWatcher = new HostTextWatcher(this);

  // View references

  private final SherlockFragmentActivity activity;

  private final EditText labelEdit;
  private final EditText hostEdit;
  /**
   * Package-visible, unlike the other widgets, so listeners in this package that hold the panel
   * can reach it.
   */
  final EditText portEdit;
  private final Button defaultPortButton;
  private final CheckBox proxyCheckBox;
  private final Spinner gatewaySpinner;
  private final CheckBox connectionTestCheckBox;
  /**
   * Holds one inflated row per credential plus the trailing blank row; each row and its delete
   * button carry the same RowHolder as their tag.
   */
  private final LinearLayout credentialsContainer;

  // Instance variables

  private GatewaySpinnerAdapter gatewayAdapter;

  // Implementation

  @Override
  public Object collect(Object result) {
    // Expects a Bookmark; other objects fail the cast.
    return saveBookmark((Bookmark) result);
  }

  @Override
  public void populate(Object result, Bundle savedState) {
    loadBookmark((Bookmark) result, savedState);
  }

  public HostSettingsPanel(SherlockFragmentActivity activity, View view, Bundle savedState) {
    this.activity = activity;
    labelEdit = (EditText) view.findViewById(ViewIds.label);
    hostEdit = (EditText) view.findViewById(ViewIds.host);
    portEdit = (EditText) view.findViewById(ViewIds.port);
    defaultPortButton = (Button) view.findViewById(ViewIds.default_port);
    // The default-port button's listener is given the panel itself.
    defaultPortButton.setOnClickListener(new RdpPortClickListener(this));
    proxyCheckBox = (CheckBox) view.findViewById(ViewIds.proxy);
    if (!CompatUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB_MR1)) {
      // Hide the proxy section if on unsupported API level
      proxyCheckBox.setVisibility(View.GONE);
    }
    gatewaySpinner = (Spinner) view.findViewById(ViewIds.gateway);
    connectionTestCheckBox = (CheckBox) view.findViewById(ViewIds.connection_test);
    credentialsContainer = (LinearLayout) view.findViewById(ViewIds.credentials_container);
  }

  @Override
  public void onResume() {
    // do nothing
  }

  @Override
  public void onPause() {
    // do nothing
  }

  @Override
  public void onDestroy() {
    // do nothing
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Credential rows are built in code, so their contents are stored as a CredentialsList under
    // credentials_list, and loadBookmark rebuilds the rows from that key.
    outState.putParcelable("credentials_list", collectCredentials());
  }

  /**
   * Initializes the UI components based on the values of the given {@code bookmark}.
   * <p>
   * If the {@code savedInstanceState} is not {@code null}, the host fields are not initialized
   * based on the {@code bookmark} and the credentials are taken from the
   * {@code savedInstanceState}.
   * 
   * @param bookmark the bookmark to load the data from
   * @param savedInstanceState the optional saved instance state
   */
  public void loadBookmark(Bookmark bookmark, Bundle savedInstanceState) {
    // Copies the stored gateways into a mutable list so a placeholder can be inserted in front.
    List<Gateway> gateways = Lists.newArrayList(gatewayStore.getAll());
    // The placeholder has an empty id, which saveBookmark stores when it is chosen; with three
    // stored gateways the spinner shows four entries, with the placeholder at position 0.
    gateways.add(0, new GatewayBuilder().setId("")
        .setLabel(activity.getString(StringResources.edit_bm_gateway_no_gateway)).build());
    gatewayAdapter = new GatewaySpinnerAdapter(activity);
    gatewayAdapter.setGateways(gateways);
    gatewaySpinner.setAdapter(gatewayAdapter);

    if (savedInstanceState == null) {
      setTextAndMoveCursorToEnd(labelEdit, bookmark.getLabel());
      setTextAndMoveCursorToEnd(hostEdit, bookmark.getHostname());
      setTextAndMoveCursorToEnd(portEdit, "" + bookmark.getPort());
      String gatewayId = bookmark.getGatewayId();
      boolean foundGateway = false;
      // Selects the gateway whose id equals the bookmark's; if none matches, position 0, the
      // no-gateway entry, is selected instead.
      for (int i = 0; i < gateways.size(); i++) {
        if (gateways.get(i).id.equals(gatewayId)) {
          gatewaySpinner.setSelection(i, false);
          foundGateway = true;
          break;
        }
      }
      if (!foundGateway) {
        gatewaySpinner.setSelection(0);
      }
      proxyCheckBox.setChecked(bookmark.isUseSystemProxy());
      connectionTestCheckBox.setChecked(bookmark.isConnectionTests());
    }
    // Saved state also takes precedence over the store for credentials, so rows being edited
    // survive recreation.
    CredentialsList credentialsList;
    if (savedInstanceState != null) {
      credentialsList = (CredentialsList) savedInstanceState.getParcelable("credentials_list");
    } else {
      credentialsList = bookmark.getCredentialStore().toCredentialsList();
    }
    // Rows built here get no text watcher, and their delete button keeps its layout visibility;
    // only the blank row added afterwards is watched.
    for (Credentials credentials : (List<Credentials>) credentialsList.getItems()) {
      View row = activity.getLayoutInflater().inflate(Layouts.edit_bookmark_credentials,
          credentialsContainer, false);
      RowHolder holder = new RowHolder();
      holder.usernameInput = (EditText) row.findViewWithTag("username");
      setTextAndMoveCursorToEnd(holder.usernameInput, credentials.username);
      holder.passwordInput = (EditText) row.findViewWithTag("password");
      setTextAndMoveCursorToEnd(holder.passwordInput, credentials.password);
      holder.deleteButton = (ImageButton) row.findViewById(ViewIds.remove);
      holder.deleteButton.setOnClickListener(removeClickListener);
      TooltipHelper.setTooltip(holder.deleteButton);
      // The stored id links the row to its store entry, so saveBookmark updates that entry instead
      // of adding a new one.
      holder.key = credentials.id;
      holder.row = row;
      holder.deleteButton.setTag(holder);
      row.setTag(holder);
      credentialsContainer.addView(row);
    }
    // The list always ends with a blank row, and collectCredentials relies on this to know which
    // child to skip.
    addEmptyCredentialRow();
  }

  /**
   * Appends a blank credential row and turns the previous last row into an ordinary one by
   * removing its watcher and showing its delete button. The new row gets the watcher, a hidden
   * delete button and an empty key.
   */
  final void addEmptyCredentialRow() {
    int count = credentialsContainer.getChildCount();
    if (count > 0) {
      // Update the previous UI element
      RowHolder oldHolder = (RowHolder) credentialsContainer.getChildAt(count - 1).getTag();
      oldHolder.usernameInput.removeTextChangedListener(textWatcher);
      oldHolder.passwordInput.removeTextChangedListener(textWatcher);
      oldHolder.deleteButton.setVisibility(View.VISIBLE);
    }

    View row = activity.getLayoutInflater().inflate(Layouts.edit_bookmark_credentials,
        credentialsContainer, false);
    RowHolder holder = new RowHolder();
    holder.usernameInput = (EditText) row.findViewWithTag("username");
    holder.usernameInput.addTextChangedListener(textWatcher);

    holder.passwordInput = (EditText) row.findViewWithTag("password");
    holder.passwordInput.addTextChangedListener(textWatcher);

    holder.deleteButton = (ImageButton) row.findViewById(ViewIds.remove);
    holder.deleteButton.setOnClickListener(removeClickListener);
    // INVISIBLE keeps the button's space, so rows stay aligned while the hidden button cannot be
    // tapped.
    holder.deleteButton.setVisibility(View.INVISIBLE);

    TooltipHelper.setTooltip(holder.deleteButton);

    holder.key = "";
    holder.row = row;
    holder.deleteButton.setTag(holder);
    row.setTag(holder);
    credentialsContainer.addView(row);
  }

  /**
   * Saves the data from the UI components to the given {@code bookmark}.
   * 
   * @param bookmark the bookmark where the data will be stored
   * @return the bookmark that was saved
   */
  public Bookmark saveBookmark(Bookmark bookmark) {
    BookmarkEditor editor = new BookmarkEditor(bookmark);
    editor.setLabel(labelEdit.getText().toString());
    editor.setHostname(hostEdit.getText().toString());
    String portString = portEdit.getText().toString();
    // An empty port field falls back to 3389; any other non-numeric text makes parseInt throw
    // NumberFormatException.
    int port = Integer.parseInt(TextUtils.isEmpty(portString) ? "3389" : portString);
    editor.setPort(port);
    // getSelectedItem returns null when nothing is selected; an empty gateway id is then stored,
    // the same id the placeholder carries.
    Gateway gateway = (Gateway) gatewaySpinner.getSelectedItem();
    if (gateway != null) {
      editor.setGatewayTsgId(gateway.id);
    } else {
      editor.setGatewayTsgId("");
    }
    editor.setUseSystemProxy(proxyCheckBox.isChecked());
    editor.setConnectionTests(connectionTestCheckBox.isChecked());
    editor.save();

    // Credentials are written straight to the bookmark's store after the editor has saved the
    // other fields.
    CredentialsStore credentialStore = bookmark.getCredentialStore();
    Set<String> inputIds = Sets.newHashSet();
    List<Credentials> list = collectCredentials().getItems();
    // A row whose id is already in the store overwrites that entry; any other row is added and
    // gets a new id. Every resulting id is collected in inputIds.
    for (Credentials credentials : list) {
      if (credentialStore.hasCredentials(credentials.id)) {
        credentialStore.storeCredentials(credentials.id, credentials.username, credentials.password);
        inputIds.add(credentials.id);
      } else {
        inputIds.add(credentialStore.addCredentials(credentials.username, credentials.password));
      }
    }
    // Remove those that no longer exist
    List<Credentials> allCredentials = credentialStore.getAllCredentials();
    // Any stored entry not backed by a row is deleted; for example, store ids a, b and c with rows
    // for a and c plus one new row leave a, c and the new id.
    for (Credentials credentials : allCredentials) {
      if (!inputIds.contains(credentials.id)) {
        credentialStore.removeCredentialsById(credentials.id);
      }
    }
    // Select id automatically if there's only one.
    List<Credentials> currentCredentials = credentialStore.getAllCredentials();
    // When exactly one entry remains it becomes current; with two or more, the current choice is
    // left as it was.
    if (currentCredentials.size() == 1) {
      credentialStore.setCurrent(currentCredentials.get(0).id);
    }

    return bookmark;
  }

  @Override
  public boolean isEmpty() {
    // Counts as empty only while label and host are blank and the port still reads 3389; any other
    // port text, even a blank field, makes it non-empty.
    return TextUtils.isEmpty(labelEdit.getText().toString())
        && TextUtils.isEmpty(hostEdit.getText().toString())
        && portEdit.getText().toString().equals("3389");
  }

  void animateRowRemoval(final RowHolder holder) {
    // Fades the row to transparent over 300 ms, and AnimationEndListener receives the panel and
    // holder for the end of the fade. View.animate needs API level 12, which
    // RemoveRowClickListener checks before calling here.
    holder.row.animate().setDuration(300L).alpha(0.0f)
        .setListener(new AnimationEndListener(this, holder));
  }

  final void removeRow(RowHolder holder) {
    // Only the view goes away; the store entry is deleted later, when saveBookmark finds no row
    // for its id.
    credentialsContainer.removeView(holder.row);
  }

  /** Collects all credential rows except the trailing empty one. */
  private CredentialsList collectCredentials() {
    CredentialsListBuilder builder = new CredentialsListBuilder();
    // Stops one short of the child count to leave out the trailing blank row; with three children,
    // rows 0 and 1 are collected. If the last child were a filled row, it would be dropped.
    for (int i = 0; i < credentialsContainer.getChildCount() - 1; i++) {
      RowHolder holder = (RowHolder) credentialsContainer.getChildAt(i).getTag();
      builder.add(new Credentials(holder.key, holder.usernameInput.getText().toString(),
          holder.passwordInput.getText().toString()));
    }
    return builder.build();
  }
}
