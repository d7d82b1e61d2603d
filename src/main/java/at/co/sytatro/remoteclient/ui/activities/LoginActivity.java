/*
 * Decides how a bookmark's session is opened. If stored credentials with a non-empty password
 * match, it connects at once; otherwise it shows a login form. The form prefills the username and
 * password and, unless showStoredCredentials is false, lists a no-credentials row followed by
 * every stored credential of the bookmark. attemptLogin stores what was typed where the bookmark
 * allows it and then connects. connect hands the bookmark and credentials to the session manager,
 * then either returns a session intent to the caller or starts the session itself, and finishes in
 * both cases.
 */
package at.co.sytatro.remoteclient.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.co.sytatro.remoteclient.AppConfig;
import at.co.sytatro.remoteclient.R;
import at.co.sytatro.remoteclient.SessionActivity;
import at.co.sytatro.remoteclient.SessionManager;
import at.co.sytatro.remoteclient.bookmark.Bookmark;
import at.co.sytatro.remoteclient.bookmark.BookmarkStore;
import at.co.sytatro.remoteclient.gateway.Gateway;
import at.co.sytatro.remoteclient.gateway.GatewayStore;
import at.co.sytatro.remoteclient.model.Credentials;
import at.co.sytatro.protocols.LogCommandHandler;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends SherlockActivity {

	@Inject
	private BookmarkStore bookmarkStore;

	@Inject
	private GatewayStore gatewayStore;

	@Inject
	private SessionManager sessionConnector;

	@Inject
	private LogCommandHandler activityTracker;

	private String bookmarkId;

	private boolean showErrors;

	private boolean asResult;

	private String credentialsId;

	protected Bookmark bookmark;

	protected Gateway gateway;

	private Credentials credentials;

	/**
	 * Defaults to true. When false, onCreate hides the stored credentials section instead of
	 * filling it.
	 */
	protected boolean showStoredCredentials = true;

	private boolean newCredentials;

	private EditText usernameField;

	private EditText passwordField;

	/**
	 * One listener instance serves all stored-credential rows; each row's label carries its
	 * Credentials object as its tag.
	 */
	private final View.OnClickListener credentialsClickListener = new LoginStoredCredentialsListener(this);

	/**
	 * Request code 0 means that no result is expected, so the activity is started normally.
	 */
	public static void start(Activity activity, String bookmarkId, String credentialsId, boolean showErrors) {
		startForResult(activity, bookmarkId, credentialsId, showErrors, 0);
	}

	public static void startForResult(Activity activity, String bookmarkId, String credentialsId,
			boolean showErrors, int requestCode) {

		final Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("bookmark.id", bookmarkId);
		intent.putExtra("credentials.id", credentialsId);
		intent.putExtra("showErrors", showErrors);
		// asResult mirrors requestCode != 0. For example, code 5 uses startActivityForResult and
		// later hands back a session intent, while 0 starts the session directly.
		intent.putExtra("asResult", requestCode != 0);
		if (requestCode != 0) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig.register(this);

		bookmarkId = getIntent().getStringExtra("bookmark.id");
		showErrors = getIntent().getBooleanExtra("showErrors", false);
		asResult = getIntent().getBooleanExtra("asResult", false);

		credentialsId = getIntent().getStringExtra("credentials.id");
		// A missing credentials id becomes the empty string before it is looked up in the
		// credential store.
		if (credentialsId == null) {
			credentialsId = "";
		}

		final boolean forceLoginScreen = getIntent().getBooleanExtra("force", false);

		bookmark = bookmarkStore.read(bookmarkId);

		// A gateway stored under the bookmark's gateway id takes priority over one embedded in the
		// bookmark. If neither exists, gateway stays null and so does gwc.
		if (gatewayStore.contains(bookmark.getGatewayId())) {
			gateway = gatewayStore.read(bookmark.getGatewayId());
		} else if (bookmark.getGateway() != null) {
			gateway = bookmark.getGateway();
		}
		credentials = bookmark.getCredentialStore().getCredentials(credentialsId);

		Credentials gwc = null;
		if (gateway != null) {
			gwc = gateway.credentials.getCurrent();
		}

		// The form is shown when the force extra is set, when no credentials match the id, or when
		// their password is empty. For example, stored credentials whose password has length 0
		// still show the form, prefilled with their username.
		if (forceLoginScreen || credentials == null || credentials.password.length() <= 0) {
			activityTracker.logCredentialsScreenShown();

			// Remembered for attemptLogin, which records the typed username as the bookmark's
			// anonymous username when the bookmark has no credentials store.
			newCredentials = credentials == null;
			setContentView(R.layout.act_login);

			usernameField = (EditText) findViewById(R.id.username);
			passwordField = (EditText) findViewById(R.id.password);

			setTextKeepCursor(usernameField,
					credentials != null ? credentials.username : bookmark.getAnonymousUsername());
			setTextKeepCursor(passwordField, credentials != null ? credentials.password : "");
			passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));

			findViewById(R.id.login_btn).setOnClickListener(new LoginButtonClickListener(this));

			if (showStoredCredentials) {
				addStoredCredentials();
			} else {
				findViewById(R.id.stored_credentials_category).setVisibility(View.GONE);
			}
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} else {
			connect(credentials, gwc);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void addStoredCredentials() {
		final LinearLayout credentialsLayout = (LinearLayout) findViewById(R.id.credentials);
		final LayoutInflater inflater = getLayoutInflater();

		// The first row is the login-without-credentials entry, and the stored credentials follow
		// in list order.
		final View emptyCredentialsView = inflater.inflate(R.layout.li_login_credentials, credentialsLayout,
				false);
		((TextView) emptyCredentialsView.findViewById(android.R.id.text1))
				.setText(R.string.login_without_credentials);
		emptyCredentialsView.setOnClickListener(new LoginEmptyCredentialsListener(this));
		credentialsLayout.addView(emptyCredentialsView);

		addCredentialViews(inflater, credentialsLayout, bookmark.getCredentialStore().getAllCredentials());
	}

	private void addCredentialViews(LayoutInflater inflater, LinearLayout credentialsLayout, List credentials) {
		for (final Credentials storedCredentials : (List<Credentials>) credentials) {
			final View v = inflater.inflate(R.layout.li_login_credentials, credentialsLayout, false);
			v.setOnClickListener(credentialsClickListener);

			final TextView userLabel = (TextView) v.findViewById(android.R.id.text1);
			userLabel.setText(storedCredentials.username);
			userLabel.setTag(storedCredentials);
			credentialsLayout.addView(v);
		}
	}

	final void attemptLogin() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(usernameField.getWindowToken(), 0);

		final String username = usernameField.getText().toString();
		final String password = passwordField.getText().toString();

		// With a credentials store, an existing entry is overwritten under its id; otherwise a new
		// entry is added, setArcTime(0L) is called and the new id becomes current. Without a
		// store, only new credentials change the bookmark, setting the anonymous username and an
		// empty anonymous domain.
		if (bookmark.isCredentialsStore()) {
			if (credentials != null) {
				bookmark.getCredentialStore().storeCredentials(credentials.id, username, password);
			} else {
				final String credentialsId = bookmark.getCredentialStore().addCredentials(username, password);
				bookmark.setArcTime(0L);
				bookmark.getCredentialStore().setCurrent(credentialsId);
			}
		} else {
			if (newCredentials) {
				bookmark.setAnonymousUsername(username);
				bookmark.setAnonymousDomain("");
			}
		}

		loginWith(username, password);
	}

	void loginWith(String uname, String pwd) {
		// Connects with fresh Credentials that have an empty id and the typed values, paired with
		// the bookmark's current gateway credentials.
		connect(new Credentials("", uname, pwd), bookmark.getGatewayCredentialStore().getCurrent());
	}

	protected void connect(Credentials credentials, Credentials gwc) {
		// each set of credentials falls back to the other one when missing
		sessionConnector.connect(this, bookmark).setCredentials(credentials != null ? credentials : gwc,
				gwc != null ? gwc : credentials);
		// In result mode the session intent is handed back to the caller. Otherwise the session is
		// started. This activity finishes in both modes.
		if (asResult) {
			setResult(RESULT_OK, SessionActivity.createIntent(bookmark.getId(), showErrors));
			finish();
		} else {
			SessionActivity.startAndConnect(this, bookmark.getId(), showErrors);
			finish();
		}
	}

	/**
	 * Sets the text and places the cursor at its end; for example, with admin the cursor lands at
	 * position 5.
	 */
	private void setTextKeepCursor(EditText edittext, String string) {
		edittext.setTextKeepState(string);
		Selection.setSelection(edittext.getEditableText(), string.length());
	}

}
